/*
 * Downloads the file named by the intent's "url" extra into a folder named after the app on
 * external storage, handling one intent at a time. The volatile flag is set by the
 * "DownloadCancel" receiver and read by the copy loop. When that flag or the "isCancelled"
 * preference is true, the file is deleted and no completion broadcast is sent. Otherwise a
 * broadcast carries the saved path.
 */
package com.elravan.commonlib;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends IntentService {
	public  DownloadService() {
		  super("DownloadService");	
	}
	public CallManager prefs;
	/**
	 * Volatile so that a write from the receiver is seen by the loop running on the worker thread.
	 */
	volatile boolean cancelled =false;
	@Override
	protected void onHandleIntent(Intent intent) {
	  prefs=new CallManager(getApplicationContext());
	  // a cancel ends only the download that is running
	  cancelled = false;
	  try{
		   // A failed registration is only logged, and the download then runs without cancel
		   // support.
		   registerReceiver(cancelReceiver, 
		    	    new IntentFilter("DownloadCancel"));
	  }catch(Exception e){
		  e.printStackTrace();
	  }
		String  fileurl=intent.getStringExtra("url");
	  
		 int count;  
	     String path="";
	     // This is the same folder the output stream writes to, and it is used later to find the
	     // file for deletion.
	     path+=Environment.getExternalStorageDirectory()+"/"+getString(AppConstants.app_name);
		try {  
	
		    URL url = new URL(fileurl);  
		    URLConnection conexion = url.openConnection();  
		    conexion.connect();  		  
		    int fileLength = conexion.getContentLength();  
	        // The guessed name is reused for the output file, the deletion and the broadcast path,
	        // so all three point at the same file.
	        String fileName=URLUtil.guessFileName(fileurl, null, MimeTypeMap.getFileExtensionFromUrl(fileurl));
	      
		    // The folder must exist before FileOutputStream opens a file inside it.
		    new File(Environment.getExternalStorageDirectory()+"/"+getString(AppConstants.app_name)).mkdirs();
		    
		    try (InputStream input = new BufferedInputStream(url.openStream());  
		    OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+getString(AppConstants.app_name)+"/"+fileName)) {
		  
		    byte data[] = new byte[1024];  
		  
		    long total = 0;  
		    while ((count = input.read(data)) != -1) {
		    // The check comes after a read and before the write, so the chunk just read is
		    // dropped.
		    if(cancelled){
		    	prefs.logDebug("cancelled");
		    	break;
		    
		    }
		        total += count;  
		        // total is a long, so total * 100 does not overflow an int. Example: 512000 of
		        // 1024000 bytes gives 50.
		        int progress=(int)(total * 100 / fileLength);
		 
		       	showStatus(progress+" % downloaded");
		        
		        output.write(data, 0, count);  
		    }  
			   
		    output.flush();
		    output.close();  
		    input.close();  
		    }
	        
		// The preference is checked only here, after the loop, so it decides deletion but does not
		// stop the copy.
		boolean stopped = cancelled || prefs.prefs.getBoolean("isCancelled", false);
		if(stopped){
		try{ 
		File file = new File(path+"/"+fileName);
			file.delete();
		}catch(Exception e){
			e.printStackTrace();
			}
		}
		
		// Reset on every completed or stopped run, so a stale flag does not delete the next
		// download.
		prefs.prefsEditor.putBoolean("isCancelled", false);
		prefs.prefsEditor.commit();
		if(stopped)
			return;
		   
		showStatus("Downloaded Successfully" );
		Intent completeintent=new Intent(getString(AppConstants.updatedownloaded));
		completeintent.putExtra("path", Environment.getExternalStorageDirectory()+"/"+getString(AppConstants.app_name)+"/"+fileName);
		sendBroadcast(completeintent);
		}catch (IOException e) {  
		 // A malformed URL also lands here, since MalformedURLException is an IOException. This
		 // path skips both deletion and the preference reset.
		 showStatus("Error occured while downloading");  
		  prefs.logDebug(e.getMessage());
		  e.printStackTrace();
		}  
	}
	
	// Status hook; does nothing here
	public void showStatus(String stat){
		
		
	}
// Stops the running download when a "DownloadCancel" broadcast arrives
private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {

  @Override
  public void onReceive(Context context, Intent intent) {
  // Only sets the flag, and the loop acts on it at its next chunk.
  cancelled=true;
  
  }
};
	@Override
	public void onDestroy() {
		try{
		
			// Wrapped because unregistering a receiver that is not registered throws.
			unregisterReceiver(cancelReceiver);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
