/*
 * Installs a cookie store shared by HTTP connections and replaces the default uncaught-exception
 * handler at startup. handleCrash keeps the full stack trace in preferences under "crashreport"
 * and writes it to a timestamped file when the crash_report resource is "1". It then hands the
 * crash to the handler that was the default before onCreate ran.
 */
package com.elravan.commonlib;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookieManager;

public class GApplication extends Application  {

	public CallManager prefs; 
	
	public Thread.UncaughtExceptionHandler defaultHandler;
	
	@Override
	public void onCreate() {
		
	
		super.onCreate();
		//Keep cookies across HTTP connections
		CookieHandler.setDefault(new CookieManager());

		// Captured before the replacement; reading it afterwards would return the new handler and
		// the crash would never be forwarded.
		defaultHandler =Thread.getDefaultUncaughtExceptionHandler(); 

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
	public void handleCrash(Thread t, Throwable e)
	{
		prefs=new CallManager(getApplicationContext());
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		Log.d("debug4",result.toString());
		// Committed before forwarding, so the report is written before the default handling runs.
		prefs.prefsEditor.putString("crashreport",result.toString());
		prefs.prefsEditor.commit();
		
		if(getString(AppConstants.crash_report).equalsIgnoreCase("1")){
			writeCrashLog(result.toString());
		}
		
		// Forwarding lets the platform's normal crash handling run after the report is saved.
		defaultHandler.uncaughtException(t, e); 
		
	}
	
	public void writeCrashLog(String crashtxt){
	
		new File(Environment.getExternalStorageDirectory()+"/"+getString(AppConstants.app_name)).mkdirs();
		// The name is the current time in milliseconds plus ".txt", so each crash gets its own
		// file.
		final File file = new File(Environment.getExternalStorageDirectory()+"/"+getString(AppConstants.app_name)+"/"+System.currentTimeMillis()+".txt");
		if (!file.exists()) {
		    try {
		        file.createNewFile();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}

		try
		{
		    //true sets the append to file flag
		    BufferedWriter buf = new BufferedWriter(new FileWriter(file, true)); 
		    buf.append(crashtxt);
		    buf.newLine();
		    buf.close();
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}
		
	
	
	}
}
