/*
 * Base activity that connects screens to the service held in voipService and to a shared
 * alert-dialog builder. onCreate styles the window, builds a CallManager, runs the subclass's
 * initialize, registers one receiver for the message, server-message and permission-callback
 * actions, then starts and binds the service unless bindOnCreate was turned off. postMap sends a
 * parameter map through the bound service and allows one request in flight: requestPending and
 * pendingRequests are set there and cleared either by GenBroadcastReceiver when the matching reply
 * arrives or by RequestTimeoutRunnable. All showDialog overloads end in one builder that keeps a
 * single alert in alertDialog.
 */
package com.elravan.commonlib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.draredex.service.DraredexVoip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class GenActivity extends AppCompatActivity {

	/**
	 * Set by postMap and cleared by the matching reply or by the timeout; while it is true,
	 * further postMap calls return "-2".
	 */
	public boolean requestPending = false;
	/**
	 * Timeout runnables keyed by the request id as a decimal string, the same key that the reply's
	 * sequence field is matched against.
	 */
	public HashMap<String, Runnable> pendingRequests=new HashMap<String, Runnable>();
	/**
	 * Handler of the latest timeout; postMap replaces it on each request and the receiver cancels
	 * the timer through it.
	 */
	Handler handler;
	/**
	 * alertDialog is the one alert showDialog manages; busyDialog is only read by postMap, which
	 * tags requests with .blockOp while it shows.
	 */
	public Dialog alertDialog,busyDialog;
	public String statusText="";
	public DraredexVoip voipService;
	public CallManager appHelper;
	/**
	 * True from building an alert until its default dismiss listener runs; the 6-second
	 * auto-dismiss checks it.
	 */
	boolean alertShowing;

	/**
	 * Read in onCreate after initialize has run, so a subclass can turn binding off from
	 * initialize; stopVoipService also does nothing while it is false.
	 */
	private boolean bindOnCreate=true;
	public CallState callState=null;
	public CallInfo callInfo=null;

	public void setBindOnCreate(boolean bindOnCreate) {
		this.bindOnCreate = bindOnCreate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupWindow();
		super.onCreate(savedInstanceState);
		// Built before initialize so subclasses can use appHelper there; later logging and
		// preference access depend on it.
		appHelper=new CallManager(this);
		initialize(savedInstanceState);
		registerReceivers();
		if(bindOnCreate){
		bindVoipService();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		appHelper.logDebug("onactivity result genactivity");
		super.onActivityResult(requestCode,resultCode,data);
	}

	@SuppressLint("NewApi")
    public void setupWindow()
	{
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(ColorRes.primary_dark));
		}
	}

	public void showCrashReport(){
		// Runs only when the debug string resource is "1", in any case; the saved report is read
		// and cleared at once, so each stored report is offered once, and an empty value shows
		// nothing.
		if(getString(AppConstants.debug).equalsIgnoreCase("1")){
			final String crashReport=appHelper.prefs.getString("crashreport", "");
			appHelper.prefsEditor.putString("crashreport", "");
			appHelper.prefsEditor.commit();
			if(!crashReport.equalsIgnoreCase(""))
				showDialog("The application crashed on last run,send report?", true, "Mail", "Cancel", false,new CrashReportClickListener(this, crashReport), null);
		}
	}

	@Override
	protected void onDestroy() {
		try{
			// Unbinding a connection that was never bound throws; the catch lets the receivers
			// still be unregistered and super.onDestroy still run.
			if(serviceConnection!=null){
			getApplicationContext().unbindService(serviceConnection);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			unregisterReceivers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public abstract void initialize(Bundle savedInstanceState);

	public String postMap(HashMap<String, String> params){
		return postMap(params, 0);
	}

	// Returns the request id, or "-1" (message too long), "-2" (request pending), "-3" (service not bound)
	public String postMap(HashMap<String, String> params, int type){
		String status;

		if(voipService!=null){
			if(!requestPending){
				// The limit applies to the map's toString form, e.g. {a=1} counts 5 characters;
				// 3000 or more shows the too-long message and sends nothing.
				if(params.toString().length()<3000){
					appHelper.logDebug("postMap "+params.toString());
					// While the busy dialog is visible the request carries .blockOp=1, and the key
					// is added to the caller's own map.
					if(busyDialog!=null&&busyDialog.isShowing()){
						params.put(".blockOp","1");
					}


					int reqId=voipService.sendDataToServer(params,type);
					requestPending=true;
					handler=new Handler();
					RequestTimeoutRunnable timerTask=new RequestTimeoutRunnable(this, reqId, params);
					// The timeout is 6 seconds when the service reports a network and 0 otherwise,
					// so without a network the no-network dialog appears on the next loop pass.
					handler.postDelayed(timerTask, voipService.isNetworkConnected?6000L:0L);
					// Keyed by the id as a string, e.g. 42 becomes "42", to match the reply's
					// sequence field in GenBroadcastReceiver.
					pendingRequests.put(""+reqId, timerTask);
					status=""+reqId;
				}else{
					showDialog(getString(AppConstants.MSG_TOO_LONG),false, getString(AppConstants.BTN_Ok), getString(AppConstants.BTN_Ok));
					status="-1";
				}

			}else{
				status="-2";
			}
		}else{
			status="-3";
		}
		return status;
	}



	public abstract void onMessageReceived(String reqid, HashMap<String, String> responseAttrs);

	public abstract void onIntentReceived(Intent intent);
	
	public abstract void onServiceReady();

	public HashMap<String, String> getRequestedParameters(String cacheName){
		// Delegates to the bound service, so it can only be called after onServiceReady, while
		// voipService is set.
		return voipService.getRequestedParameters(cacheName);
	}

	ServiceConnection serviceConnection=new VoipServiceConnection(this);

	private void bindVoipService() {

		// Binding is skipped once voipService is set. startService runs first so the service keeps
		// running after unbinding, and the application context binds, so the binding is not tied
		// to this activity's context.
		if (voipService==null) {
		    appHelper.logDebug("binding service");
			Intent voipServiceIntent = new Intent(this,
					DraredexVoip.class);
			
			startService(voipServiceIntent);

			getApplicationContext().bindService(voipServiceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			
			appHelper.logDebug("bind service called");
		}
	}

	public ServiceConnection getServiceConnection(){return serviceConnection;}

	public void stopVoipService() {
		// Only activities that bind on create stop the service; the stop extra goes on the intent
		// passed to stopService.
		if(bindOnCreate){
		Intent voipServiceIntent = new Intent(this,DraredexVoip.class);
		voipServiceIntent.putExtra("stop", 1);
		stopService(voipServiceIntent);
		}

	}


	public void showMessage(String msg){
		// Empty front text hides the front button, leaving one Ok button that dismisses itself
		// after 6 seconds.
		showDialog(msg, false, "", getString(AppConstants.BTN_Ok));
	}
	
	public void onServerMessage(String msg){
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		appHelper=new CallManager(this);
	}
	/**
	 * One receiver object serves every filter, so the single unregisterReceiver call in
	 * unregisterReceivers removes all of its registrations.
	 */
	private BroadcastReceiver messageReceiver = new GenBroadcastReceiver(this);
	public void registerReceivers() {
		registerAppReceiver(messageReceiver, new IntentFilter(getString(AppConstants.ACTION_GSLMESSAGE)));
		registerAppReceiver(messageReceiver, new IntentFilter(getString(AppConstants.ACTION_GSLSERVERMESSAGE)));
		registerAppReceiver(messageReceiver, new IntentFilter(getString(AppConstants.ActionPermissionCallback)));
		appHelper.logDebug("registerd receiver default");
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 a runtime-registered receiver must state its export status;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	protected void broadcastToFragments(Intent intent){
		// Copies every extra of the incoming intent and records its action under GSLFRAGACTION, so
		// fragments on the single fragment action can tell the sources apart.
		Intent fragmentIntent=new Intent(getString(AppConstants.ACTION_GSLFRAGMESSAGE));
		fragmentIntent.putExtras(intent);
		fragmentIntent.putExtra(getString(AppConstants.GSLFRAGACTION), intent.getAction());
		sendBroadcast(fragmentIntent);
	}

	protected void broadcastTimeout(int reqId, HashMap<String, String> responseAttrs){
		// Unlike broadcastToFragments, this broadcast carries the ActionTimeOut flag set to true
		// plus each request parameter as a string extra, and no source action.
		Intent fragmentIntent=new Intent(getString(AppConstants.ACTION_GSLFRAGMESSAGE));
		fragmentIntent.putExtra(getString(AppConstants.ActionTimeOut), true);
		for(Map.Entry<String, String> e:responseAttrs.entrySet()){
		fragmentIntent.putExtra(e.getKey(), e.getValue());
		}
		sendBroadcast(fragmentIntent);
	}


	public void registerReceiverForAction(String action){
		try{
			registerReceiver(messageReceiver, new IntentFilter(action));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void registerFilter(IntentFilter filter){
		try{
			registerReceiver(messageReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void openActivity(Class cls){
		Intent intent = new Intent(GenActivity.this,cls);
		startActivity(intent);
	}
	
	public void openActivityAndFinish(Class cls,boolean finishCurrent){
		openActivity(cls);
		if(finishCurrent)
		finish();
	}

	public void unregisterReceivers() {
		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {

		}
	}


	public void showDialog(final String msg,final boolean showFront,final String frontBtnText,final String backBtnText)
	{
		showDialog(msg, showFront, frontBtnText, backBtnText, true, (View.OnClickListener) null, null);
	}

	public void showDialog(final String msg,final boolean showFront,final String frontBtnText,final String backBtnText,boolean autodismiss,View.OnClickListener frontclickListener,View.OnClickListener backclickListener)
	{
		showDialog(msg, showFront, frontBtnText, backBtnText, autodismiss, frontclickListener, backclickListener, null,"");
	}
	public void showDialog(String msg, boolean showFront, String frontBtnText, String backBtnText, boolean autodismiss, OnMessageButtonListener listener, CountDownTimer timer)
	{
		showDialog(msg, showFront, frontBtnText, backBtnText, autodismiss, listener, timer, null, "");
	}

	/**
	 * The listener hears the front button as BUTTON_POSITIVE and the back one as BUTTON_NEGATIVE;
	 * the timer starts once the dialog shows.
	 */
	public void showDialog(String msg, boolean showFront, String frontBtnText, String backBtnText, boolean autodismiss, OnMessageButtonListener listener, CountDownTimer timer, DialogInterface.OnDismissListener dismisslistener, String checkBoxConfirmation)
	{
		// Each button gets its own MessageButtonClickListener carrying its button constant; a null
		// listener leaves the default dismissing handlers in place.
		showDialog(msg, showFront, frontBtnText, backBtnText, autodismiss,
				listener == null ? null : new MessageButtonClickListener(this, listener, AlertDialog.BUTTON_POSITIVE),
				listener == null ? null : new MessageButtonClickListener(this, listener, AlertDialog.BUTTON_NEGATIVE),
				dismisslistener, checkBoxConfirmation);
		if (timer != null) {
			timer.start();
		}
	}

	public void showDialog(final String msg,final boolean showFront,final String frontBtnText,final String backBtnText,boolean autodismiss,View.OnClickListener frontclickListener,View.OnClickListener backclickListener,DialogInterface.OnDismissListener dismisslistener,String checkBoxConfirmation)
	{
		try{
			// Any visible alert is dismissed before alertDialog is replaced, and errors while
			// dismissing are ignored.
			if(alertDialog!=null&&alertDialog.isShowing()){
				alertDialog.dismiss();
			}
		}catch(Exception e){}

			try{
				alertDialog = new Dialog(GenActivity.this);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Rect displayRectangle = new Rect();
				Window window = GenActivity.this.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
				LayoutInflater inflater = (LayoutInflater) GenActivity.this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View mainView = inflater.inflate(LayoutResources.customalert, null);
				// The minimum width is 90% of the visible display frame, e.g. a 1080-pixel-wide
				// frame gives 972.
				mainView.setMinimumWidth((int)(displayRectangle.width() *0.9f));
				if (Build.VERSION.SDK_INT<21)alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				alertDialog.setContentView(mainView);
				TextView txtMsg = (TextView) alertDialog .findViewById(ViewIds.txtMsg);
				TextView txtAppName = (TextView) alertDialog .findViewById(ViewIds.txtAppName);
				CheckBox chkConfirmation=(CheckBox)alertDialog.findViewById(ViewIds.chkConfirmation);
				// A non-empty text makes the checkbox visible; otherwise its visibility stays as
				// the layout sets it, and a null text throws and falls back to the Toast.
				if(checkBoxConfirmation.length()>0){
					chkConfirmation.setVisibility(View.VISIBLE);
					chkConfirmation.setText(checkBoxConfirmation);
				}
				txtAppName.setText(getString(AppConstants.app_name));
				// The message is parsed as HTML, so markup in msg is rendered and literal < or &
				// must be escaped.
				txtMsg.setText(Html.fromHtml(msg));
				alertShowing=true;
				Button btn_answer = (Button) alertDialog.findViewById(ViewIds.btn_answer);
				btn_answer.setText(frontBtnText);
				Button btn_hup = (Button) alertDialog.findViewById(ViewIds.btn_hup);
				btn_hup.setText(backBtnText);


				if(frontclickListener==null){
					btn_answer.setOnClickListener(new DialogAnswerClickListener(this));
				}else{
					btn_answer.setOnClickListener(frontclickListener);
				}

				if(backclickListener==null){
					btn_hup.setOnClickListener(new DialogHangupClickListener(this));
				}else{
					btn_hup.setOnClickListener(backclickListener);
				}




				// With no front button the back button is the only one, and a label equal to the
				// BTN_Cancel string is swapped for BTN_Ok.
				if(!showFront){
					btn_answer.setVisibility(View.GONE);
					btn_hup.setText(!backBtnText.equalsIgnoreCase(getString(AppConstants.BTN_Cancel)) ? backBtnText
							: getString(AppConstants.BTN_Ok));
				}

				// An empty front label hides that button the same way even when showFront is true;
				// auto-dismiss below still depends on showFront alone.
				if(frontBtnText.equalsIgnoreCase("")){
					btn_answer.setVisibility(View.GONE);
					btn_hup.setText(!backBtnText.equalsIgnoreCase(getString(AppConstants.BTN_Cancel)) ? backBtnText
							: getString(AppConstants.BTN_Ok));
				}

				alertDialog.setCancelable(true);
				// A custom dismiss listener replaces the default one, so alertShowing is then not
				// cleared on dismiss.
				if(dismisslistener==null){
				alertDialog.setOnDismissListener(new DialogDismissListener(this));
				}else{
					alertDialog.setOnDismissListener(dismisslistener);
				}

				alertDialog.show();
				if(!showFront&&autodismiss){
				new Handler().postDelayed(new DialogAutoDismissRunnable(this), 6000);
				}

			}catch(Exception e){
				// Any failure while building or showing the dialog falls back to a long Toast of
				// the raw message text.
				Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
			}
	}

	public void closeApp(){
		stopVoipService();
		finish();
	}

	public void restartApplication(){
		try{
		// The service is unbound and stopped only while it is bound; any failure is ignored so the
		// restart still goes ahead.
		if(voipService!=null){
			if(serviceConnection!=null){
			getApplicationContext().unbindService(serviceConnection);
			}
			stopVoipService();
		}
		}catch(Exception e){
			
		}
		
		// RestartTask sleeps off the UI thread, then relaunches ClearActivity in a new cleared
		// task and finishes this activity.
		Thread thread=new Thread(new RestartTask(this));
		thread.start();
	}
	
	
	//requesting permissions
	public boolean permissionRequesting=false;

	public boolean isPermissionMissing() {
		// Returns false, after calling onAppUpdated, only when the package was updated since the
		// last check and the device runs API 23 or higher; every other case returns true.
		// checkAppUpdated is evaluated first, so its stored timestamp is refreshed even below API
		// 23.
		if (checkAppUpdated() && isMarshmallowOrAbove()) {
			onAppUpdated();
			return false;
		}
		return true;
	}


	public void onAppUpdated() {
	}



	public void requestMissingPermissions(String[] permissions, int requestCode) {
		// Only the permissions not yet granted are requested; when all are granted no request is
		// made.
		String[] missingPermissions = getUngrantedPermissions(permissions);
		permissionRequesting = true;
		if (missingPermissions.length > 0)
			ActivityCompat.requestPermissions(this, missingPermissions, requestCode);
	}

	public void requestPermission(String permission, int requestCode) {
		permissionRequesting = true;
		ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permissionRequesting = false;
		Intent fragmentIntent = new Intent(getString(AppConstants.ActionPermissionCallback));
		fragmentIntent.putExtra(getString(AppConstants.fReqCode), requestCode);
		fragmentIntent.putExtra(getString(AppConstants.fReqPermission), permissions);
		fragmentIntent.putExtra(getString(AppConstants.fReqResult), grantResults);
		sendBroadcast(fragmentIntent);
		handlePermissionResult(requestCode, permissions, grantResults);
	}
	public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		// Once the audio permissions are granted, a call saved under tmpCallValue and tmpCallName
		// is placed and both keys are cleared; an empty saved value places no call.
		if (requestCode == AppConstants.audioRequestCode && arePermissionsGranted(AppConstants.audioPermissions)) {
			String makecall = appHelper.prefs.getString("tmpCallValue", "");
			String calledName = appHelper.prefs.getString("tmpCallName", "");
			if (!makecall.equalsIgnoreCase("")) {
				appHelper.callNumberNamed(makecall, calledName);
			}
			appHelper.prefsEditor.putString("tmpCallValue", "");
			appHelper.prefsEditor.putString("tmpCallName", "");
			appHelper.prefsEditor.commit();
		}
	}
	




	public static int permissionRequestCode = 101;
	public static String manifestUpdateKey = "PERMMANIFEST";
	public static String projectNumber = "YOUR_GCM_PROJECT_NUMBER";






	public boolean checkAppUpdated() {
		boolean firstLoad = false;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			long lastUpdatedTime = packageInfo.lastUpdateTime;
			// Compares the package's lastUpdateTime with the stored value, which is 0 when absent,
			// so the first run counts as updated. Storing the current time rather than
			// lastUpdateTime makes later calls return false until the package is updated again.
			if (lastUpdatedTime > appHelper.prefs.getLong(manifestUpdateKey, 0l)) {
				firstLoad = true;
				appHelper.prefsEditor.putLong(manifestUpdateKey, System.currentTimeMillis());
				appHelper.prefsEditor.commit();
			} else {
				appHelper.logTagged("No Update Requires.", "ENGINE");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			firstLoad = false;
		}
		return firstLoad;
	}


	public boolean isMarshmallowOrAbove() {
		return Build.VERSION.SDK_INT > 22;
	}


	public boolean arePermissionsGranted(String[] permissions) {
		boolean granted = true;
		for (String permission : permissions) {
			if (!isPermissionGranted(permission)) {
				granted = false;
			}
		}
		// Below API 22 the checks are ignored and true is returned; an empty array also yields
		// true.
		return Build.VERSION.SDK_INT < 22 ? true : granted;
	}

	public boolean isPermissionGranted(String permission) {
		return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}


	private String[] getUngrantedPermissions(String[] permissions) {
		ArrayList<String> deniedOnes = new ArrayList<>();
		for (String permission : permissions)
			if (!isPermissionGranted(permission))
				deniedOnes.add(permission);
		// Keeps the ungranted permissions in input order; the result may be empty.
		return deniedOnes.toArray(new String[deniedOnes.size()]);
	}
}
