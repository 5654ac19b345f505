/*
 * Runs the full-screen call screen for both outgoing and incoming VoIP calls. initialize picks the
 * ringing or calling layout from the intent extras, resolves the other party's name and photo, and
 * registers broadcast, proximity and telephony listeners; an outgoing call is placed only once
 * onServiceReady fires. Call progress arrives as broadcasts in onIntentReceived, where code 200
 * swaps in the in-call layout and starts the timer. The hang-up paths lead either to the end
 * screen or straight to finish. The flags hungUp, hangupRequested, callConnected and callLogged
 * are shared by these paths and decide how the call is logged and whether a background notice is
 * shown.
 */
package com.draredex.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elravan.commonlib.AnimResources;
import com.elravan.commonlib.AppConstants;
import com.elravan.commonlib.CallManager;
import com.elravan.commonlib.ColorRes;
import com.elravan.commonlib.DrawableRes;
import com.elravan.commonlib.GenActivity;
import com.elravan.commonlib.IntegerResources;
import com.elravan.commonlib.LayoutResources;
import com.elravan.commonlib.ViewIds;
import com.elravan.commonlib.shimmer.ShimmerBuilder;
import com.elravan.commonlib.shimmer.ShimmerTextView;

import java.io.InputStream;
import java.util.HashMap;

public class CommonCallControl extends GenActivity {

	private LinearLayout bluetoothLayout;
	private ImageView bluetoothImage;

	private String dialedNumber;
	private Chronometer callTimer;
	private boolean callConnected = false;

	/**
	 * Set by every hang-up path, local or remote; once true, onStop no longer posts the background
	 * notice, and onBackPressed and updateCallQuality stop acting.
	 */
	private boolean hungUp = false;

	private Dialog volumeDialog;
	private boolean isVoiceMail = false;

	public boolean onHold = false;
	boolean dialpadHidden = false;
	private boolean isIncoming = false;

	String statusMessage = "";

	public String contactName = "";

	/**
	 * Guards logCallDetails so that a call is written to the log at most once, even when several
	 * end paths run one after another.
	 */
	public boolean callLogged = false;

	/**
	 * Filled as a side effect of lookupContactNameAndPhoto; initialize reads it afterwards to
	 * decide whether to show the photo view.
	 */
	public Bitmap contactPhoto = null; 
	/**
	 * Becomes 1 when the dialed number is exactly 9 characters long; that is what triggers the
	 * getNameByFid name lookup in initialize.
	 */
	public int localNumberFlag = 0;

	/**
	 * Unlike hungUp, this is set only when the user presses hang-up. logCallDetails uses it to
	 * count an unanswered incoming call as type 1 rather than missed.
	 */
	boolean hangupRequested = false;


	/**
	 * A zero-length AlphaAnimation with fillAfter applies alpha 0.2 at once and keeps it, so the
	 * whole bluetooth row stays faded, not just the icon.
	 */
	private void dimBluetoothIcon() {
		if (bluetoothLayout != null) {
			AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.2F);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			bluetoothLayout.startAnimation(alpha);
			bluetoothImage.setImageResource(DrawableRes.bluetooth_dim);
		}
	}

	/**
	 * Restores full alpha on the row first, because dimBluetoothIcon may have left it at 0.2. It
	 * then picks the green or the dim icon.
	 */
	private void setBluetoothState(boolean on) {
		if (bluetoothLayout != null) {
			appHelper.logDebug("setting ui bluetooth");
			AlphaAnimation alpha = new AlphaAnimation(0.2F, 1.0F);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			bluetoothLayout.startAnimation(alpha);

			bluetoothImage.setImageResource(on ? DrawableRes.bluetooth_green
					: DrawableRes.bluetooth_dim);
		}
	}

	/**
	 * Runs for the outgoing layout and again after onCallConnected swaps layouts, so the view
	 * references are re-fetched each time. When SCO is already on, the icon is lit. It is dimmed
	 * only if the service reports that bluetooth can't be used; otherwise the layout's default
	 * icon stays.
	 */
	public void initBluetooth() {
		try {
			bluetoothLayout = ((LinearLayout) findViewById(ViewIds.linBluetooth));
			bluetoothImage = ((ImageView) findViewById(ViewIds.imgBluetooth));
			bluetoothLayout.setOnClickListener(new BluetoothClickListener(this));
			if (voipService != null) {
				if (voipService.bluetoothScoOn) {
					setBluetoothState(true);
				} else {
					if (!voipService.canBluetooth())
						dimBluetoothIcon();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CallPhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;

	private SensorManager sensorManager;
	EditText numberInput;
	
	private TextView statusView;
	private TextView numberText;

	private long callStartTime;

	/**
	 * The time stamp set here is what logCallDetails stores as the call date and uses for its
	 * elapsed-time check if the call never connects. onCallConnected overwrites it once the call
	 * is answered.
	 */
	protected void placeCall() {
		voipService.makeCall(this.dialedNumber);

		this.callStartTime = System.currentTimeMillis();
	}


	/**
	 * Called after each setContentView in this class, so every layout the screen switches to keeps
	 * the display awake.
	 */
	public void keepScreenOn() {
		getWindow().getDecorView().findViewById(android.R.id.content)
		.setKeepScreenOn(true);
	}


	@Override
	protected void onUserLeaveHint() {
		appHelper.logDebug("user leaving hint");
	}

	/**
	 * When the screen goes out of view while a call is still running and nobody has hung up, a
	 * notice is posted. Its intent uses SINGLE_TOP and REORDER_TO_FRONT, so tapping it brings this
	 * existing instance forward instead of starting a new one.
	 */
	@Override
	protected void onStop() {
		appHelper.logDebug("on stop common call control");

		super.onStop();


		if (!hungUp && !hangupRequested) {
			if (voipService != null)
				if (voipService.isCallRunning()) {

					Intent intent1 = new Intent(getApplicationContext(),
							CommonCallControl.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					appHelper.showCallNotificationWithIcon(getString(AppConstants.draredex_notification),
							"Call Going On", "Call running in background",
							intent1, true, CallManager.statusNoticeId);

				}
		}

	}

	@Override
	protected void onPause() {

		appHelper.logDebug("on pause common call control");

		super.onPause();
	}

	/**
	 * While the dialpad container is visible and the call is live, back sends the user to the home
	 * screen and the call screen stays alive. When the container is hidden, back does nothing. If
	 * the current layout has no linContainer, findViewById returns null and the exception falls
	 * through to the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		try {
			if ( ((LinearLayout) findViewById(ViewIds.linContainer))
					.getVisibility() == View.VISIBLE && !hungUp) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
			}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	public void endCall() {
		hangUp();
	}

	/**
	 * Each action registered here matches a branch in onIntentReceived. The connectivity filter
	 * feeds updateNoNetworkView.
	 */
	private void registerCallReceivers() {
		try {
			registerReceiverForAction(getString(AppConstants.registrationaction));
			registerReceiverForAction(getString(AppConstants.callbroadcast));
			registerReceiverForAction(getString(AppConstants.bluetoothaction));
			registerReceiverForAction(getString(AppConstants.registrationaction));
			registerReceiverForAction(getString(AppConstants.ActionCallQuality));

			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.setPriority(999999);
			registerFilter(intentFilter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is kept in a field so that onDestroy can unregister the same instance with
	 * LISTEN_NONE.
	 */
	public void startPhoneListener() {
		this.phoneStateListener = new CallPhoneStateListener(this);

		this.telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));

		this.telephonyManager.listen(this.phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Shows the no-network label when there is no active network or it isn't connected. Any error,
	 * such as the label being missing from the current layout, is ignored.
	 */
	public void updateNoNetworkView() {
		try {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			TextView noNetworkText = (TextView) findViewById(ViewIds.txtoRegister);
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				noNetworkText.setVisibility(View.GONE);
			} else {
				noNetworkText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}

	private AudioManager audioManager;
	private ShimmerBuilder shimmerAnimator;

	@Override
	public void initialize(Bundle savedInstanceState) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only the presence of the "Incoming" extra counts; its value is never read. Every later
		// branch in this class keys off this flag.
		isIncoming = getIntent().hasExtra("Incoming");

		onHold = false;

		if (isIncoming) {

			// These flags let a ringing call wake the device and appear over the lock screen.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
			hangupRequested = false;

		}

		setContentView(isIncoming ? LayoutResources.incomingslider
				: LayoutResources.calling);

		keepScreenOn();

		this.statusView = ((TextView) findViewById(ViewIds.txtStatus));
		this.numberText = ((TextView) findViewById(ViewIds.txtNumber));

		try {
			// The listeners come first, so that a failed contact lookup below can't keep the
			// screen from hearing about the call.
			registerCallReceivers();

			sensorManager = ((SensorManager) this
					.getSystemService(SENSOR_SERVICE));
			sensorManager.registerListener(this.sensorListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);

			startPhoneListener();

			if (!isIncoming) {
				setupSpeakerButton();
				setupVolumeButton();
				initBluetooth();

				// dialnum is required on this path; without extras the exception skips the rest of
				// the block and is only logged.
				dialedNumber = getIntent().getExtras().getString("dialnum");



				try {
					if ( getIntent().hasExtra("dialname"))
					contactName = getIntent().getExtras().getString("dialname");
					
				} catch(Exception e) {
					contactName = "";
				}
				
				// A number starting with "*2" is shown under the name "Voice Mail". The name stays
				// only if no dialname extra is present, since the extra is read again below.
				if (dialedNumber.startsWith("*2")) {
					contactName = "Voice Mail";
				}

				if (contactName.equalsIgnoreCase("Voice Mail")) {
					isVoiceMail = true;
				}

				// Example: "123456789" has length 9, so localNumberFlag becomes 1 and getNameByFid
				// is tried below; "+4412345678" does not qualify.
				if (dialedNumber.length() == 9) {
					localNumberFlag = 1;
				} 			


				// The name resolution runs in order of rising priority: dialname extra, then the
				// name from getNameByFid, then the device contact name. Each later step replaces
				// the name only when it returns a non-empty string.
				try {
					if ( getIntent().hasExtra("dialname"))
					contactName = getIntent().getExtras().getString("dialname");
					
				} catch(Exception e) {
					contactName = "";
				}
				
				if (localNumberFlag == 1) {
					String tmpName = appHelper.getNameByFid(dialedNumber, false, true);
					if (!tmpName.equalsIgnoreCase("")) {
						contactName = tmpName;			
					}
				}


				String bivrnum = appHelper.prefs.getString("BIVR", "");

				// A number equal to the stored BIVR preference is marked as voicemail, which keeps
				// it out of the call log.
				if (dialedNumber.equalsIgnoreCase(bivrnum)) {				
					isVoiceMail = true;
				} else {
					String tmpName = lookupContactName(dialedNumber);

					if (!tmpName.equalsIgnoreCase("")) {
						contactName = tmpName;			
					}

				}

				if ( !dialedNumber.startsWith("*2") )
				this.numberText.setText(dialedNumber);
				else this.numberText.setText(contactName);

				// Any number starting with "*" counts as a service call: isVoiceMail is set and
				// logCallDetails skips it.
				if  ( dialedNumber.startsWith("*") ){
					isVoiceMail = true;		
				} else {
					String tmpName = lookupContactName(dialedNumber);

					if (!tmpName.equalsIgnoreCase("")) {
						contactName = tmpName;			
					}
				}

				// With a resolved name, the display reads "Name\nnumber" using the number without
				// its country prefix; otherwise only the stripped number is shown.
				if ( (contactName != null) && !(contactName.equalsIgnoreCase("")) )  
					this.numberText.setText(contactName + "\n" + appHelper.stripCountryPrefix(dialedNumber));
				else 
					this.numberText.setText(appHelper.stripCountryPrefix(dialedNumber));
				
				// The stripped form is what later lands in the call log and in the lastcalled
				// preference.
				dialedNumber = appHelper.stripCountryPrefix(dialedNumber);


			} else {
				String tmpMsg = getIntent().getExtras().getString("msg");
				String tmpName = getIntent().getExtras().getString("name");
				String tmpStrippedNumber = getIntent().getExtras().getString("num");
				// uid is the preferred identifier; when it is empty, the num extra is used
				// instead.
				String tmpNumber = getIntent().getExtras().getString("uid");


				if (tmpNumber.equalsIgnoreCase("")) {
					tmpNumber = tmpStrippedNumber;
				}

				// For PBX calls the name comes from getDisplayName, falling back to the name extra
				// when that returns empty.
				boolean isPbx = getIntent().getExtras().getBoolean("IsPbx");	
				if (isPbx) {
					tmpName = appHelper.getDisplayName(tmpNumber, true);
					appHelper.logTagged("tmpName = " + tmpName, "GCM");
					if (tmpName.equalsIgnoreCase("")) 
						tmpName = getIntent().getExtras().getString("name");
				}

				String phoneName = lookupContactNameAndPhoto(this, tmpNumber);			


				// The shimmer belongs to the ringing layout; stopShimmer cancels it once the call
				// connects or ends.
				startShimmer();


				if (contactPhoto != null) {
					try {
						ImageView tmpI = (ImageView) findViewById(ViewIds.img_contact);		
						tmpI.setImageBitmap(contactPhoto);   
						tmpI.setVisibility(View.VISIBLE);   	
					} catch (Exception ee) {
						//Not needed to do anything, only if exception occurs
					}
				}

				// No photo for the PBX extension: try the linked mobile number
				if (contactPhoto == null) {
					if (isPbx) {
						// Only the photo from this second lookup is used; its returned name is
						// discarded, so the name still comes from the first lookup or tmpName.
						String tmpMob = appHelper.getCellByFid(tmpNumber);
						if (!tmpMob.equalsIgnoreCase("")) {
							lookupContactNameAndPhoto(this, tmpMob);	
						}
					}
				}


				if (contactPhoto != null) {
					try {
						ImageView tmpI = (ImageView) findViewById(ViewIds.img_contact);		
						tmpI.setImageBitmap(contactPhoto);   
						tmpI.setVisibility(View.VISIBLE);   	
					} catch (Exception e) {
						//Not needed to do anything, only if an exception occurs
					}
				}


				// A device contact name wins over the name taken from the extras or the PBX
				// lookup.
				if (!phoneName.equalsIgnoreCase("")) { 
					contactName = phoneName;
				} else {
					contactName = tmpName;
				}

				dialedNumber = appHelper.stripCountryPrefix(tmpNumber);

				this.callStartTime = System.currentTimeMillis();

				// The status and number labels are filled only when a msg extra is present. The
				// number label is set only when the resolved name differs from the raw uid, so a
				// bare number is not shown twice.
				if (tmpMsg != null) {
					this.statusView.setText(contactName);

					if (!contactName.equals(tmpNumber)) {
						String tmpNum = tmpStrippedNumber;
						if (tmpNum.equalsIgnoreCase("")) {
							tmpNum = appHelper.stripCountryPrefix(tmpNumber);
						}

						this.numberText.setText(tmpNum);
					}
				}
			}

		} catch (Exception e1) {
			appHelper.logDebug(e1.getMessage());
		}

	}

	public void startShimmer() {
		try {
			ShimmerTextView tv = (ShimmerTextView) findViewById(ViewIds.txtShimmer);
			shimmerAnimator  = new ShimmerBuilder();
			shimmerAnimator.setDuration(2000);
			shimmerAnimator.start(tv);
		} catch (Exception e) {

		}
	}


	public void stopShimmer() {
		try {
			if (shimmerAnimator != null) shimmerAnimator.cancel();
		} catch (Exception e) {

		}
	}

	@Override
	public void setupWindow() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Returns the display name of the first device contact whose number matches phoneNumber, or ""
	 * when none matches. The cursor is closed in all cases.
	 */
	public String lookupContactName(String phoneNumber) {


		String contactName = "";
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] projection = new String[] { PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME };

		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

		try {
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contactName;

	}

	public void setupSpeakerButton() {
		((LinearLayout) findViewById(ViewIds.linSpeaker))
		.setOnClickListener(new SpeakerToggleListener(this));
	}

	/**
	 * Called from onCallConnected only when the AppIdentity resource is 1; other builds hide the
	 * button instead.
	 */
	public void setupHoldButton() {
		LinearLayout holdButton = ((LinearLayout) findViewById(ViewIds.linHold));
		ImageView holdImg = ((ImageView) findViewById(ViewIds.imgHold));
		holdImg.setImageResource(DrawableRes.hold);
		holdButton.setOnClickListener(new HoldClickListener(this));
	}

	public void hideHoldButton() {
		try {
			LinearLayout holdButton = ((LinearLayout) findViewById(ViewIds.linHold));		
			holdButton.setVisibility(View.GONE);
		} catch (Exception e) {

		}
	}


	/**
	 * The request carries the opposite of the current onHold state: MUNHOLD when on hold, MHOLD
	 * otherwise. onHold itself changes only when a successful response arrives in
	 * onIntentReceived.
	 */
	protected void sendHoldRequest() {
		HashMap<String, String> params = new HashMap();

		String user_name = appHelper.prefs.getString(getString(AppConstants.user_name),
				"");
		String pass_word = appHelper.prefs.getString(getString(AppConstants.password),
				"");

		params.put(getString(AppConstants.METHOD),
				onHold ? getString(AppConstants.MUNHOLD) : getString(AppConstants.MHOLD));
		params.put(getString(AppConstants.MUSER), user_name);
		params.put("Token", pass_word);
		params.put(getString(AppConstants.CallId), voipService.currentCallId);
		params.put(getString(AppConstants.MVersion), getString(AppConstants.application_version));

		postMap(params);
	}

	public void setupMuteButton() {
		((LinearLayout) findViewById(ViewIds.linMute))
		.setOnClickListener(new MuteClickListener(this));
	}

	/**
	 * The callTimer field is set only in onCallConnected, so an answered call goes to the end
	 * screen. A call ended before connecting is logged and closed at once.
	 */
	public void hangupPressed(View view) {
		this.hungUp = true;
		hangupRequested = true;
		voipService.hangUpcall();
		if (this.callTimer != null) {

			showEndScreen();
		} else {
			logCallDetails();
			finish();
		}
	}

	public void answerpressed(View view) {

		if (voipService != null) {
			voipService.AnswerCall();
		}
	}

	/**
	 * Same branching as hangupPressed, but hangupRequested stays false. An incoming call that was
	 * never answered is therefore logged as missed.
	 */
	protected void endCallOnRemoteHangup() {
		this.hungUp = true;
		if (this.callTimer != null) {

			showEndScreen();
		} else {
			logCallDetails();
			finish();
		}
	}


	/**
	 * Builds one call-log record. Voicemail and service calls are never logged, and the callLogged
	 * flag stops a second write.
	 */
	public void logCallDetails() {
		if ( !isVoiceMail && !callLogged ) {	
			String callDuration = "";
			// 0 = outgoing, 1 = incoming, 2 = missed
			int callType = 0;
			HashMap params = new HashMap(); 

			// When log_by_uid is "1", uid comes from the "did" field of the user data JSON for
			// AppIdentity 1, or from the username for AppIdentity 2; other identities store no
			// uid. Otherwise the brand code is stored.
			if (getString(AppConstants.log_by_uid).equalsIgnoreCase("1")) {

				String userData = appHelper.getUserData();

				if (getResources().getInteger(IntegerResources.AppIdentity) == 1) {		
					params.put("uid", appHelper.getJsonString(userData, "did"));
				} else if  (getResources().getInteger(IntegerResources.AppIdentity) == 2) {
					params.put("uid", appHelper.prefs.getString(getString(AppConstants.user_name), ""));
				}
			}
			else
				params.put("uid", appHelper.prefs.getString(getString(AppConstants.brand_code), ""));

			// Outgoing calls stay type 0. An incoming call is type 1 when answered or when the
			// user hung up on it, and type 2 (missed) only when it ended remotely without being
			// answered.
			if ( isIncoming) {			
				if (callConnected) {
					callType = 1;
				} else {
					if (hangupRequested) {
						callType = 1;
					} else {
						callType = 2;
					}
				}
			}



			params.put("type", "" + callType);

			if (!callConnected) {
				params.put("duration",  "00");
			} else {
				// callStartTime was reset when the call connected, so this counts talk time only.
				// Example: connected at 10000 ms and logged at 75500 ms gives 65500 / 1000 = "65".
				callDuration =  "" + (System.currentTimeMillis() - callStartTime)/1000;
				params.put("duration",  callDuration);
			}

			
			params.put("date", ""+callStartTime);
			params.put("number", dialedNumber);
			params.put("name", contactName);
			appHelper.insertCallLog(params);

			callLogged = true;

			// The missed-call counter is kept in the "mCount" preference. Example: a stored 2
			// shows "You have 3 new misscall" and saves 3.
			if (callType == 2) {
				int count = appHelper.prefs.getInt("mCount", 0);			
				appHelper.showCallNotificationWithIcon(getString(AppConstants.app_name), "You have " + (count+1) +" new misscall" , "New misscall", 
						appHelper.getLaunchIntent(), false, CallManager.missCallNoticeId);
				appHelper.prefsEditor.putInt("mCount", count + 1);
				appHelper.prefsEditor.commit();
			}


			// Integer division means an unconnected outgoing call needs at least 2000 ms since
			// callStartTime: 1999 ms gives 1 and fails, 2000 ms gives 2 and passes. callDuration
			// is still "" when the call never connected.
			if  (!isIncoming && ( callConnected ||  ( (System.currentTimeMillis() - callStartTime)/1000 > 1) )) {      
				appHelper.prefsEditor.putString(getString(AppConstants.lastbalance), voipService.checkBalance());
				appHelper.prefsEditor.putString(getString(AppConstants.lastcalled), dialedNumber);
				appHelper.prefsEditor.putString(getString(AppConstants.lastcallduration), callDuration);
				appHelper.prefsEditor.commit();
				voipService.getBalance();
			}
					

		}
	}


	/**
	 * Runs on the code 200 broadcast. The whole layout is replaced, so every view reference and
	 * click listener is set up again against the new views.
	 */
	protected void onCallConnected() {
		appHelper.logDebug("call connected");

		stopShimmer();

		setContentView(LayoutResources.incomingtestdetails);
		keepScreenOn();
		setupVolumeButton();
		setupSpeakerButton();
		setupDialPad();
		initBluetooth();

		if (getResources().getInteger(IntegerResources.AppIdentity) == 1) {		
			setupHoldButton();
		} else {
			hideHoldButton();
		}

		((ImageView) findViewById(ViewIds.imgSpeaker))
		.setImageResource(voipService.speakerOn ? DrawableRes.speker_grn
				: DrawableRes.speker);

		// dialpadHidden survives the layout swap, so the dialpad keeps the state the user last
		// chose.
		if (this.dialpadHidden)
			hideDialPad();
		else {
			showDialPad();
		}

		setupMuteButton();


		this.numberText = ((TextView) findViewById(ViewIds.txtNumber));

		if (dialedNumber == null) {
			dialedNumber = "000000" ;
		}

		if ( !dialedNumber.startsWith("*2") )
		this.numberText.setText(dialedNumber);


		// Resetting the start time here makes logCallDetails measure from the moment of connection
		// rather than from dialing or ringing.
		this.callStartTime = System.currentTimeMillis();

		this.callTimer = ((Chronometer) findViewById(ViewIds.chronometer));
		this.callTimer.setBase(SystemClock.elapsedRealtime());
		this.callTimer.start();

		// Set last, after the timer exists. updateCallQuality and logCallDetails both rely on it
		// meaning that the in-call layout is showing.
		this.callConnected = true;

	}

	/**
	 * Does nothing at all when the service isn't bound. Otherwise it ends the call, logs it and
	 * closes the screen without showing the end screen.
	 */
	public void hangUp() {
		if (voipService != null) {
			voipService.hangUpcall();
			this.hungUp = true;

			if (this.callTimer != null)
				this.callTimer.stop();

			logCallDetails();
			finish();
		}
	}

	public void showEndScreen() {

		stopShimmer();

		if (this.callTimer != null) {

			this.callTimer.stop();
		}
		setContentView(LayoutResources.endcallscreen);
		keepScreenOn();
		TextView tv = (TextView) findViewById(ViewIds.textView1);

		// The shown duration is measured from the chronometer base. Example: base 1000000 ms and
		// now 1125000 ms gives 125 seconds, which is passed to formatDuration.
		long curTimeVal = SystemClock.elapsedRealtime();
		long baseTimeVal = this.callTimer.getBase();


		tv.setText("Duration : "
				+ appHelper.formatDuration(""
						+ ((curTimeVal - baseTimeVal) / 1000),true));

		logCallDetails();

		new Thread(new FinishDelayRunnable(this)).start();
	}

	/**
	 * Inserts the digit at the cursor rather than at the end. Example: text "123" with the cursor
	 * at 1 and digit "5" becomes "1523", and the cursor moves to 2.
	 */
	private void appendDigit(String digit) {
		EditText editTextNumber = (EditText) findViewById(ViewIds.txtShowNumber);
		String str = editTextNumber.getText().toString();
		if (str.length() != 0) {
			int cIndex = editTextNumber.getSelectionStart();
			editTextNumber
			.setText(str.substring(0, cIndex) + digit
					+ str.substring(cIndex));
			cIndex++;
			editTextNumber.setSelection(cIndex);
		} else {
			editTextNumber.append(digit);
		}
		editTextNumber.setCursorVisible(false);
	}

	@SuppressLint("NewApi")
	private void setupDialPad() {


		numberInput = ((EditText) findViewById(ViewIds.txtShowNumber));
		LinearLayout dialLayout = ((LinearLayout) findViewById(ViewIds.linDial));
		LinearLayout detailsLayout = ((LinearLayout) findViewById(ViewIds.linDetails));
		LinearLayout dialPadLayout = ((LinearLayout) findViewById(ViewIds.linDialPad));
		Button hideButton = (Button) findViewById(ViewIds.btn_hide);

		this.slideUpAnimation = AnimationUtils.loadAnimation(this, AnimResources.slideup);
		this.slideDownAnimation = AnimationUtils.loadAnimation(this,
				AnimResources.slidedown);
		slideUpAnimation.setFillAfter(false);

		ImageView dialImage = (ImageView) findViewById(ViewIds.imgDial);

		// On SDK 14 and later the field is made selectable so a touch can place the cursor; older
		// versions get TYPE_NULL, which keeps the soft keyboard from opening.
		if (android.os.Build.VERSION.SDK_INT > 13) {
			numberInput.setTextIsSelectable(true);
			numberInput.setOnTouchListener(touchListener);  
			numberInput.setCursorVisible(false);
		} else {
			numberInput.setInputType(InputType.TYPE_NULL);
			numberInput.setOnClickListener(new InputClickListener(this));
		}

		ImageButton backspaceButton = ((ImageButton) findViewById(ViewIds.px1));
		backspaceButton.setOnClickListener(new InputBackspaceClickListener(this));
		backspaceButton.setOnLongClickListener(new InputClearLongClickListener(this));
		dialLayout.setOnClickListener(new DialpadShowListener(this, backspaceButton, detailsLayout, hideButton, dialPadLayout));
		hideButton.setOnClickListener(new DialpadHideListener(this, detailsLayout, hideButton, dialPadLayout, dialImage, backspaceButton));


	}


	/**
	 * Keys are ignored while the dialpad is hidden. Star is sent as tone code 10 and hash as 11,
	 * and the visible text shows "*" and "#".
	 */
	public void onBtnClicked(View view) {
		int digitValue = 0;

		if (!this.dialpadHidden) {
			String digitString = "";
			if (view.getId() == ViewIds.p0) {
				digitValue = 0;
				digitString = "0";
			} else if (view.getId() == ViewIds.p1) {
				digitValue = 1;
				digitString = "1";
			} else if (view.getId() == ViewIds.p2) {
				digitValue = 2;
				digitString = "2";
			} else if (view.getId() == ViewIds.p3) {
				digitValue = 3;
				digitString = "3";
			} else if (view.getId() == ViewIds.p4) {
				digitValue = 4;
				digitString = "4";
			} else if (view.getId() == ViewIds.p5) {
				digitValue = 5;
				digitString = "5";
			} else if (view.getId() == ViewIds.p6) {
				digitValue = 6;
				digitString = "6";
			} else if (view.getId() == ViewIds.p7) {
				digitValue = 7;
				digitString = "7";
			} else if (view.getId() == ViewIds.p8) {
				digitValue = 8;
				digitString = "8";
			} else if (view.getId() == ViewIds.p9) {
				digitValue = 9;
				digitString = "9";
			} else if (view.getId() == ViewIds.phash) {
				digitValue = 11;
				digitString = "#";
			} else if (view.getId() == ViewIds.pstars) {
				digitValue = 10;
				digitString = "*";
			}

			if ((this.numberInput != null) && (!digitString.equalsIgnoreCase(""))) {
				appendDigit(digitString);
			}
			sendDtmf(digitValue);
		}
	}

	/**
	 * The dialog is sized to 90% of the visible frame width; a 1080-pixel frame gives 972. The
	 * labels show the level times ten, so a level of 7 reads "70 %".
	 */
	public void showVolumeDialog() {
		this.volumeDialog = new Dialog(this);
		this.volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(LayoutResources.volumeincrease, null);
		view.setMinimumWidth((int) (rect.width() * 0.9F));
		this.volumeDialog.setContentView(view);
		SeekBar seekVolume = (SeekBar) this.volumeDialog
				.findViewById(ViewIds.seekVolume);
		SeekBar seekMic = (SeekBar) this.volumeDialog
				.findViewById(ViewIds.seekMicVolume);
		seekVolume.setProgress(voipService.speakerVolume);
		seekMic.setProgress(voipService.micVolume);
		TextView valView = (TextView) this.volumeDialog
				.findViewById(ViewIds.txtVal);
		TextView micVal = (TextView) this.volumeDialog
				.findViewById(ViewIds.txtMicVal);
		valView.setText(voipService.speakerVolume * 10 + " %");
		micVal.setText(voipService.micVolume * 10 + " %");
		seekVolume.setOnSeekBarChangeListener(new VolumeSeekListener(this,
				valView));
		seekMic.setOnSeekBarChangeListener(new MicSeekListener(this, micVal));
		this.volumeDialog.setCancelable(true);
		this.volumeDialog.setOnDismissListener(new CallDismissListener(this));
		this.volumeDialog.show();
	}

	private void setupVolumeButton() {
		((LinearLayout) findViewById(ViewIds.linVolume))
		.setOnClickListener(new VolumeClickListener(this));
	}

	/**
	 * The second argument tells the service whether this is a PBX call, 1 for yes and 0 for no.
	 */
	private void sendDtmf(int dtmfDataValue) {
		if (voipService != null)
			voipService.sendDTMFToServer(dtmfDataValue, voipService.isPbxCall ? 1 : 0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			appHelper.logDebug("On Restart common callcontrol");
			// The call-running notice is cancelled 1.5 seconds after the screen comes back to the front.
			new Handler().postDelayed(new CallNoticeCancelTask(this), 1500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Clears the call-running notice and releases the proximity and telephony listeners before
	 * giving up audio focus.
	 */
	@Override
	protected void onDestroy() {

		try {
			appHelper.logDebug("On destroy common call control");
			appHelper.cancelNotification(CallManager.statusNoticeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (this.sensorManager != null)
				this.sensorManager.unregisterListener(this.sensorListener);
		} catch (Exception e) {
			e.printStackTrace();

			voipService.cancelAudioFocus();

			super.onDestroy();

			return;
		}
		try {
			this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
		}


		voipService.cancelAudioFocus();
		super.onDestroy();
	}




	/**
	 * The speaker flag lives on the service, so it persists across layout swaps and
	 * onCallConnected can redraw the matching icon.
	 */
	public void toggleSpeaker() {
		if (voipService != null) {
			appHelper.logDebug("speaker");
			voipService.speakerOn = !voipService.speakerOn;
			voipService.audioManager.setSpeakerphoneOn(voipService.speakerOn);
			ImageView mSpeaker = (ImageView) findViewById(ViewIds.imgSpeaker);
			voipService.audioManager.setSpeakerphoneOn(voipService.speakerOn);
			mSpeaker.setImageResource(voipService.speakerOn ? DrawableRes.speker_grn
					: DrawableRes.speker);
		}

	}

	/**
	 * The new state is the negation of getMicMute, and the icon follows that same value.
	 */
	public void toggleMute() {
		if (voipService != null) {   
			boolean mMute = !voipService.getMicMute();
			voipService.setSpeakerMute(mMute);
			appHelper.logDebug("mute");
			ImageView mMuteImg = (ImageView) findViewById(ViewIds.imgMute);
			mMuteImg.setImageResource(mMute ? DrawableRes.mute_grn : DrawableRes.mute);
		}
	}

	/**
	 * Hiding the dialpad also closes any open volume dialog.
	 */
	public void hideDialPad() {
		LinearLayout linContainer = (LinearLayout) findViewById(ViewIds.linContainer);
		linContainer.setVisibility(View.GONE);
		this.dialpadHidden = true;
		if (this.volumeDialog != null) {
			this.volumeDialog.dismiss();
		}
	}

	public void showDialPad() {
		LinearLayout linContainer = (LinearLayout) findViewById(ViewIds.linContainer);
		linContainer.setVisibility(View.VISIBLE);
		this.dialpadHidden = false;
	}

	Animation slideUpAnimation;
	private Animation slideDownAnimation;

	/**
	 * Created with this instance and registered for the proximity sensor in initialize; onDestroy
	 * unregisters this same object.
	 */
	SensorEventListener sensorListener = new ProximitySensorListener(this);
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new CallAudioFocusListener(
			this);

	private View.OnTouchListener touchListener = new InputTouchListener(this);

	@Override
	public void onIntentReceived(Intent intent) {
		appHelper.logDebug("found message from broadcast"
				+ "with action" + intent.getAction());
		// The action is compared case-insensitively against each known action. Registration
		// broadcasts are accepted but ignored.
		if (intent.getAction().equalsIgnoreCase(getString(AppConstants.registrationaction))) {
			// registration broadcasts need no handling here
		} else if (intent.getAction().equalsIgnoreCase(
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			updateNoNetworkView();
		} else if (intent.getAction().equalsIgnoreCase(getString(AppConstants.ActionCallQuality))) {
			String msg = intent.getExtras().getString("msg");
			updateCallQuality(msg);	
		} else if (intent.getAction().equalsIgnoreCase(getString(AppConstants.bluetoothaction))) {
			appHelper.logDebug("got bluetooth action broadcast");
			boolean bluetoothAvailable = intent.getExtras().getBoolean("bluetooth");
			boolean bluetoothOn = intent.getExtras().getBoolean("bluetoothstatus");

			if (!bluetoothAvailable)
				dimBluetoothIcon();
			else
				setBluetoothState(bluetoothOn);

		}  else if (intent.getAction().equalsIgnoreCase(getString(AppConstants.callbroadcast))) {
			appHelper.logDebug("received callback call");
			int code = intent.getExtras().getInt("code");
			String msg = intent.getExtras().getString("msg");
			// The status label is overwritten only when it already shows text, which happens on an
			// incoming call that carried a msg extra.
			if (statusView != null) {
				if (statusView.getText().length() > 0) {
					statusView.setText(msg);
				}
			}
			// Code 200 marks the call as connected. For an incoming call, bluetooth is checked and
			// the speaker state reapplied before the layout switch. Codes 900, 901, 400, 500 and
			// 600 hand off to DelayedUiRunnable on a new thread.
			if (code == 200) {
				if (isIncoming) {
					voipService.checkAndStartBluetooth();
					voipService.audioManager.setSpeakerphoneOn(voipService.speakerOn);
				}
				onCallConnected();
			} else if (code == 900 || code == 901 || code == 400
					|| code == 500 || code == 600) {
				new Thread(new DelayedUiRunnable(this)).start();

			}
		} else if (intent.getAction().equalsIgnoreCase(getString(AppConstants.ACTION_GSLMESSAGE))) {
			try {
				String data = intent.getExtras().getString(getString(AppConstants.GSLMESSAGE));
				String seqId = appHelper
						.getJsonString(data, getString(AppConstants.MSEQ));
				// The response is matched to its request through the sequence id. The hold state
				// is taken from the method that was sent, so a successful MHOLD sets onHold true
				// and a successful MUNHOLD sets it false.
				HashMap<String, String> reqA = getRequestedParameters(seqId);
				String reqMethod = reqA.get(getString(AppConstants.METHOD));				
				if (reqMethod.equalsIgnoreCase(getString(AppConstants.MHOLD))
						|| reqMethod.equalsIgnoreCase(getString(AppConstants.MUNHOLD))) {
					appHelper.logDebug("got hold response");
					if (appHelper.getJsonString(data,
							getString(AppConstants.MResCode)).equalsIgnoreCase(getString(AppConstants.Res_Ok))) {
						appHelper.logDebug("hold data " + data);
						onHold = reqMethod.equalsIgnoreCase(getString(AppConstants.MHOLD));
						updateHoldIcon();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private void updateCallQuality(String msg) {
		// The quality views exist only in the in-call layout, so updates are applied only while
		// connected and before hang-up. A message outside "0" to "5" leaves the text empty and the
		// previous colour unchanged.
		if (callConnected && !hungUp) {
			TextView txtLabelNetwork = (TextView) findViewById(ViewIds.txtLabelNetwork);
			TextView txtNetworkQuality =  (TextView) findViewById(ViewIds.txtQuality);
			String txt = "";
			if (txtNetworkQuality != null) {
				if (msg.equalsIgnoreCase("0")) {
					txt = "No Network";
					txtNetworkQuality.setTextColor(
							Color.parseColor(getString(ColorRes.NONETWORK)));
				} else if (msg.equalsIgnoreCase("1")) {
					txt = "Very Bad";
					txtNetworkQuality.setTextColor(
							Color.parseColor(getString(ColorRes.VeryBad)));
				} else if (msg.equalsIgnoreCase("2")) {
					txt = "Bad";
					txtNetworkQuality.setTextColor(
							Color.parseColor(getString(ColorRes.Bad)));
				} else if (msg.equalsIgnoreCase("3")) {
					txt = "Normal";
					txtNetworkQuality.setTextColor(
							Color.parseColor(getString(ColorRes.Normal)));
				} else if (msg.equalsIgnoreCase("4")) {
					txt = "Good";
					txtNetworkQuality.setTextColor(
							Color.parseColor(getString(ColorRes.Good)));
				} else if (msg.equalsIgnoreCase("5")) {
					txt = "Very Good";
					txtNetworkQuality.setTextColor(
							Color.parseColor(getString(ColorRes.VeryGood)));
				}

				txtLabelNetwork.setText("Network Quality :  ");
				txtNetworkQuality.setText(txt);		
			}
		}
	}

	private void updateHoldIcon() {
		try {
			ImageView mHold = (ImageView) findViewById(ViewIds.imgHold);		
			mHold.setImageResource(onHold ? DrawableRes.hold_grn : DrawableRes.hold);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessageReceived(String action, HashMap<String, String> message) {

	}
	/**
	 * Only outgoing calls are placed here, and only once the service is available; without a
	 * dialnum extra the screen closes. Incoming calls are answered through answerpressed instead.
	 */
	@Override
	public void onServiceReady() {
		if (!isIncoming) {
			if (getIntent().hasExtra("dialnum"))  
				placeCall();
			else
				finish();
		}
	}


	/**
	 * Returns the first matching contact's display name, or "" when there is none, and may set
	 * contactPhoto as a side effect. If a match has no photo, contactPhoto keeps its previous
	 * value.
	 */
	@SuppressLint("NewApi")
	public String lookupContactNameAndPhoto(Context context, String phoneNumber) {
		
		
		String displayName = "";
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] projection = new String[] { PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				displayName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));

				long contactId = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
				//Using the contact ID now we will get contact photo
				try {
				Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
				
				InputStream photoStream;
        		// On Ice Cream Sandwich and later, the true argument asks for the high-resolution
        		// photo, which is decoded into contactPhoto; on older versions the stream is
        		// opened and closed without decoding.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    contactPhoto = BitmapFactory.decodeStream(photoStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photoUri, true));
        		else
        			photoStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photoUri);
				if (photoStream != null)
					photoStream.close();
					
				} catch(Exception e) {
				
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return displayName;
	}
}
