/*
 * Base activity with the same window styling, crash-report prompt and custom alert dialog as
 * GenActivity, but with no service binding or request tracking. Its final onCreate styles the
 * status bar, builds a CallManager, calls the subclass's initialize, then registers its receiver
 * for the permission-callback action only. Permission results are rebroadcast under that action,
 * so that receiver also gets them; handlePermissionResult is an empty hook for subclasses.
 */
package com.elravan.commonlib;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

@SuppressLint("NewApi")
public abstract class LegacyGenActivity extends AppCompatActivity {

	public Dialog alertDialog;
	public String statusText="";
	public boolean alertShowing;

	public CallManager appHelper;

	public CallState callState=null;
	public CallInfo callInfo=null;

	public boolean receiverReady=false;





	@Override
	protected final void  onCreate(Bundle savedInstanceState) {

		setupWindow();
		super.onCreate(savedInstanceState);
		appHelper=new CallManager(this);
		initialize(savedInstanceState);

		registerPermissionReceiver();

	}

	public abstract void initialize(Bundle savedInstanceState);

	public abstract void onIntentReceived(Intent response);





	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		appHelper.logDebug("onactivity result genactivity");
		super.onActivityResult(requestCode,resultCode,data);
	}

	@SuppressLint("NewApi")
	public void setupWindow()
	{
		// From API 21 the activity draws the system bar background itself and colours the status
		// bar with primary_dark; older versions keep the default.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(ColorRes.primary_dark));
		}
	}

	public void showCrashReport(){
		// Runs only when the debug string resource is "1", in any case; the report is cleared as
		// soon as it is read, so each stored report is offered once, and an empty one shows
		// nothing.
		if(getString(AppConstants.debug).equalsIgnoreCase("1")){
			final String crashReport=appHelper.prefs.getString("crashreport", "");
			appHelper.prefsEditor.putString("crashreport", "");
			appHelper.prefsEditor.commit();
			if(!crashReport.equalsIgnoreCase(""))
				showDialog("The application crashed on last run,send report?", true, "Mail", "Cancel", false,new CrashReportEmailListener(this, crashReport), null);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws; the exception is ignored so
		// super.onDestroy still runs.
		try {
			unregisterPermissionReceiver();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		appHelper=new CallManager(this);
	}
	/**
	 * Kept in a field because the same object must be passed to unregisterReceiver.
	 */
	private BroadcastReceiver messageReceiver = new GslMessageReceiver(this);
	public void registerPermissionReceiver() {
		IntentFilter filter = new IntentFilter(getString(AppConstants.ActionPermissionCallback));
		// From API 33 a runtime-registered receiver must state its export status;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, filter);
		}
	}

	protected void broadcastToFragments(Intent intent){
		// Copies every extra of the incoming intent and records its action under GSLFRAGACTION, so
		// fragments can tell which action the data came from.
		Intent fragmentIntent=new Intent(getString(AppConstants.ACTION_GSLFRAGMESSAGE));
		fragmentIntent.putExtras(intent);
		fragmentIntent.putExtra(getString(AppConstants.GSLFRAGACTION), intent.getAction());
		sendBroadcast(fragmentIntent);
	}

	public void unregisterPermissionReceiver() {
		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * Seven-argument form: no dismiss listener and an empty checkbox text, which leaves the
	 * checkbox as the layout sets it.
	 */
	public void showDialog(final String msg,final boolean showFront,final String frontBtnText,final String backBtnText,boolean autodismiss,View.OnClickListener frontclickListener,View.OnClickListener backclickListener)
	{
		showDialog(msg, showFront, frontBtnText, backBtnText, autodismiss, frontclickListener, backclickListener, null,"");
	}
	public void showDialog(final String msg,final boolean showFront,final String frontBtnText,final String backBtnText,boolean autodismiss,View.OnClickListener frontclickListener,View.OnClickListener backclickListener,DialogInterface.OnDismissListener dismisslistener,String checkBoxConfirmation)
	{
		// Only one alert is kept: any visible one is dismissed before the field is replaced.
		try{
			if(alertDialog!=null&&alertDialog.isShowing()){
				alertDialog.dismiss();
			}
		}catch(Exception e){}

		try{
			alertDialog = new Dialog(LegacyGenActivity.this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Rect displayRectangle = new Rect();
			Window window = LegacyGenActivity.this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
			LayoutInflater inflater = (LayoutInflater) LegacyGenActivity.this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mainView = inflater.inflate(LayoutResources.customalert, null);
			// The minimum width is 90% of the visible display frame, e.g. a 1080-pixel-wide frame
			// gives 972.
			mainView.setMinimumWidth((int)(displayRectangle.width() *0.9f));
			if (Build.VERSION.SDK_INT<21)alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
			alertDialog.setContentView(mainView);
			TextView txtMsg = (TextView) alertDialog .findViewById(ViewIds.txtMsg);
			TextView txtAppName = (TextView) alertDialog .findViewById(ViewIds.txtAppName);
			CheckBox chkConfirmation=(CheckBox)alertDialog.findViewById(ViewIds.chkConfirmation);
			// A non-empty text makes the checkbox visible; a null text throws and falls back to
			// the Toast.
			if(checkBoxConfirmation.length()>0){
				chkConfirmation.setVisibility(View.VISIBLE);
				chkConfirmation.setText(checkBoxConfirmation);
			}
			txtAppName.setText(getString(AppConstants.app_name));
			// The message is parsed as HTML, so markup in msg is rendered.
			txtMsg.setText(Html.fromHtml(msg));
			alertShowing=true;
			Button btn_answer = (Button) alertDialog.findViewById(ViewIds.btn_answer);
			btn_answer.setText(frontBtnText);
			Button btn_hup = (Button) alertDialog.findViewById(ViewIds.btn_hup);
			btn_hup.setText(backBtnText);


			if(frontclickListener==null){
				btn_answer.setOnClickListener(new DismissDialogButtonListener(this));
			}else{
				btn_answer.setOnClickListener(frontclickListener);
			}

			if(backclickListener==null){
				btn_hup.setOnClickListener(new DismissDialogClickListener(this));
			}else{
				btn_hup.setOnClickListener(backclickListener);
			}




			// With no front button the back button is the only one, and a label equal to the
			// BTN_Cancel string becomes BTN_Ok.
			if(!showFront){
				btn_answer.setVisibility(View.GONE);
				btn_hup.setText(!backBtnText.equalsIgnoreCase(getString(AppConstants.BTN_Cancel)) ? backBtnText
						: getString(AppConstants.BTN_Ok));
			}

			// An empty front label hides that button the same way even when showFront is true.
			if(frontBtnText.equalsIgnoreCase("")){
				btn_answer.setVisibility(View.GONE);
				btn_hup.setText(!backBtnText.equalsIgnoreCase(getString(AppConstants.BTN_Cancel)) ? backBtnText
						: getString(AppConstants.BTN_Ok));
			}

			alertDialog.setCancelable(true);
			if(dismisslistener==null){
				alertDialog.setOnDismissListener(new LegacyDialogDismissListener(this));
			}else{
				alertDialog.setOnDismissListener(dismisslistener);
			}

			alertDialog.show();
			// Single-button dialogs close after 6 s via DismissDialogRunnable.
			if(!showFront&&autodismiss){
				new Handler().postDelayed(new DismissDialogRunnable(this), 6000);
			}

		}catch(Exception e){
			Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
		}
	}





	//requesting permissions
	public boolean permissionRequesting=false;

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

	}





	public static int permissionRequestCode = 101;
	public static String manifestUpdateKey = "PERMMANIFEST";
	public static String projectNumber = "YOUR_GCM_PROJECT_NUMBER";






}
