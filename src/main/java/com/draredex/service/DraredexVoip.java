package com.draredex.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.elravan.commonlib.AppConstants;
import com.elravan.commonlib.BackgroundLoadTask;
import com.elravan.commonlib.CallManager;
import com.elravan.commonlib.IntegerResources;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DraredexVoip extends Service implements SensorEventListener {

    private TimerTask registerTask;
    private Timer registerTimer;
    private TimerTask pbxResponseTask;
    private Timer pbxResponseTimer;
    private Timer serviceStopTimer;
    private Timer extensionRefreshTimer;
    private Timer uploadContactTimer;
    private TimerTask serviceStopTask;
    private TimerTask extensionRefreshTask;
    private TimerTask uploadContactTask;
    private TimerTask byeCheckTask;
    private Timer byeCheckTimer;
    private Timer ringerStopTimer;
    private TimerTask ringerStopTask;
    private ContactObserver contactObserver;
    private String deviceId;
    public AudioManager audioManager;
    String localIp;
    Ringer ringer;
    static boolean coreStarted = false;
    static boolean coreReleased = false;
    boolean brandInfoReceived = true;
    int retryCounter = 0;
    int maxRetries = 3;
    boolean callRinging = true;
    int pendingCount = 0;
    int failureCount = 0;
    boolean autoRedial = true;
    int lastEvent = 0;
    int idleCounter = 0;
    boolean registrationReady = true;
    int regCheckCount = 0;
    int maxRegChecks = 3;
    public String currentCallId = "";
    public int speakerVolume = 5;
    public int micVolume = 5;
    public boolean isNetworkConnected;
    public int registrationIntervalMs = 360000;
    boolean engineCreated = false;
    private boolean receiversRegistered = false;
    CallManager commonLib;
    private BluetoothAdapter bluetoothAdapter;
    public static int callState = 0;
    static int messageCounter = 0;

    boolean balanceRequestPending = false;
    public String registrationMessage = "";
    public boolean registrationStatus = false;
    public String pendingRegistrationMessage = "";
    public boolean pbxRegistrationStatus = false;
    public String userName = "";
    public String authId = "";
    public String password = "";
    public String pbxUserName = "";
    public String pbxAuthId = "";
    public String pbxPassword = "";

    public String brandCode = "";
    public String tresolverTs = "";
    public int lastRegStatus = 0;
    public int turboResIpIndex = 0;
    public int masterIpIndex = 0;

    public String tri1 = "";
    public String tri2 = "";
    public String ti = "";
    public String sti = "";
    public String stp = "";
    public String tp = "";
    public String pti = "";
    public String ptp = "";
    public String brandName = "";
    public String brandUrl = "";
    public String brandIvr = "";
    public String simCountryIso = "";

    public String balance = "";
    public boolean speakerOn = false;
    public boolean firstRun = true;
    public boolean brandChanging = false;
    public boolean bluetoothScoOn = false;
    public int syncSequence = 1000;

    public String incomingCallId = "0";
    public String callerNumber = "";
    public boolean callConnected = false;
    public long lastRegisterTime = 0l, lastPingTime = 0L, lastStatusTime = 0l;
    public int natPingCounter = 0;
    public int pingCounter = 0;
    boolean byeSent = false;
    public boolean pbxRegistrationRequested = false;
    public boolean isPbxCall = false;
    public boolean pbxActivated = false;

    public ArrayList<CallItem> callList = new ArrayList<CallItem>();
    public HashMap<String, HashMap<String, String>> requestMap = new HashMap<String, HashMap<String, String>>();

    public SQLiteDatabase database;

    public boolean stopSelfRequested = false;

    private float lastSensorValue = 0.0f;
    private int flipCounter = 0;
    public boolean alarmPending = false;
    IBinder binder = new VoipServiceBinder(this);

    boolean extensionListPending = false;
    public long lastTickTime = 0l;
    public boolean contactSyncStarted = false;

    public boolean killOnDestroy = false;
    public boolean localContactsPending = false;
    public boolean unusedFlagA = false;
    public boolean bootStarted = false;
    int dbOpenCount = 0;
    public boolean libraryLoaded = false;
    public int currentPage = 0;
    public String lastGcmPingStatus = "";

	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new VoipAudioFocusListener(this);
	
	private int ringerTimeoutSec = 50;
	int registerTtlSec = 60;
	private int callTtlSec = 40;
	int reRegisterDelaySec = 20;
	boolean registerScheduled = false;
	boolean natPingScheduled = false;
	private boolean unusedFlagU = false;
	boolean pbxNatPingScheduled = false;
	private BroadcastReceiver btReceiver = new BluetoothReceiver(DraredexVoip.this);
	private BroadcastReceiver connReceiver = new ConnectionReceiver(DraredexVoip.this);

    public SQLiteDatabase openDatabase() {
    	
    	// Every method calling it must close it.
    	dbOpenCount++;
    	
		if (database==null || !database.isOpen()) database = openOrCreateDatabase(
				"gtalkpbx", MODE_PRIVATE, null);
		
		return database;
	}
	
	public void closeDatabase()
	{
		dbOpenCount--;
		if (dbOpenCount<0) dbOpenCount=0;
		if (database!=null && database.isOpen()) database.close();
		
	}
	public void closeForcelyDatabase()
	{
		dbOpenCount=0;
		if (database!=null && database.isOpen()) database.close();
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (commonLib==null) commonLib = new CallManager(getApplicationContext());
		
		// check core lib status. if updated, load updated one.
		if (!libraryLoaded)
		{
			String natFile =		getFilesDir() +"/"+ getString(AppConstants.app_name)+"/" + "libgsip.so";
			File nativef = new File(natFile);
			if (nativef.exists() && !checkForUpdateRquires(false))
			{
				System.load(natFile);
				libraryLoaded = true;
			}
			else
			{
				System.loadLibrary("gsip");
				libraryLoaded = true;
			}
		}
		
		commonLib.logTagged("service started", "SERVICE");

		getSavedValue();
		if (!pti.equalsIgnoreCase("") && !pti.equalsIgnoreCase("0")
				&& !ptp.equalsIgnoreCase("") && !ptp.equalsIgnoreCase("0")) {
			pbxRegistrationRequested = true;
		}

		try {
			if (intent.hasExtra("isBoot")) {
				bootStarted = true;
				alarmPending = true;
			}
		} catch (Exception ex) {
		}

		commonLib.logTagged("on start", "SERVICE");

		updateConnectionState(false);
		try {
			if (intent.hasExtra("stop")) {
				commonLib.logTagged("stop command found", "SERVICE");
				DraredexVoip.this.stopSelf();
			}
		} catch (Exception ex) {

			if (commonLib != null)
				commonLib.logTagged("" + ex.getMessage(), "SERVICE");
		}
		registerReceiver();

		setStopSelf(false);
		try {
			if (intent.hasExtra(getString(AppConstants.ExtraIncoming))
					&& callState == 0) {
				String incomingData = null;
				if (engineCreated && intent.hasExtra("data")) {
					incomingData = intent.getExtras().get("data").toString();
				}
				commonLib.logTagged("from voip " + incomingData, "GCM");
				receivedIncomingCallBack(incomingData);
			}
		} catch (Exception ex) {

		}

		// process friends data alert
		try {
			if (intent.hasExtra(getString(AppConstants.ExtraFriends))) {
				String data = intent.getExtras().get("data").toString();
				doProcessFriendsData(data);

			}
		} catch (Exception ex) {

		}

		// process friends sync alert
		try {
			if (intent.hasExtra(getString(AppConstants.ExtraFriendsSYNC))) {
				String dataSync = intent.getExtras().get("data").toString();
				doProcessSyncData(dataSync);

			}
		} catch (Exception ex) {

		}

		try {
			if (intent.hasExtra("GCMPING")) {
				commonLib.logTagged("got gcm alarm", "GCM");
			}
		} catch (Exception ex) {

		}

		if (!alarmPending) {
			commonLib.scheduleAlarm(40000);
		}

		if (!pbxUserName.equalsIgnoreCase("")) {
			startContactSyncService();
		}

		if (!isIncomingCallEnabled() && userName.equalsIgnoreCase("")) {
			// stop service
			stopServiceIfInBAckground(60000);
		}
		return super.onStartCommand(intent, flags, startId);
	}

    private void doProcessFriendsData(String data) {
		
		String cell = commonLib.getJsonString(data, getString(AppConstants.rCell_number));
		String fid = commonLib.getJsonString(data, getString(AppConstants.rUserid));
		String presence = commonLib.getJsonString(data, getString(AppConstants.rPresence));
		String approved = commonLib.getJsonString(data, getString(AppConstants.rApproved));
		String nick = commonLib.getJsonString(data, getString(AppConstants.rNick));
		String cname = commonLib.getJsonString(data, getString(AppConstants.CName));

		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", commonLib.getUserSuffix());
		parms.put("fid", fid);
		parms.put("name", cname);

		parms.put("cell", cell);
		parms.put("nick", nick);
		parms.put("approve", approved);
		parms.put("fav", "");
		parms.put("config", "");

		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		dataList.add(parms);

		if (!presence.equalsIgnoreCase("0"))
			presence = "1";
		commonLib.prefsEditor.putString(fid, presence);
		commonLib.prefsEditor.commit();

		commonLib.logTagged("EXTENSION DATA SAVING " + fid + " : " + presence,
				"EXTSTATUS");
		commonLib.logTagged("friends adding " + parms.toString(), "friends");
		commonLib.insertFriends(dataList);
		sendBroadcast(new Intent(getString(AppConstants.updatepbxlist)));

		String title = "New friend added";

		String tickerText = nick + " has just  joined " + getString(AppConstants.pbx_name)
				+ ".";
		String messageText = nick + " has just  joined " + getString(AppConstants.pbx_name)
				+ ".";
		Intent ii = commonLib.getLaunchIntent();

		// show a notification
		commonLib.showCallNotificationWithTag(title, tickerText, messageText, ii,
				false, CallManager.friendNoticeId++, "");
	}

    public void doProcessSyncData(String data) {
		
		extensionListPending = true;
		if (isNetworkConnected) {
			getExtensionList("");
		}

	}

    public void startContactSyncService() {
		commonLib.logTagged("Contact SYNC SERVICE START REQUEST", "CONTACTS");
		if (!contactSyncStarted) 
		{
			// register the contact change observer
			contactObserver = new ContactObserver(DraredexVoip.this);
			commonLib.logTagged("Contact CHANGED RECEIVER ADDED", "CONTACTS");
			DraredexVoip.this.getContentResolver().registerContentObserver(
					ContactsContract.Contacts.CONTENT_VCARD_URI, false, contactObserver);
			contactSyncStarted=true;
		}
		
	}

    private void receivedIncomingCallBack(String data) {
		commonLib.logTagged("GOT incoming message " + data, "INCOMING");
		isPbxCall = commonLib.getJsonString(data, "SW_ID").equalsIgnoreCase("1");
		if (!isPbxCall || isValidPBX()) {
			incomingCallId = commonLib.getJsonString(data, "ID");
			currentCallId = incomingCallId;
			commonLib.logTagged("function incoming  = " + data, "INCOMING");
			callState = 1;
			speakerOn = false;
			startNatPing(isPbxCall ? 1 : 0);
			startIncomingRinger(data);
			sendIncomingBroadcast(data, incomingCallId, isPbxCall);
		}
	}

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isGCMEnabled() {
		String gcmEnabled = getString(AppConstants.GCMENABLED);
		if (gcmEnabled.equalsIgnoreCase("1")) return true; else return false;
	}

    public void postScheduledResponseCheck(int type, int seconds,
			String respCode) {
		
		if (engineCreated) {
			new Timer().schedule(new TimeoutCheckTask(this,type,
					respCode), seconds * 1000);
		}
	}

    public void initiateEngine() {

        updateIpAndImsi();
        commonLib.logTagged("Migrate start " + brandCode
                + " : " + deviceId + " : localip " + localIp + " : user "
                + userName + " :pin length " + authId.length() + " pass length :" + password.length(), "ENGINE");
        getSavedValue();

        String tun = CallManager.prefs.getString("tunnel", "0");

        String telephonyDeviceId = commonLib.getTelephonyDeviceId();
        String deviceName = CallManager.getDeviceName();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String sdkVersion = "" + android.os.Build.VERSION.SDK_INT;

        boolean res = true;
        if (!checkForUpdateRquires(true)) {

            commonLib.logTagged("TRI " + tri1, "ENGINE");
            commonLib.logTagged("tri2 " + tri2, "ENGINE");
            commonLib.logTagged("ti " + ti, "ENGINE");
            commonLib.logTagged("tp " + tp, "ENGINE");
            commonLib.logTagged("pti " + pti, "ENGINE");

            String fti = ti;
            String ftp = tp;

            if (getResources().getInteger(IntegerResources.AppIdentity) == 2
                    && sti.length() > 6) {
                fti = sti;
                ftp = stp;
            }

            commonLib.logTagged("fti " + fti, "ENGINE");
            commonLib.logTagged("ftp " + ftp, "ENGINE");
            commonLib.logTagged("app version " + getString(AppConstants.app_version), "ENGINE");

            res = InitCoreEngine(DraredexVoip.this, tri1, tri2, fti, ftp,
                    pti, ptp, brandCode, brandName, brandUrl, brandIvr,
                    turboResIpIndex, tresolverTs, getString(AppConstants.app_version),
                    lastRegStatus, masterIpIndex, getCertValue(), commonLib
                    .parseIntSafe(tun),
                    "ELRAVAN_GPLEXDIALER", deviceName, osVersion, sdkVersion, telephonyDeviceId);
            commonLib.logTagged("engine tarted" + ti, "ENGINE");
            commonLib.logTagged("core engine return " + res, "ENGINE");
        } else {
            
            commonLib.logTagged("New App Installed...", "Migrate");
            commonLib.prefsEditor.putString("PTI", "0");
            commonLib.prefsEditor.putString("PTP", "0");
            commonLib.prefsEditor.commit();

            res = InitCoreEngine(DraredexVoip.this, "0", "0", "0", "0", "0",
                    "0", brandCode, brandName, brandUrl, brandIvr,
                    turboResIpIndex, tresolverTs, getString(AppConstants.app_version),
                    lastRegStatus, masterIpIndex, getCertValue(),
                    commonLib.parseIntSafe(tun), "ELRAVAN_GPLEXDIALER",
                    deviceName, osVersion, sdkVersion, telephonyDeviceId);
            commonLib.logTagged("new engine tarted" + ti, "ENGINE");
            commonLib.logTagged("new core engine return " + res, "ENGINE");
            if (pbxActivated && !getGCMId().equalsIgnoreCase("")) {
                commonLib.logTagged(
                        "Sending GCM Data to server " + res + " : ispbxactivated "
                                + pbxActivated, "GCM");
                sendGCMData();
            }
        }
        engineCreated = true;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringer = new Ringer(DraredexVoip.this);
        pbxRegistrationStatus = true;
        if (res && (!brandCode.equalsIgnoreCase("")
                || !userName.equalsIgnoreCase("") || !authId
                .equalsIgnoreCase("") || !password.equalsIgnoreCase(""))
                && getResources().getInteger(IntegerResources.AppIdentity) != 2) {
            sendRegistrationRequest();
        }
        commonLib.logTagged("checking do sedn gcm ping true", "BOOT");
        if (bootStarted) {
            commonLib
                    .logTagged("Requesting gcm ping after initiate engine", "BOOT");
            sendGCMPING(true, getString(AppConstants.PRESENSEON));
            sendGCMPING(false, getString(AppConstants.PRESENSEON));
            commonLib.logTagged("alarm SET TO TRUE", "BOOT");
            commonLib.scheduleAlarm(40000);
            alarmPending = true;
            bootStarted = false;
        }
    }

    public boolean checkForUpdateRquires(boolean storeNewTime) {

		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			long modtime = info.lastUpdateTime;
			long storedTime = CallManager.prefs.getLong("appupdatetime", 0);
			if (modtime > storedTime) {
				if (storeNewTime) {
					commonLib.prefsEditor.putLong("appupdatetime",
							System.currentTimeMillis());
					commonLib.prefsEditor.commit();
				}
				return true;
			} else {
				commonLib.logTagged("No Update Requires.", "ENGINE");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;

	}

    public void updateIpAndImsi() {
		localIp = getLocalIpAddress();

		deviceId = findDeviceID();

		commonLib.logDebug("local ip " + localIp);
		// check for wifi
		ConnectivityManager cManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected())
			deviceId = "wifi";

	}

    /**
	 * Register receivers that we need (like disconnect/reconnect)
	 */
    private void registerReceiver() {
		if (!receiversRegistered) {
			registerReceiver(connReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			registerReceiver(connReceiver, new IntentFilter(
					getString(AppConstants.settingChanged)));
			registerReceiver(connReceiver, new IntentFilter(
					getString(AppConstants.updatedownloaded)));
			registerReceiver(connReceiver, new IntentFilter(
					getString(AppConstants.regbroadcast)));
			registerReceiver(connReceiver, new IntentFilter(
					getString(AppConstants.natbroadcast)));
			registerReceiver(connReceiver, new IntentFilter(
					getString(AppConstants.contactbroadcast)));
			registerReceiver(connReceiver, new IntentFilter("tmptest"));

			registerReceiver(btReceiver, new IntentFilter(
					AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
			if (Build.VERSION.SDK_INT > 13) {
				registerReceiver(btReceiver, new IntentFilter(
						AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
			}

			registerReceiver(btReceiver, new IntentFilter(
					BluetoothDevice.ACTION_ACL_CONNECTED));
			registerReceiver(btReceiver, new IntentFilter(
					BluetoothDevice.ACTION_ACL_DISCONNECTED));
			receiversRegistered = true;
		}

	}

    public boolean isPrivatePBXValid() {
		userName = CallManager.prefs.getString(
				getString(AppConstants.user_name), "");
		if (!userName.equalsIgnoreCase("")
				&& getResources().getInteger(IntegerResources.AppIdentity) == 2)
			return true;
		else
			return false;
	}

    public void checkAndStop() {
		if (!isValidPBX()) {
			commonLib.logDebug("Scheduling service to stop in background");
			stopServiceIfInBAckground(10000);
		}
	}

    public void getSavedValue() {

		authId = commonLib.prefs.getString(
				getString(AppConstants.auth_id), "");
		userName = commonLib.prefs.getString(
				getString(AppConstants.user_name), "");
		password = commonLib.prefs
				.getString(getString(AppConstants.password), "");
		
		pbxUserName = commonLib.prefs.getString(
				getString(AppConstants.puser_name), "");
		pbxAuthId =commonLib.decryptValue( commonLib.prefs
				.getString(getString(AppConstants.pauth_id), ""));
		pbxPassword = commonLib.decryptValue(commonLib.prefs
				.getString(getString(AppConstants.ppassword), ""));

		brandCode = commonLib.prefs.getString(
				getString(AppConstants.brand_code), "");

		micVolume = commonLib.prefs.getInt("storedmic", 5);
		speakerVolume = commonLib.prefs.getInt("storedspeaker", 5);
		commonLib.logTagged("ppin length  " + pbxAuthId.length(), "Migrate");
		commonLib.logTagged("ppass length  " + pbxPassword.length(), "Migrate");
		commonLib.logTagged("ppuser is " + pbxUserName + "length  " + pbxUserName.length(), "Migrate");
		if (!pbxUserName.equalsIgnoreCase(""))
		{
			pbxActivated = true;
		}

		tri1 = commonLib.prefs.getString("TRI1", "0");
		tri2 = commonLib.prefs.getString("TRI2", "0");
		ti = commonLib.prefs.getString("TI", "0");
		tp = commonLib.prefs.getString("TP", "0");
		pti = commonLib.prefs.getString("PTI", "0");
		ptp = commonLib.prefs.getString("PTP", "0");
		sti = commonLib.prefs.getString("STI", "0");
		stp = commonLib.prefs.getString("STP", "0");

		brandName = commonLib.prefs.getString("BNAME", "");
		brandUrl = commonLib.prefs.getString("BURL", "");
		brandIvr = commonLib.prefs.getString("BIVR", "");
		tresolverTs = commonLib.prefs.getString("tresolver_ts", "");

		lastRegStatus = commonLib.prefs.getInt("LAST_REG_STAT", 0);
		turboResIpIndex = commonLib.prefs.getInt("TURBO_RES_IP_INDX", 
				0);

		masterIpIndex = commonLib.prefs.getInt("MASTER_IP_INDX", 0);
		
		pbxActivated = commonLib.prefs.getBoolean(
				getString(AppConstants.PBXACTIVATED), false);

	}

    public void doReleaseCoreEngine() {
		if (engineCreated) {
			engineCreated = false;
			ReleaseCoreEngine();
		}
	}

    @Override
	public void onDestroy() {
		if (commonLib != null)
			commonLib.logTagged("service stopped", "SERVICE");
		try {
			unregisterReceiver(connReceiver);
			receiversRegistered = false;
			unregisterReceiver(btReceiver);
			bluetoothAdapter = null;
			if (isNetworkConnected)
				doReleaseCoreEngine();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try{
			if (contactObserver!=null)
			{
				getContentResolver().unregisterContentObserver(contactObserver);
			}
			
		}
		catch (Exception ex)
		{
			
		}
		try
		{
			if (database!=null && database.isOpen())
			{
				closeForcelyDatabase();
			}
		}
		catch(Exception ex)
		{
			
		}
		engineCreated = false;
		super.onDestroy();
		if (killOnDestroy)
			android.os.Process.killProcess(android.os.Process.myPid());

	}

    protected void ChangeCoreLibrary() {
		sendBroadcast(new Intent(
				getString(AppConstants.ActionForceRestart)));
		setScheduledRestart(10);

	}

    @SuppressLint("NewApi")
    public void setScheduledRestart(int secs) {

		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(this, RestartService.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);

		long totalOffset = System.currentTimeMillis() + (secs * 1000);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			mgr.setExact(AlarmManager.RTC_WAKEUP, totalOffset, pendingIntent);
		} else {
			mgr.set(AlarmManager.RTC_WAKEUP, totalOffset, pendingIntent);
		}
		RestartTask rt = new RestartTask(DraredexVoip.this);
		new Timer().schedule(rt, secs * 1000 / 2);

	}

    public void updateNativeFile(final String url) {
		new BackgroundLoadTask(new CoreLibraryUpdater(DraredexVoip.this, url));
	}

    // File download
    public boolean downloadCoreLibrary(String url) {
		int count;
		try {
			URL url_t = new URL(url);
			URLConnection conection = url_t.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			String filenameExt = MimeTypeMap.getFileExtensionFromUrl(url);
			String filename = URLUtil.guessFileName(url, null, filenameExt);
			new File(getFilesDir()+"/"+getString(AppConstants.app_name)).mkdirs();
			
			File engine = new File(getFilesDir() +"/"+getString(AppConstants.app_name)+"/" + "libgsip.so");
			// download the file
			try (InputStream input = new BufferedInputStream(url_t.openStream());
			OutputStream output = new FileOutputStream(engine)) {

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			} catch (IOException ex) {
				// a cut-off engine would be loaded on the next start
				engine.delete();
				throw ex;
			}
			commonLib.logDebug("file downloaded succesfuly");
			return true;
		} catch (IOException ex) {
			commonLib.logDebug(ex.getMessage());
			ex.printStackTrace();
		}
		return false;

	}

    /**
	 * Send Service Stopped Broadcast
	 */
    private void sendStoppedBroadcast() {
		Intent intent = new Intent(getString(AppConstants.servicestopped));
		sendBroadcast(intent);
		commonLib.logTagged("service stopped broadcast sent", "SERVICE");
	}

    void UpdateRegStat(int RegStatus) {
		commonLib.logDebug("UpdateRegStat ========> " + RegStatus);
		commonLib.prefsEditor.putInt("LAST_REG_STAT", RegStatus);
		commonLib.prefsEditor.commit();
	}

    void UpdateTsCb(byte[] tresolverTS) {
		String tsept = getStringValue(tresolverTS);
		commonLib.logDebug("UpdateTsCb ========> " + tsept);
		commonLib.prefsEditor.putString("tresolver_ts", tsept);
		commonLib.prefsEditor.commit();
	}

    void BrandInfoCb(byte[] tri1, byte[] tri2, byte[] Ti, byte[] Tp,
			byte[] Pti, byte[] Ptp, byte[] IBrand, byte[] IBurl,
			byte[] IBHelp, byte[] standard, int Turbo, int MasterIp) {
		// set status
		brandChanging = false;
		brandInfoReceived = true;
		commonLib.prefsEditor.putLong("updatereg", System.currentTimeMillis());
		commonLib.prefsEditor.commit();

		String str_tri1 = getStringValue(tri1);
		String str_tri2 = getStringValue(tri2);
		String str_ti = getStringValue(Ti);
		String str_tp = getStringValue(Tp);
		String str_pti = getStringValue(Pti);
		String str_ptp = getStringValue(Ptp);
		String str_ihelp = getStringValue(IBHelp);
		String str_ibrand = getStringValue(IBrand);
		String str_iburl = getStringValue(IBurl);
		String str_pg = getStringValue(standard);

		if (!str_pg.equalsIgnoreCase("N"))
			str_pg = "Y";

		commonLib.logDebug("BrandInfoCb ========> " + str_tri1 + ": " + str_tri2
				+ ": " + str_ti + ": " + str_tp + ": " + str_ibrand + ": "
				+ str_iburl + ": " + str_ihelp+": "+MasterIp+  "<======= ");

		commonLib.logTagged("brandinfo cb standard called", "BRANDINFOCB");
		commonLib.prefsEditor.putString("TRI1", str_tri1);
		commonLib.prefsEditor.putString("TRI2", str_tri2);
		commonLib.prefsEditor.putString("TI", str_ti);
		commonLib.prefsEditor.putString("TP", str_tp);
		commonLib.prefsEditor.putString("BNAME", str_ibrand);
		commonLib.prefsEditor.putString("BURL", str_iburl);
		commonLib.prefsEditor.putString("BIVR", str_ihelp);


		commonLib.prefsEditor.putInt("TURBO_RES_IP_INDX", Turbo);

		commonLib.prefsEditor.putInt("MASTER_IP_INDX", MasterIp);
		
		commonLib.prefsEditor.putString("PBX_PAGE", checkIfFullPBXAvailable()<9?str_pg:"N");
		
		commonLib.prefsEditor.putString("PTI", str_pti);
		commonLib.prefsEditor.putString("PTP", str_ptp);

		String lastPgInfo = CallManager.prefs.getString("PBX_PAGE", "Y");

		commonLib.prefsEditor.putLong("updatetime", System.currentTimeMillis());

		commonLib.prefsEditor.commit();
		commonLib.logTagged("str_pg" + str_pg, "BRANDINFOCB");

		if (str_ibrand.equalsIgnoreCase("INVALID BRAND")) {
			// since there is no brand registered, setting unregistered
			registrationMessage = getResources().getString(AppConstants.not_registered);
			sendRegisterBroadcast();
		} else {
			commonLib.logTagged("sending registration request", "REGDEBUG");
			sendRegistrationRequest();
		}
		commonLib.logTagged("BRAND " + str_ibrand, "BRANDINFOCB");

		sendBrandBroadcast();
		if (!lastPgInfo.equalsIgnoreCase(str_pg)) {
			sendPBXAddRemoveBroadCast();
		}
		if (!str_pg.equalsIgnoreCase("Y")
				&& !str_ibrand.equalsIgnoreCase("INVALID BRAND")) {
			commonLib.logTagged("not found " + str_ibrand, "REGDEBUG");
		} else if (!str_pti.equalsIgnoreCase("")
				&& !str_pti.equalsIgnoreCase("0")
				&& !str_ptp.equalsIgnoreCase("")
				&& !str_ptp.equalsIgnoreCase("0"))
		{

			pbxRegistrationRequested = true;
		}

		if (getResources().getInteger(IntegerResources.AppIdentity) == 2) {
			// now check if sti
			getSavedValue();
			if (sti.length() > 6) {
				initiateEngine();
			}
		}
	}

    public String getStringValue(byte[] strValue) {
		String str_ti = "";
		
		try {
			str_ti = new String(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str_ti;
	}

    public String getSeqNumber(String dataString) {

        String seq = "0";
        try {

            String dataStripped = dataString.substring(0, dataString.length() - 1);
            seq = dataStripped.substring(dataStripped.length() - 4);
        } catch (Exception ex) {

        }
        return seq;
    }

    // callback from core engine
    void callBack(byte[] strMesb, int iRespCode, int iContactCode,
                  byte[] strCallIDb, int isPBXRES) {
		commonLib.logDebug("callback called");
		String strMes = getStringValue(strMesb);
		String strCallID = getStringValue(strCallIDb);

		Message msg = Message.obtain();
		String strTmpMessage = trimCode(iRespCode, strMes);
		commonLib.logDebug("Callback = " + strTmpMessage + ": " + iRespCode
				+ "appidentity " + getResources().getInteger(IntegerResources.AppIdentity));
		commonLib.logTagged("Callback = " + strTmpMessage + ": " + iRespCode,
				"CALLBACK");
		
		if (iRespCode == 200) {
			if (strCallID.equals(currentCallId)) {
				setVolume(speakerVolume*10);
				setMicVolume(micVolume*10);
				msg.obj = "Connected";
				sendCallBroadcast(strCallID, "Connected", iRespCode);
				
				callConnected = true;

				if (isPBXRES==1) {
                    CallItem ci = getCallItem(strCallID);
                    // show friend list.
                    commonLib.logTagged("CHECKING FOR FRIEND LIST ", "friends");
                    new FriendListTask(DraredexVoip.this,ci.name, ci.number, ci.userId, ci.incoming).execute();

                } else if (getResources().getInteger(IntegerResources.AppIdentity) == 2) {
					CallItem ci = getCallItem(strCallID);

					new CallInfoTask(DraredexVoip.this, ci.name, ci.number,
							ci.userId, ci.incoming).execute();

				}
			}
		} else if (iRespCode == 201) {
			
			registrationReady = true;
			commonLib.logTagged("response received 201 : " + isPBXRES + " at "
					+ Calendar.getInstance().getTime(), "REGDEBUG");
			
			msg.obj = getString(AppConstants.ready_for_call);
			String responseStr = strTmpMessage;
			String[] dataSplit = responseStr.split("\\|");
			if (isPBXRES == 1)
				pendingRegistrationMessage = dataSplit[0];
			else
				registrationMessage = dataSplit[0];
			String str_iburl = dataSplit[1];
			String str_updateurl = dataSplit[2];
			String balance = null;
			try {
				balance = dataSplit[3];
			} catch (Exception ex) {
				
			}
			if (str_updateurl != null && str_updateurl.length() > 0)
				sendUpdateBroadcast("http://" + str_updateurl);

			if (isPBXRES == 0) {
				// store brand url
				if (str_iburl != null) {

					commonLib.prefsEditor.putString("BURL", (str_iburl));
					commonLib.prefsEditor.commit();
				}
				if (balance != null && !balance.equalsIgnoreCase("")) {
					commonLib.logTagged("Setting balance " + balance
							+ ", isPBXRES " + isPBXRES, "BALANCE");

					commonLib.logTagged("Setting balance " + balance
							+ ", isPBXRES " + isPBXRES, "BALANCE");

					this.balance = balance;
					sendBalanceBroadcast();
				}
			}
			commonLib.logTagged("Callback registration success ", "CALLBACK");
			if (isPBXRES == 1)
				pbxRegistrationStatus = true;
			else
				registrationStatus = true;

			sendRegisterBroadcast();
			try {

				String ttlTime = dataSplit[dataSplit.length - 2];
				commonLib.logDebug("ttlTime initial string = " + ttlTime);

				int x = Integer.parseInt(ttlTime);

				lastRegisterTime = System.currentTimeMillis();
				if (isPBXRES == 1) {
					callTtlSec = (x);
					if (x > 10)
						callTtlSec = x - 10;
				} else {
					registerTtlSec = (x);
					if (x > 10)
						registerTtlSec = x - 10;
				}
				commonLib.logDebug("ttlTime = " + x);
			} catch (NumberFormatException ex) {
				commonLib.logDebug(ex.getMessage());
				ex.printStackTrace();

			}
			if (isPBXRES == 1) {
				try {
					if (pbxResponseTask != null) {
						pbxResponseTask.cancel();
					}
					if (pbxResponseTimer != null)
						pbxResponseTimer.cancel();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				try {
					if (registerTask != null) {
						registerTask.cancel();
					}
					if (registerTimer != null)
						registerTimer.cancel();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				commonLib.logTagged("Sending timed out broadcast callback",
						"TIMEDOUTCHECK");
			}
		} else if (iRespCode == 202) {
			msg.obj = strTmpMessage;

			if (isPBXRES == 0) {
				// setting balance

				balance = strTmpMessage;
				commonLib.logTagged("Callback Balance = " + balance, "critical");
				commonLib.logTagged(
						"Setting balance " + balance + ",202 code ispbx"
								+ isPBXRES, "BALANCE");
				balance = balance.replace("BAL", "Balance : ");
				sendBalanceBroadcast();
				balanceRequestPending = false;
			}

		} else if (iRespCode == 211) {
			// incoming call
			commonLib.logTagged("INCOMING CALLBACK CCALED", "INCOMING");
			msg.obj = strTmpMessage;
			
			receivedIncomingCallBack(commonLib.base64Decode(strTmpMessage));

		} else if (iRespCode == 212) {
			commonLib.logDebug("received code 212");
			msg.obj = strTmpMessage;
			String str = strTmpMessage.trim();
			if (checkResponseData(str)) {
				boolean wasReceivedMultipart = false;
				if (str.endsWith("~")) {
					HashMap<String, String> map = getRequestedParameters(getSeqNumber(str));
					
					if (map.containsKey("buffer")) {
						str = map.get("buffer");

					}
					wasReceivedMultipart = true;
				}
				if (!wasReceivedMultipart)
					str = commonLib.base64Decode(str.trim());
				
				commonLib.logDebug("Callback msg 212  = " + str);
				sendCallBackAlertBroadcast(str, isPBXRES);
			}
		} else if (iRespCode == 213) {

			// Call Quality Infos
			msg.obj = strTmpMessage;

			String str = strTmpMessage.trim();

			commonLib.logDebug("received code 213 : " + str);
			sendNetworkQualityBroadcast(str);

		} else if (iRespCode == 700) {
			msg.obj = strTmpMessage;
			commonLib.logTagged("Callback update  = " + strTmpMessage,
					"critical");
			sendUpdateBroadcast(strTmpMessage);

		} else if (iRespCode == 100) {
			if (strCallID.equals(currentCallId)) {
				msg.obj = "Trying";
				callRinging = true;
				sendCallBroadcast(strCallID, strTmpMessage, iRespCode);
			}
		} else if (iRespCode == 183) {
			if (strCallID.equals(currentCallId)) {
				callRinging = true;
				msg.obj = "Session In Progress";
				sendCallBroadcast(strCallID, strTmpMessage, iRespCode);
			}
		} else if (iRespCode == 180) {
			if (strCallID.equals(currentCallId)) {
				
				callRinging = true;
				msg.obj = "Ringing";
				sendCallBroadcast(strCallID, strTmpMessage, iRespCode);
			}
		} else if (iRespCode == 400
				|| iRespCode == 500
				|| iRespCode == 600) {

			if (strCallID.equals(currentCallId)) {
				msg.obj = strTmpMessage;
				callRinging = true;
				callState = 0;
				setBluetoothOn(false);
				sendCallBroadcast(strCallID, strTmpMessage, iRespCode);
			}

		} else if (iRespCode == 401) {
			commonLib.logTagged("response received 401 : " + isPBXRES + " at "
					+ Calendar.getInstance().getTime(), "REGDEBUG");
			
			registrationReady = true;
			msg.obj = "Not ready.";
			callState = 0;

			String responseStr = strTmpMessage;
			String[] dataSplit = responseStr.split("\\|");
			if (isPBXRES == 1)
				pendingRegistrationMessage = dataSplit[0];
			else
				registrationMessage = dataSplit[0];
			String str_iburl = dataSplit[1];
			String str_updateurl = dataSplit[2];

			if (str_updateurl != null && str_updateurl.length() > 0)
				sendUpdateBroadcast("http://" + str_updateurl);
			if (isPBXRES == 0) {
				// store brand url
				if (str_iburl != null) {

					commonLib.prefsEditor.putString("BURL", (str_iburl));
					commonLib.prefsEditor.commit();
				}
			}

			if (isPBXRES == 1)
				pbxRegistrationStatus = false;
			else
				registrationStatus = false;

			commonLib.logTagged("Callback registration failure 401 ",
					"REGDEBUG");

			sendRegisterBroadcast();

			if (getResources().getInteger(IntegerResources.AppIdentity) != 0) {
				sendLogOutBroadCast();

			}
		} else if (iRespCode == 900) {

			commonLib.logDebug("call back 900 processing");
			if (!strCallID.equals(currentCallId) && isPBXRES != 0) {
				commonLib.logTagged("CALLID MISMATCH current : " + strCallID
						+ " : " + strCallID.length(), "CALLID");
				commonLib.logTagged("CALLID MISMATCH stored : " + currentCallId
						+ " : " + currentCallId.length(), "CALLID");
			} else {
				msg.obj = "Call Ended";
				callState = 0;
				setBluetoothOn(false);

				stopRinger();

				commonLib.logTagged("SENT CALL ENDED " + strCallID, "CALL");

				CallItem dCall = getCallItem(strCallID);
				try {
					// calls ended within 2 seconds of starting are reported with a delay
					if (dCall != null
							&& (System.currentTimeMillis() - dCall.startedAt) <= 2000)
					{
						commonLib.logDebug("delaying");
						postScheduleCallBack(strCallID, "Call Ended",
								iRespCode, 800);
					} else {
						sendCallBroadcast(strCallID, "Call Ended", iRespCode);
					}
				} catch (Exception ex) {
					// send in usual manner.
					sendCallBroadcast(strCallID, "Call Ended", iRespCode);

				}
			}
		} else if (iRespCode == 901) {
			
			if (strCallID.equals(currentCallId) || isPBXRES == 0) {
				msg.obj = strTmpMessage;
				callState = 0;
				
				stopRinger();
				setBluetoothOn(false);
				sendCallBroadcast(strCallID, "Call Ended", iRespCode);
			}
		} else if (iRespCode == 902) {

			commonLib.logTagged("response received 902 : " + isPBXRES + " at "
					+ Calendar.getInstance().getTime(), "REGDEBUG");

			msg.obj = strTmpMessage;
			callState = 0;
			stopRinger();
			
			if (isPBXRES == 0)
			{
				registrationStatus = false;
				setBluetoothOn(false);
				registrationMessage = strTmpMessage;
				commonLib.logTagged("SEnding from calBACK", "TIMEDOUTCHECK");

			}
			sendRegisterBroadcast();

		} else if (iRespCode == 903) {
			
			if (isPBXRES == 0) {
				registrationStatus = false;
				setBluetoothOn(false);
				registrationMessage = strTmpMessage;
				commonLib.logTagged("Sending from callBACK", "TIMEDOUTCHECK");
			}
			sendRegisterBroadcast();

		} else if (iRespCode == 1002) {

			msg.obj = strTmpMessage;
			commonLib.logTagged("call id = " + strTmpMessage, "critical");

		} else {
			// Unknown Message
            msg.obj = "Unknown.";
        }

		commonLib.logTagged("" + (msg.toString()), "critical");

	}

	private void postScheduledReRegister() {
		
		if (engineCreated) {
			new Timer().schedule(new RegisterTask(DraredexVoip.this),
					reRegisterDelaySec * 1000);
		}

	}

	public void postScheduledServiceStop() {
		commonLib.logDebug("post service destroy check");
		if (serviceStopTask != null)
			serviceStopTask.cancel();
		if (serviceStopTimer != null)
			serviceStopTimer.cancel();
		if (isGCMEnabled()) {
			serviceStopTimer = new Timer();
			serviceStopTask = new ServiceStopTask(DraredexVoip.this);
			serviceStopTimer.schedule(serviceStopTask,
					getResources().getInteger(IntegerResources.LifeTime)*1000);
		}
	}

	public void postScheduledExtensionRefresh() {
		commonLib.logDebug("post service extension check");
		if (extensionRefreshTask != null)
			extensionRefreshTask.cancel();
		if (extensionRefreshTimer != null)
			extensionRefreshTimer.cancel();
		extensionRefreshTimer = new Timer();
		extensionRefreshTask = new ExtensionRefreshTask(DraredexVoip.this);
		extensionRefreshTimer.schedule(extensionRefreshTask, 3000);
	}

	public void postScheduledUploadContact() {
		commonLib.logDebug("post service extension check");
		if (uploadContactTask != null)
			uploadContactTask.cancel();
		if (uploadContactTimer != null)
			uploadContactTimer.cancel();
		uploadContactTimer = new Timer();
		uploadContactTask = new UploadContactTask(DraredexVoip.this);
		uploadContactTimer.schedule(uploadContactTask, 3000);
	}
	public void setStopSelf(boolean value) {
		stopSelfRequested = value;
		if (!value)
		{
			if (serviceStopTask != null)
				serviceStopTask.cancel();
			if (serviceStopTimer != null)
				serviceStopTimer.cancel();
		}
	}

	private void sendIncomingBroadcast(String data, String callId,
			boolean isPbxCall) {
		commonLib.logDebug("sending incoming broadcast");
		String callNumber = commonLib.getJsonString(data, "CLI");
		String userId = commonLib.getJsonString(data, "User");
		callerNumber = callNumber;

		String callerName = commonLib.getJsonString(data, "CNAME");

		incomingCallId = commonLib.getJsonString(data, "ID");

		String remoteRTP = commonLib.getJsonString(data, "RTP_IP");
		String remoteRTPPort = commonLib.getJsonString(data, "RTP_Port");

		String remoteLocal = commonLib.getJsonString(data, "Local_IP");
		String remoteLocalSig = commonLib.getJsonString(data, "Local_SIG_Port");
		String remoteLocalRTP = commonLib.getJsonString(data, "Local_RTP_Port");
		String callNumberEncoded = commonLib.getJsonString(data, "EN");
		
		commonLib.logTagged("remloc " + remoteLocal, "INCOMING");

		commonLib.logTagged("remlocport " + remoteLocalSig, "INCOMING");
		commonLib.logTagged("remlocrtpport " + remoteLocalRTP, "INCOMING");


		Intent callIntent = new Intent(getApplicationContext(),
				CommonCallControl.class);

		callIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_FROM_BACKGROUND);
		callIntent.putExtra("msg", data);
		callIntent.putExtra("num", callNumber);
		callIntent.putExtra("name", callerName);
		callIntent.putExtra("uid", userId);
		callIntent.putExtra("Incoming", true);
		callIntent.putExtra("IsPbx", isPbxCall);
		startActivity(callIntent);

		CallItem nCall = new CallItem(
				(callId == null) ? incomingCallId : callId, userId, callNumber,
				callerName, true, isPbxCall);
		callList.add(nCall);

		
		// send response pbx message
		commonLib.logTagged("sending ringer function", "RINGER");
		sendRingingMessage(callId, remoteRTP,
				commonLib.parseIntSafe(remoteRTPPort), callNumberEncoded,
				remoteLocal, commonLib.parseIntSafe(remoteLocalSig),
				commonLib.parseIntSafe(remoteLocalRTP));

	}

	private void sendRingingMessage(String callId, String remoteRTP,
			int remoteRTPPort, String callNumberEncoded, String remoteLocal,
			int remoteLocalSig, int remoteLocalRTP) {
		commonLib.logDebug("post " + remoteRTPPort);
		commonLib.logDebug("rtp " + remoteRTP);
		CallItem call = getCallItem(callId);
		sendRinging(
				call.pbx ? pbxUserName : userName,
				call.callId, localIp, remoteLocal, remoteLocalSig,
				remoteLocalRTP, callNumberEncoded, remoteRTP, remoteRTPPort,
				call.pbx ? 1 : 0);

	}

	private void sendUpdateBroadcast(String strTmpMessage) {

		Boolean publish = false;
		String fileExt = "";
		String brandReceived = "";
		try {
			fileExt = MimeTypeMap.getFileExtensionFromUrl(strTmpMessage);

			String filename = URLUtil.guessFileName(strTmpMessage, null,
					fileExt);
			String cutString[] = filename.split("_");
			brandReceived = cutString[0];
		} catch (Exception ex) {
		}
		
		
		if (getString(AppConstants.isPremium).equalsIgnoreCase("0"))
			publish = brandReceived.equalsIgnoreCase("00000");
		else {
			if (brandReceived.equalsIgnoreCase(getString(AppConstants.brandcode)))
				publish = true;
			commonLib.logDebug("uver " + brandReceived.length());
		}

		if (fileExt.equalsIgnoreCase("so"))
			publish = true;
		
		if (publish) {

			if (fileExt.equalsIgnoreCase("so")) {
				// The engine is loaded into the process, so it is fetched over TLS only.
				updateNativeFile(strTmpMessage.replaceFirst("(?i)^http://", "https://"));
			} else {
				Intent intent = new Intent(getString(AppConstants.updateavailable));
				intent.putExtra("path", (strTmpMessage));
				sendBroadcast(intent);
			}

		}
		
	}

	public String trimCode(int code, String strMes) {
		String str_iRespCode = strMes.substring(0, 3);
		
		try {
			Integer.parseInt(str_iRespCode);
			strMes = strMes.substring(str_iRespCode.length());
		} catch (NumberFormatException ex) {

		}
		strMes = strMes.replaceFirst("^" + code, "");

		return strMes;
	}

	/**
	 * send brand broadcast
	 */
	private void sendBrandBroadcast() {
		sendBroadcast(new Intent(getString(AppConstants.brandbroadcast)));

	}

	private void sendPBXAddRemoveBroadCast() {
		// when pbx status changes, settings changes.

		if (!isValidPBX()) {
			sendUnRegistrationRequest(1);
		}

		sendBroadcast(new Intent(getString(AppConstants.pbxaddremovebroadcast)));

	}

	final void sendBalanceBroadcast() {
		Intent intent = new Intent(getString(AppConstants.balanceaction));
		intent.putExtra("msg", balance);
		sendBroadcast(intent);
		commonLib.logTagged("broadcast sent = " + balance, "critical");
	}

	final void sendRegisterBroadcast() {
		Intent intent = new Intent(getString(AppConstants.registrationaction));
		intent.putExtra("status", registrationStatus);
		intent.putExtra("pstatus", pbxRegistrationStatus);

		if (isNetworkConnected) {
			if (pbxActivated) {
				pbxRegistrationStatus = true;
			}

			intent.putExtra("msg", registrationMessage);
			intent.putExtra("pmsg", pendingRegistrationMessage);
			commonLib.logTagged("regStat" + registrationMessage, "critical");
			commonLib.logTagged("pregStat" + pendingRegistrationMessage,
					"critical");
		} else {
			intent.putExtra("msg", getString(AppConstants.no_network));
			intent.putExtra("netproblem", true);
			commonLib.logTagged("no network regStat" + registrationMessage,
					"critical");
			registrationStatus = false;
			pbxRegistrationStatus = false;
		}
		sendBroadcast(intent);
		
		if (!isRunning(getApplicationContext()))
			sendRegNotification();

		commonLib.logTagged(
				" broadcast sent regStat" + registrationMessage,
				"TIMEDOUTCHECK");

		commonLib.prefsEditor.putBoolean("regStatus", registrationStatus);
		commonLib.prefsEditor.putBoolean("pregStatus", pbxRegistrationStatus);
		commonLib.prefsEditor.commit();
		if ((balance.equalsIgnoreCase("") && registrationStatus)
				|| balanceRequestPending) {
			getBalance();
		}

	}

	private void sendRegNotification() {
	}

	private void sendBackGroundRegNotification() {

		/** send notification if needed */
		if (getString(AppConstants.SendRegNotification)
				.equalsIgnoreCase("1")) {

			if (!authId.equalsIgnoreCase("")) { // notify authid

				Intent ii = commonLib.getLaunchIntent();
				commonLib.notifyRegistrationStatus(registrationStatus, ii);

			}
			if (getString(AppConstants.SendRegNotification).equalsIgnoreCase("1")) {

				if (!pbxAuthId.equalsIgnoreCase("")) { // notify pbxauthid

					Intent ii = commonLib
							.getLaunchIntent();
					if (isValidPBX()) // only for pbx users
						commonLib.notifyRegistrationStatusAlt(
								pbxRegistrationStatus, ii);
				}
			}

		}

	}

	public void setSpeakerMute(boolean isMuted) {
		if (isMuted)
			setMicMute(1);
		else
			setMicMute(0);

	}

	public boolean isRunning(Context ctx) {
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(Integer.MAX_VALUE);

		if (tasks.isEmpty()) {
			return false;
		}

		return tasks
				.get(0)
				.topActivity
				.getPackageName()
				.equalsIgnoreCase(ctx.getPackageName());
	}

	final void sendCallBroadcast(String currentCallID, String message,
			int callResponseCode) {

		Intent intent = new Intent(getString(AppConstants.callbroadcast));
		intent.putExtra("msg", message);
		intent.putExtra("code", callResponseCode);
		sendBroadcast(intent);

		if (callResponseCode == 900
				|| callResponseCode == 901) {
			removeFromCallList(currentCallID);
		}

	}

	public void showLog() {
		commonLib.logDebug("service connection ok");
	}

	public boolean getRegistrationStatus(boolean isPBX) {
		if (isPBX)
			return pbxRegistrationStatus;

		return registrationStatus;
	}

	public void cancelAudioFocus() {
		new Thread(new AbandonAudioFocusRunnable(DraredexVoip.this)).start();
	}

	public String getCli(int incoming, int isPBXRES) {
		
		return getCli(incoming, isPBXRES, "");
	}
	public String getCli(int incoming, int isPBXRES, String number) {
		String cli = "";
		if (isPBXRES == 1) {
			// check for cli saved in prefs
			cli = CallManager.prefs.getString("Verified_Num", "");
		
			if (cli.equalsIgnoreCase("")) {
				if (number.length()==5)
				{
					cli = commonLib.getUserSuffix();
					return cli;
				}
				else if (number.length()==9)
				{
					String prefix = number.substring(0,4);
					if (prefix.equalsIgnoreCase(commonLib.getUserPrefix()))
						{
							cli = commonLib.getUserSuffix();
							return cli;
						}
					else
					{
						cli = commonLib.getUserPrefix()+commonLib.getUserSuffix();
						return cli;
					}
				}
				
			}
			else
			{
				
				return cli;
			}

		}
		return cli;
	}

	public void makeCall(String number) {
		
		if (isNetworkConnected) {
			if (!registrationStatus && !pbxRegistrationStatus) {
				// discard call
				commonLib.showToast(getString(AppConstants.not_registered));

			} else {
				callState = 1;
				speakerOn = false;
				if (!number.startsWith("*")) {
					commonLib.prefsEditor.putString("lastDial", number);
					commonLib.prefsEditor.commit();
				}
				callerNumber = number;
				callConnected = false;
				
				isPbxCall = false;
				// validate number
				if (isValidPBX()) {
					if (number.length() == 5 || number.length() == 9)
					{
						
						isPbxCall = true;
						if (number.length() == 9) {
							commonLib.prefsEditor.putString("lastDial",
									number.substring(4));
							commonLib.prefsEditor.commit();
						}
						
						if (number.length() == 5)
							number = pbxUserName.substring(0, 4) + number;
					} else {
						commonLib.logTagged("number length false", "HangUp");
					}

				} else {
					commonLib.logTagged("valid pbx false", "HangUp");
				}
				commonLib.logTagged(
						"pbx call " + isPbxCall + " validpbx " + isValidPBX(),
						"HangUp");
				sendInviteRequest(number);
				
				int result = audioManager.requestAudioFocus(audioFocusListener,
						AudioManager.STREAM_VOICE_CALL,
						AudioManager.AUDIOFOCUS_GAIN);

				if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

					Log.d("AudioFocus", "Ausio Focus Granted");
				}
				
				audioManager.setSpeakerphoneOn(speakerOn);
				checkAndStartBluetooth();

			}
		} else {
			commonLib
					.showToast(getString(AppConstants.no_network_details));
		}
	}

	public void sendInviteRequest(String number) {

		commonLib.logDebug("Requesting for invite " + incomingCallId);
		String resp = sendInvite(number, (isPbxCall ? pbxUserName : userName),
				(isPbxCall ? pbxAuthId : authId),
				(isPbxCall ? pbxPassword : password), getCli(0,
						isPbxCall ? 1 : 0, number),
				(isPbxCall ? commonLib.getVerifiedName() : ""), localIp, "",
				simCountryIso, isPbxCall ? 1 : 0);
		commonLib.logDebug("Call ID " + resp);
		if (resp != null) {
			CallItem nCall = new CallItem(resp, number, number, "", false,
					isPbxCall);
			callList.add(nCall);

		}
		callRinging =false;
		currentCallId = resp;
		commonLib.logTagged("INvite Call ID Received = " + resp, "OUTGOING");

		
		startNatPing(isPbxCall ? 1 : 0);
	}

	public void checkAndStartBluetooth() {

		try {
			if (bluetoothAdapter == null) {
				bluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
			}
		} catch (RuntimeException ex) {
			Log.w("drareDexVoip", "Cant get default bluetooth adapter ", ex);
		}
		if (canBluetooth()) {
			setBluetoothOn(true);
		}
	}

	public boolean removeFromCallList(String strCallID) {
		
		for (int i = 0; i < callList.size(); i++) {
			CallItem ci = callList.get(i);
			if (ci.callId.trim().equals(strCallID)) {
				return callList.remove(ci);

			}
		}
		
		return false;
	}

	public CallItem getCallItem(String strCallID) {
		if (!strCallID.equalsIgnoreCase(""))
			for (int i = 0; i < callList.size(); i++) {
				CallItem ci = callList.get(i);
				if (ci.callId.trim().equals(strCallID)) {
					return ci;

				}
			}
		else {
			// empty id means the first call in the list
			if (callList.size() > 0) {
				return callList.get(0);
				
			}

		}
		return null;
	}

	public void hangUpcall() {
		
		commonLib.logDebug("hangupcall function enter");

		doSendHangUpMessage();

	}

	public void postScheduleByeCheck() {
		try {
			if (byeCheckTask != null)
				byeCheckTask.cancel();
			if (byeCheckTimer != null)
				byeCheckTimer.cancel();

		} catch (Exception ex) {
		}
		try {
			callState = 0;
			byeCheckTask = new ByeCheckTask(DraredexVoip.this);
			byeCheckTimer = new Timer();
			byeCheckTimer.schedule(byeCheckTask, 200);
		} catch (Exception ex) {
			try {
				ByeFallbackTask task = new ByeFallbackTask(DraredexVoip.this);
				new Timer().schedule(task, 200);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}

	}

	public void postScheduleRegMessageSend(int isPbxCall) {
		postScheduleRegMessageSend(isPbxCall, 50); // 50ms
	}

	public void postScheduleRegMessageSend(int isPbxCall, int time) {
		RegMessageTask task = new RegMessageTask(DraredexVoip.this, isPbxCall);
		new Timer().schedule(task, time);

	}

	public void postScheduleCallBack(String strCallID, String message,
			int iRespCode, int time) {
		CallBackTask task = new CallBackTask(DraredexVoip.this, strCallID,
				message, iRespCode);
		new Timer().schedule(task, time);
	}

	public void doSendHangUpMessage() {

		CallItem ci = getCallItem("");
		callState = 0;
		stopRinger();

		if (ci != null) {
			// remove from call list
			removeFromCallList(ci.callId);
			commonLib.logTagged("Async hangup enter", "HANGUP");
			setBluetoothOn(false);
			// cancel audio focus
			cancelAudioFocus();

			commonLib.logTagged("TMP HANGUP CALL ID SENT = " + ci.callId,
					"OUTGOING");
			commonLib.logTagged("TMP HANGUP CALL ID LAST = " + currentCallId,
					"OUTGOING");
			
			sendBye((ci.pbx ? pbxUserName : userName), ci.callId,
					(ci.pbx ? 1 : 0));
			byeSent = false;
			commonLib.logTagged("Async hangup close", "HANGUP");
		}
		
	}

	public void AnswerCall() {
		stopRinger();
		
		CallItem ci = getCallItem(incomingCallId);
		if (ci != null) {
			sendAnswer((ci.pbx ? pbxUserName : userName), ci.callId, localIp,
					(ci.pbx ? 1 : 0));
			sendCallBroadcast(ci.callId, "Connected", 200);
			
			if (ci.pbx) {
                new FriendListTask(DraredexVoip.this, ci.name, ci.number, ci.userId,
                        ci.incoming).execute();
            } else if (getResources().getInteger(
					IntegerResources.AppIdentity) == 2) {
				CallItem cii = getCallItem(incomingCallId);

				new CallInfoTask(DraredexVoip.this, cii.name, cii.number,
						cii.userId, cii.incoming).execute();

			}
		}
	}

	public void getBalance() {
		
		if (registrationStatus) {
			if (getString(AppConstants.sendBalance).equalsIgnoreCase("1")) {
				commonLib.logDebug("Requesting Balance");
				commonLib.logTagged("Requesting Balance", "critical");
				getBalance(authId, 0);
			}
		} else if (getString(AppConstants.sendBalance).equalsIgnoreCase("1")) {
			balanceRequestPending = true;
		}

	}

	public void sendDTMFToServer(int dtmfValue, int isPBXRES) {
		sendDTMF((isPBXRES == 1 ? pbxUserName : userName),
				getCallItem("").callId, dtmfValue, isPBXRES);
		commonLib.logDebug("sent dtmf =" + dtmfValue + " isPBX " + isPBXRES);
	}

	public String checkBalance() {
		return balance;
	}

	public String findDeviceID() {
		String did = "";
		try {
			TelephonyManager tm = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

			did = tm.getSimOperator();
			simCountryIso = tm.getSimCountryIso();
			simCountryIso = (simCountryIso == null) ? "" : simCountryIso
					.toUpperCase();
			commonLib.logTagged("MCC+MNC = " + did, "critical");

			if (did == null) {
				did = tm.getSubscriberId();

				if (did != null && did.length() > 5)
					did = did.substring(0, 5);
			}

		} catch (Exception err) {
			simCountryIso = "";
			did = "00000";
		}
		return did;
	}

	public void updateConnectionState(boolean forceNetCheck) {
		commonLib
				.logTagged(
						"*******************Update Connection info**************",
						"critical");
		getNetworkStatus();
		
		commonLib.logTagged("network connection info fetched", "NETWORK");
		if ((!registrationStatus & isNetworkConnected & engineCreated)
				|| (isNetworkConnected & forceNetCheck & engineCreated)) {
			commonLib.logTagged("sending registration request", "NETWORK");
			if (!brandChanging) {
				sendRegistrationRequest();

			} else if (getResources().getInteger(IntegerResources.AppIdentity) != 2) {
				settingChanged(true);

			}
		}

		if (isNetworkConnected && extensionListPending && engineCreated
				&& isValidPBX()) {
			// send the request for extension lists
			getExtensionList("");

		}
		commonLib.logTagged("1st check complete", "NETWORK");
		if (isNetworkConnected && !engineCreated) {
			commonLib.logTagged("creatinng engine", "NETWORK");
			initiateEngine();
		}
		commonLib.logTagged("2nd check up complete", "NETWORK");
		sendRegisterBroadcast();
		commonLib.logTagged("registration broadcast done", "NETWORK");
	}

	public void getNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork == null) {
			isNetworkConnected = false;
		} else {

			if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTING
					&& isValidPBX()) {
				sendGCMPING(true, getString(AppConstants.PRESENSEOFF));
			}
			isNetworkConnected = activeNetwork.isConnected();
		}
		if (!isNetworkConnected) {
			localIp = "";
		}
	}

	public void getNumberList(String index) {
		
		commonLib.logTagged("Requesting contact data " + index, "CONTACT");
		HashMap<String, String> parms = commonLib.buildRequestParamsWithSilent(
				index, false, true);
		sendDataToServer(parms, 1);

	}

	public void sendNetworkQualityBroadcast(String callQuality) {
		Intent intent = new Intent(getString(AppConstants.ActionCallQuality));
		intent.putExtra("msg", callQuality);
		sendBroadcast(intent);
	}

	private void sendCallBackAlertBroadcast(String jsonString, int isPBXRES) {
		String resCode = commonLib.getJsonString(jsonString, getString(AppConstants.MResCode));
		commonLib.logDebug("sending call back method reached " + resCode);
		if (commonLib.hasJsonKey(jsonString, getString(AppConstants.MResCode))) {
			commonLib.logDebug("got gui message from server : " + jsonString);
			Intent intent = new Intent(getString(AppConstants.ACTION_GSLMESSAGE));
			intent.putExtra(getString(AppConstants.GSLMESSAGE), jsonString);
			sendBroadcast(intent);
			commonLib.logDebug("broadcast sent");
			commonLib.logDebug("checking for background processing");
			HashMap<String, String> datmap = getRequestedParameters(commonLib
					.getJsonString(jsonString, getString(AppConstants.MSEQ)));
			String method = datmap.get(getString(AppConstants.METHOD));

			if (method != null) {
				if (method.equalsIgnoreCase(getString(AppConstants.MSetting))) {

					if ((getResources().getInteger(IntegerResources.AppIdentity) == 1
							|| getResources().getInteger(
							IntegerResources.AppIdentity) == 2)) {

						// replace the values
						commonLib.prefsEditor.putBoolean(
								getString(AppConstants.MSettingChanged), false);
						commonLib.prefsEditor.commit();

						if (isPBXRES == 1) {
							commonLib.saveSecondaryUserData(jsonString);

						} else if (isPBXRES == 0) {
							commonLib.saveUserData(jsonString);
						}
						commonLib.logDebug("replaced user data from background");
					}

				} else if (method.equalsIgnoreCase(getString(AppConstants.MPing))) {
					String strRes = commonLib.getJsonString(jsonString,
							getString(AppConstants.MResCode));
					if (strRes.equalsIgnoreCase(getString(AppConstants.Res_Ok))) {
						commonLib.prefsEditor.putLong(
								getString(AppConstants.LASTGCMPINGTIME),
								System.currentTimeMillis());
						commonLib.prefsEditor.commit();

						commonLib.logTagged(
								"GOT PING RESPONSE", "GCM");
					}
				} else if (method.equalsIgnoreCase(getString(AppConstants.MUpdate))) {
					String strRes = commonLib.getJsonString(jsonString,
							getString(AppConstants.MResCode));
					if (strRes.equalsIgnoreCase(getString(AppConstants.Res_Ok))) {

						if (datmap.containsKey(getString(AppConstants.fPushId))) {

							commonLib.prefsEditor.putString("last"
									+ getString(AppConstants.GCMSTOREDSERVER),
									datmap.get(getString(AppConstants.fPushId)));
							commonLib.prefsEditor.putBoolean(
									getString(AppConstants.GCMSTOREDSERVER), true);
							commonLib.prefsEditor.commit();
							commonLib.logTagged(
									"GCM STORED IN SERVER",
									"GCM");
						}

						// cname
						if (datmap.containsKey(getString(AppConstants.fcname))
								&& !datmap.containsKey(getString(AppConstants.rStandard))) {
							String cname = datmap.get(getString(AppConstants.fcname));
							if (!cname.equalsIgnoreCase("")) {
								commonLib.logDebug("verified name success "
										+ cname);
								commonLib.prefsEditor.putString(
										"Verified_name", cname);
								commonLib.prefsEditor.commit();
								// update pbx brands
								sendBroadcast(new Intent(
										getString(AppConstants.ActionPbxBrandUpdate)));
							}

						} else if (datmap.containsKey(getString(AppConstants.fDND))
								&& !datmap.containsKey(getString(AppConstants.rStandard))) {
							String dndValue = datmap.get(getString(AppConstants.fDND));
							commonLib.prefsEditor.putBoolean(
									getString(AppConstants.chkIncoming),
									dndValue.equalsIgnoreCase("N"));
							commonLib.prefsEditor.putString("val"
									+ getString(AppConstants.chkIncoming), dndValue);
							commonLib.logTagged(
									"SETTING VALUE FROM RESPONSE " + dndValue,
									"SETTINGLIST");
							commonLib.prefsEditor.commit();
						}

					}
				} else if (method.equalsIgnoreCase(getString(AppConstants.MPAGE))
						&& isPBXRES == 1) {
					commonLib.logTagged("GOT MPAGE RESPONSE FOR PBX" + isPBXRES,
							"PBXPAGE");

					String strRes = commonLib.getJsonString(jsonString,
							getString(AppConstants.MResCode));
					if (datmap.containsKey(getString(AppConstants.EVENT))
							&& datmap.containsKey(getString(AppConstants.fSilent))) {

						String event = datmap.get(getString(AppConstants.EVENT));

						if (strRes.equalsIgnoreCase(getString(AppConstants.Res_Ok))
								|| strRes.equalsIgnoreCase(getString(AppConstants.Res_NotFound))) {

							String cell_number = commonLib.getJsonString(
									jsonString,
									getString(AppConstants.rCell_number));

							String strFID = commonLib.getJsonString(jsonString,
									getString(AppConstants.rUserid));
							String presence = commonLib.getJsonString(
									jsonString, getString(AppConstants.rPresence));
							if (!strFID.equalsIgnoreCase("")) {

								String nick = "";
								if (datmap.containsKey(getString(AppConstants.fNick)))
									nick = datmap.get(getString(AppConstants.fNick));
								String com_user = commonLib.getJsonString(
										jsonString, getString(AppConstants.CName));
								HashMap<String, String> parms = new HashMap<String, String>();
								parms.put("uid", commonLib.getUserSuffix());
								parms.put("fid", strFID);
								parms.put("name", com_user);

								parms.put("cell", cell_number);
								parms.put("nick", nick);
								if (datmap.containsKey(getString(AppConstants.fApprove))) {
									parms.put("approve", "Y");
								} else {
									parms.put("approve", "");
								}
								parms.put("fav", "");
								parms.put("config", "");

								ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
								dataList.add(parms);

								if (!presence.equalsIgnoreCase("0"))
									presence = "1";
								commonLib.prefsEditor.putString(strFID, presence);
								commonLib.prefsEditor.commit();

								commonLib.logTagged(
										"DRAREDEX VOIP EXTENSION DATA SAVING "
												+ strFID + " : " + presence,
										"EXTSTATUS");
								commonLib.logTagged("friends adding "
										+ parms.toString(), "friends");
								commonLib.insertFriends(dataList);
								sendBroadcast(new Intent(
										getString(AppConstants.updatepbxlist)));
							}
						}
					}

				} else if (method.equalsIgnoreCase(getString(AppConstants.MGETNUMBER))
						&& isPBXRES == 1) {
					if (datmap.containsKey(getString(AppConstants.fSilent))) {
						commonLib.logTagged("data " + jsonString, "CONTACT");
						String strRes = commonLib.getJsonString(jsonString,
								getString(AppConstants.MResCode));
						if (strRes.equalsIgnoreCase(getString(AppConstants.Res_Ok))) {
							commonLib.logTagged("got server response : "
									+ jsonString, "CONTACT");
							String strNextIndex = commonLib.getJsonString(
									jsonString, getString(AppConstants.fNextIndex));

							ArrayList<HashMap<String, Object>> dataList = commonLib
									.parseJsonArray(jsonString, "data");
							ArrayList<HashMap<String, String>> dbDataList = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < dataList.size(); i++) {
								HashMap<String, Object> objectMap = dataList
										.get(i);
								HashMap<String, String> map = new HashMap<String, String>();
								String number = commonLib.getMapString(
										objectMap, AppConstants.rNumber);
								map.put(getString(AppConstants.dbColName), "");
								map.put(getString(AppConstants.dbColCell), number);
								map.put(getString(AppConstants.dbColSynched), "1");
								dbDataList.add(map);
							}
							if (dbDataList.size() > 0) {
								commonLib.logTagged(
										"insert contcact data from server request",
										"SQL");
								
								commonLib.insertContacts(dbDataList);
							}
							if (!strNextIndex.equalsIgnoreCase("")) {
								commonLib.logTagged("requesting next value "
										+ strNextIndex, "CONTACT");
								getNumberList(strNextIndex);
							} else {
								postScheduledUploadContact();
							}
						}
					}

				} else if (method.equalsIgnoreCase(getString(AppConstants.MCONTACTSYNC))
						&& isPBXRES == 1) {
					if (datmap.containsKey(getString(AppConstants.fSilent))) {
						String strRes = commonLib.getJsonString(jsonString,
								getString(AppConstants.MResCode));
						if (strRes.equalsIgnoreCase(getString(AppConstants.Res_Ok))) {

							String startPos = datmap.get(getString(AppConstants.fStart));
							String limit = datmap.get(getString(AppConstants.flimit));
							int start = commonLib.parseIntSafe(startPos);
							int limitInt = commonLib.parseIntSafe(limit);
							commonLib.logTagged(
									"got response " + jsonString, "CONTACT");

							commonLib
									.logTagged(
											"Updating contact list "
													+ startPos
													+ " : "
													+ (start + limitInt + 1),
											"CONTACT");
							commonLib.deleteContacts("" + start, ""
									+ (limitInt + start + 1));

							String newFriends = commonLib.getJsonString(
									jsonString, getString(AppConstants.fNewFriends));

							int nwCount = commonLib.parseIntSafe(newFriends);
							if (nwCount > 0) {
								// update the friends list information.
								scheduleExtensionUpdate();
							}
						}
					}

				} else if (method.equalsIgnoreCase(getString(AppConstants.MGETEXTENSION))
						&& isPBXRES == 1) {
					if (datmap.containsKey(getString(AppConstants.fSilent))) {
						String strRes = commonLib.getJsonString(jsonString,
								getString(AppConstants.MResCode));
						commonLib.logTagged(
								"GOT EXTENSION UPDATE GPLEXVOIP", "EXTSTATUS");

						commonLib.logTagged("got Update response res ok", "SQL");
						
						commonLib.prefsEditor.putString(
								getString(AppConstants.extlist), jsonString);
						commonLib.prefsEditor.commit();
						
						String strNextIndex = commonLib.getJsonString(
								jsonString, getString(AppConstants.fNextIndex));

						ArrayList<HashMap<String, Object>> dataList = commonLib
								.parseJsonArray(jsonString, "data");
						ArrayList<HashMap<String, String>> dbDataList = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < dataList.size(); i++) {
							HashMap<String, Object> objectMap = dataList.get(i);
							HashMap<String, String> map = new HashMap<String, String>();
							String fdbName = commonLib.getMapString(objectMap,
									AppConstants.fcname);
							String fdbNumber = commonLib.getMapString(objectMap,
									AppConstants.rCell_number);
							String fdbId = commonLib.getMapString(objectMap,
									AppConstants.rUserid);
							String fdbNick = commonLib.getMapString(objectMap,
									AppConstants.rNick);
							String fdbApprove = commonLib.getMapString(objectMap,
									AppConstants.rApproved);
							String fdbPresence = commonLib.getMapString(objectMap,
									AppConstants.rPresence);
							map.put("uid", commonLib.getUserSuffix());
							map.put("fid", fdbId);
							map.put("name", fdbName);
							map.put("cell", fdbNumber);
							map.put("nick", fdbNick);
							map.put("approve", (fdbApprove.equalsIgnoreCase("Y")?"Y":""));
							map.put("fav", "");
							map.put("config", "");

							if (!fdbPresence.equalsIgnoreCase("0"))
							{
								fdbPresence = "1";
							}

							commonLib.prefsEditor.putString(fdbId, fdbPresence);
							commonLib.logTagged(
									"DRAREDEX VOIP 3074 EXTENSION DATA SAVING "
											+ fdbId + " : " + fdbPresence,
									"EXTSTATUS");
							commonLib.prefsEditor.commit();

							dbDataList.add(map);

						}
						if (dbDataList.size() > 0) {
							commonLib.logTagged("insert friend request", "SQL");
							
							commonLib.insertFriends(dbDataList);
						}

						sendBroadcast(new Intent(getString(AppConstants.updatepbxlist)));
						if (!strNextIndex.equalsIgnoreCase("")) {
							commonLib.logTagged("requesting next value "
									+ strNextIndex, "SQL");
							getExtensionList(strNextIndex);
						} else {
							extensionListPending = false;
						}
					}
				}
			}
		}
		else if (commonLib.hasJsonKey(jsonString, getString(AppConstants.MMsgId))) {
			// typing message
			commonLib.logDebug("push message received " + jsonString);

		} else {
			commonLib.logDebug("push message received " + jsonString);
			Intent intent = new Intent(getString(AppConstants.ACTION_GSLSERVERMESSAGE));
			intent.putExtra(getString(AppConstants.GSLSERVERMESSAGE), jsonString);
			sendBroadcast(intent);
			checkForBackgroundProcessing(jsonString);
		}
	}

	private void scheduleExtensionUpdate() {
		postScheduledExtensionRefresh();
	}

	public void getExtensionList(String index) {
		// submit extension list request

		HashMap<String, String> parms = commonLib.buildRequestParams(index,
				true);
		sendDataToServer(parms, 1);
		commonLib.logTagged("sent extension data "+index, "SQL");
		
	}

	private void checkForBackgroundProcessing(String jsonString) {

		if (commonLib.hasJsonKey(jsonString, getString(AppConstants.METHOD))
				&& (commonLib.getJsonString(jsonString, getString(AppConstants.METHOD)))
						.equals(getString(AppConstants.METHOD_NOTIFY))) {
			String event = serverNotificationHandle(jsonString);
			if (event.equals(getString(AppConstants.METHOD_LOGOUT)))

			{
				// log out
				sendLogOutBroadCast();
			} else if (event.equalsIgnoreCase(getString(AppConstants.METHOD_SYNC))) {
				if (getResources().getInteger(IntegerResources.AppIdentity) == 1) {
					requestSettingData(0);
				}
			} else if (event.equalsIgnoreCase(getString(AppConstants.METHOD_SPEEDSYNC))) {
				if (getResources().getInteger(IntegerResources.AppIdentity) == 1) {
					// sync speed dial
					commonLib.prefsEditor.putBoolean(
							getString(AppConstants.DOSPEEDSYNC), true);
					commonLib.prefsEditor.commit();
					sendBroadcast(new Intent(getString(AppConstants.ActionSpeedDialSync)));
				}

			}
		}
	}

	private void sendLogOutBroadCast() {
		Intent intent = new Intent(getString(AppConstants.ACTION_LOGOUT));
		sendBroadcast(intent);
		commonLib.cancelAllNotifications();
		commonLib.clearUserData();
		getSavedValue();
		DraredexVoip.this.stopSelf();
	}

	public String serverNotificationHandle(String nmesg) {
		try {

			String json = commonLib.getJsonString(nmesg, "Data");
			String[] sections = (json).split(",");
			JSONObject jsonObject = new JSONObject();
			for (String section : sections) {
				try {
					String[] jsonelements = section.split(":");

					jsonObject.put(jsonelements[0], jsonelements[1]);
				} catch (Exception ex) {

				}
			}
			String strEventResponse = jsonObject.get(
					getString(AppConstants.EVENT)).toString();
			if (strEventResponse.equalsIgnoreCase(getString(AppConstants.NotifyVm))
					|| strEventResponse.equalsIgnoreCase(getString(AppConstants.NotifyMC))
					|| (strEventResponse.equalsIgnoreCase(getString(AppConstants.NotifyAn)))) {
				commonLib.updateNoticeCounts(jsonObject.toString());

			}

			return strEventResponse;

		} catch (Exception e) {
			// if error occured due to parsing, just ignore it

			return "";
		}
	}

	private boolean checkResponseDatas(String str) {
		// if more chunks, notify about it
		if (str.endsWith("~")) {
			Intent intent = new Intent(getString(AppConstants.ACTION_GSLMESSAGE));
			intent.putExtra(getString(AppConstants.GSLMESSAGE), str);
			sendBroadcast(intent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Collects a chunked message ending in "~". The last six characters before
	 * "~" hold the chunk count, the chunk number and the four-digit sequence.
	 * Returns true once all chunks are buffered.
	 */
	private boolean checkResponseData(String str) {
		if (str.endsWith("~")) {
			commonLib.logDebug("got single message");

			str = str.substring(0, str.length() - 1); // remove the last
														// character
			String sequence = str.substring(str.length() - 4);
			String recievedChunks = str.substring(str.length() - 6, str.length()
					- 5);
			String currentChunk = str.substring(str.length() - 5, str.length()
					- 4);
			str = str.substring(0, str.length() - 6);
			commonLib.logDebug("Single : " + currentChunk + " :" + str);
			String strMes = commonLib.base64Decode(str);
			HashMap<String, String> map = getRequestedParameters(sequence);
			map.put("buffer" + currentChunk, strMes);
			commonLib.logDebug("inserted buffer");
			int recieved = Integer.parseInt(recievedChunks);
			String finalResult = "";
			for (int i = 1; i <= recieved; i++) {
				try {
					if (map.containsKey("buffer" + i)) {
						commonLib.logDebug(recievedChunks + " : " + i);
						finalResult += map.get("buffer" + i).toString();
					} else {
						commonLib.logDebug("not received " + recievedChunks
								+ " : " + i);
						return false;
					}
				} catch (Exception ex) {
					// wait for next message
					return false;
				}
			}
			map.put("buffer", finalResult);

			return true;

		} else {
			commonLib.logDebug("got full message");
			return true;
		}
	}

	public boolean sendNativeRegMethod(int isPBXRES, String networkName) {
		if (getResources().getInteger(IntegerResources.AppIdentity) != 2) {
			sendRegister(userName, authId, password, networkName, deviceId,
					simCountryIso, 0);

			commonLib.logTagged("sent reg message at "
					+ Calendar.getInstance().getTime() + " isPBX = " + isPBXRES
					+ " and localip " + networkName, "REGDEBUG");
		}

		return true;
	}

	public void sendRegistrationRequest() {
		getSavedValue();
		updateIpAndImsi();
		if (callState == 0) {
			if (userName.equalsIgnoreCase("") && authId.equalsIgnoreCase("")
					&& password.equalsIgnoreCase("")) {
				commonLib.logTagged(
						"can not send reg message,pin pass empty", "REGDEBUG");
				return;
			} else {

				String strBname = commonLib.prefs.getString("BNAME", "");
				// if brand code found, issue registration.
				if (brandCode.length() > 0
						&& !strBname.equalsIgnoreCase("INVALID BRAND")) {
					
					long ltime = commonLib.prefs.getLong("updatereg", 0);
					commonLib.logTagged("ltime  " + ltime, "REGDEBUG");
					commonLib.logTagged("DIFF " + (System.currentTimeMillis() - ltime), "REGDEBUG");

					if (getResources().getInteger(IntegerResources.AppIdentity) != 2) {
						if (ltime != 0
								&& (System.currentTimeMillis() - ltime >= registrationIntervalMs)) {

							// Request Turbo info now if time has passed.
							registrationReady = true;
							refreshCoreEngine();

						} else {
							// send register message.
							commonLib.logTagged("Gui Making Registration Request ","REGDEBUG");
							sendNativeRegMethod(0, this.localIp);
							registrationReady = false;
						}
					}
				}
			}
		}
	}

	private void refreshCoreEngine() {
		commonLib.logTagged("refreshing core engine", "REGDEBUG");
		RefreshTurboInfo();
	}

	public void sendUnRegistrationRequest(int accepted) {
		
		updateIpAndImsi();
		if (accepted == 0 || accepted == 2)
		{

			if (!isNetworkConnected || !registrationStatus) {
				commonLib.logDebug("not connected or not registered");
				return;
			}

			sendNativeRegMethod(0, "U");
			registrationMessage = getString(AppConstants.not_registered);
			registrationStatus = false;
			commonLib.logDebug("unregister sent standard");

		}

	}

	public void settingChanged(boolean brandChanged) {
		
		getSavedValue();
		updateIpAndImsi();
		if (brandChanged) {
			commonLib.logDebug("changing brand");
			if (registrationStatus) {
				sendUnRegistrationRequest(0);
			}
			sendBrandChangeRequest();
			brandChanging = true; // brand is changing. reRegister when got
									// brandInfo.
		} else {
			commonLib.logDebug("changing registration ");
			sendRegistrationRequest();
		}

	}

	private int sendBrandChangeRequest() {
		// reset tri values
		commonLib.prefsEditor.putString("TI", "0");
		commonLib.prefsEditor.putString("TP", "0");
		commonLib.prefsEditor.commit();
		if ((brandCode.length()) == 0) {
			commonLib.prefsEditor.putString("BNAME", "INVALID BRAND");
			commonLib.prefsEditor.putString("BIVR", "");
			commonLib.prefsEditor.putString(
					getString(AppConstants.user_name), "");
			commonLib.prefsEditor.putString(
					getString(AppConstants.auth_id), "");
			commonLib.prefsEditor.putString(
					getString(AppConstants.password), "");

			commonLib.prefsEditor.commit();

			registrationMessage = getString(AppConstants.not_registered);
			registrationStatus = false;

			sendRegisterBroadcast();
			sendBrandBroadcast();
			getSavedValue();
		} else {
			initiateEngine();

		}

		return 1;
	}

	/**
	 * Get the IPv4 address of the first non-loopback network interface
	 * 
	 * @return address or empty string
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {

						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress();
						}

					}
				}
			}
		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * Function to return stream value based on hardware
	 * 
	 * @return
	 */
	public int getInCallStream() {
		if (android.os.Build.BRAND.equalsIgnoreCase("archos")
				&& android.os.Build.DEVICE.equalsIgnoreCase("g7a")) {
			commonLib.logDebug("stream music");
			return AudioManager.STREAM_MUSIC;
		}
		commonLib.logDebug("stream voice");
		return AudioManager.STREAM_VOICE_CALL;
	}

	public boolean canBluetooth() {

		boolean canDoBt = false;
		// Check for bonded audio BT devices before using the SCO channel
		if (null != bluetoothAdapter) {

			boolean hasconnectedbt = false;
			boolean isenabled = bluetoothAdapter.isEnabled();
			if (isenabled) {
				Set<BluetoothDevice> list = bluetoothAdapter.getBondedDevices();
				for (BluetoothDevice btd : list) {
					BluetoothClass cls = btd.getBluetoothClass();
					int klazz;
					if (null != cls) {
						klazz = cls.getDeviceClass();
					} else {
						continue;
					}
					// Headsets, handsfree, headphones, microphones and car audio
					if (klazz == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
							|| klazz == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
							|| klazz == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
							|| klazz == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
							|| klazz == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
							|| klazz == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE) {
						hasconnectedbt = true;
						break;
					}
				}
			}
			if (hasconnectedbt) {
				canDoBt = audioManager.isBluetoothScoAvailableOffCall();
			} else {
				canDoBt = false;
			}
			Log.d("drareDexVoip", "Can I do BT ? " + canDoBt);
			if (!canDoBt) {
				// no bluetooth available. set false in the broadcast.
				sendBluetoothBroadCast(false, false);
			}

		}

		return canDoBt;
	}

	/**
	 * Send Bluetooth Broadcast
	 */
	final void sendBluetoothBroadCast(boolean inCall, boolean bluetoothStatus) {
		commonLib.logDebug("sending bluetooth broadcast");
		Intent intent = new Intent(getString(AppConstants.bluetoothaction));
		intent.putExtra("bluetooth", inCall);
		intent.putExtra("bluetoothstatus", bluetoothStatus);
		sendBroadcast(intent);
	}

	public void stopServiceIfInBAckground(int delay) {
		BackgroundStopTask bst = new BackgroundStopTask(this);
		new Timer().schedule(bst, delay);
	}

	public void stopBackGroundService() {
		DraredexVoip.this.stopSelf();
	}

	/**
	 * Exit from the app: unregisters, releases the engine and stops the service, ending the
	 * process once it is destroyed.
	 */
	public void shutdown() {
		sendUnRegistrationRequest(0);
		doReleaseCoreEngine();
		killOnDestroy = true;
		stopSelf();
	}

	public boolean isIncomingCallEnabled() {
		return !commonLib.prefs.getString("val" + getString(AppConstants.chkIncoming), "")
				.equalsIgnoreCase("Y");
	}

	public void setBluetoothOn(boolean on) {
		try {
			Log.d("drareDexVoip", "Ask for " + on + " vs "
					+ audioManager.isBluetoothScoOn());
			if (on == audioManager.isBluetoothScoOn()) {
				// nothing to do
			} else {
				if (on) {
					commonLib.logTagged("BT on >>>", "bluetooth");

					audioManager.setMode(AudioManager.MODE_NORMAL);
					speakerOn = false;
					audioManager.setSpeakerphoneOn(speakerOn);

					audioManager.setBluetoothScoOn(true);
					audioManager.startBluetoothSco();

					bluetoothScoOn = true;

				} else {

					Log.d("drareDexVoip", "BT off >>>");
					audioManager.setBluetoothScoOn(false);
					audioManager.stopBluetoothSco();
					bluetoothScoOn = false;
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					commonLib.logTagged("BT off >>>", "bluetooth");
				}
			}

		} catch (Exception ex) {

		}
	}

	public void startIncomingRinger(String data) {
		ringer = new Ringer(DraredexVoip.this);
		String callNumber = commonLib.getJsonString(data, "CLI");
		String rtt = commonLib.getJsonString(data, "RTT");

		int ringingTimeOut = ringerTimeoutSec; // default

		try {

			ringingTimeOut = Integer.parseInt(rtt);
		} catch (NumberFormatException ex) {

		}

		if (!ringer.isRinging()) {

			int result = audioManager
					.requestAudioFocus(audioFocusListener,
							AudioManager.STREAM_VOICE_CALL,
							AudioManager.AUDIOFOCUS_GAIN);

			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				
				Log.d("AudioFocus", "Ausio Focus Granted");
			}

			audioManager.setSpeakerphoneOn(true);

			ringer.startRinging(callNumber);
			postScheduleRingerStop(ringingTimeOut);
		}
	}

	public void postScheduleRingerStop(int timeout) {
		try {
			if (ringerStopTask != null)
				ringerStopTask.cancel();
			if (ringerStopTimer != null)
				ringerStopTimer.cancel();
		} catch (Exception ex) {

		}
		ringerStopTimer = new Timer();
		ringerStopTask = new RingerStopTask(DraredexVoip.this);

		ringerStopTimer.schedule(ringerStopTask, timeout * 1000);

	}

	public void postScheduledRegister(int delaySeconds) {
		if (engineCreated) {
			try {
				if (registerTask != null) {
					registerTask.cancel();
				}
				if (registerTimer != null)
					registerTimer.cancel();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			registerTask = new RegisterTimeoutTask(DraredexVoip.this);
			registerTimer = new Timer();
			registerTimer.schedule(registerTask, delaySeconds * 1000);
			registerScheduled = true;
			
		} else {
			commonLib.logTagged("Engine Not Created post Schedule Registered",
					"REGDEBUG");
		}

	}

	public boolean isCallRunning() {
		return (callState == 1);
	}

	public void postScheduledNatPing(int ttlTimeSeconds) {
		
		if (engineCreated) {
			new Timer()
					.schedule(new NatPingTask(DraredexVoip.this), ttlTimeSeconds * 1000);
			natPingScheduled = true;
		}
		
	}

	public void createLocalCOntact() {
		localContactsPending = false;

		String contactId = null;
		String displayName = null;

		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				"has_phone_number='1'", null, "DISPLAY_NAME");

		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

		while (cursor.moveToNext()) {

			int columnIndexName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			int columnIndexID = cursor.getColumnIndex(ContactsContract.Contacts._ID);

			displayName = cursor.getString(columnIndexName);
			contactId = cursor.getString(columnIndexID);

			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			while (phones.moveToNext()) {

				String phoneNumberValue = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String numberOnly = commonLib
						.digitsOnly(phoneNumberValue);
				if (numberOnly.length() > 9) {

					/** add only if length is > 9 */
					HashMap<String, String> parms = new HashMap<String, String>();
					parms.put(getString(AppConstants.dbColName), displayName);
					parms.put(getString(AppConstants.dbColCell),
							numberOnly);
					parms.put(getString(AppConstants.dbColSynched),
							"0");

					dataList.add(parms);
				}

			}
			phones.close();
		}
		cursor.close();
		commonLib.insertContacts(dataList);
		commonLib.logTagged("CREATE LOCAL CONTACT DONE" + "", "DATABASE");
		syncContactList(0, 50); // 50 items at a time
	}

	public void syncContactList(int start, int limit) {
		SQLiteDatabase db = openDatabase();
		Cursor c = db.query(getString(AppConstants.dbTabContact),
				null, null, null, null, null, " _id  LIMIT " + start + ","
						+ limit);

		int countContact = 0;
		String data = "";
		while (c.moveToNext()) {
			countContact++;

			int colnameIndex = c.getColumnIndex(getString(AppConstants.dbColName));
			int colnidIndex = c.getColumnIndex(getString(AppConstants.dbColNID));
			int colcellIndex = c.getColumnIndex(getString(AppConstants.dbColCell));
			int colsynchedIndex = c.getColumnIndex(getString(AppConstants.dbColSynched));

			int colsqlid = c.getColumnIndex(getString(AppConstants.dbColSQLID));

			String name = c.getString(colnameIndex);
			String number = c.getString(colcellIndex);
			String synched = c.getString(colsynchedIndex);
			int id = c.getInt(colsqlid);

			commonLib.logTagged(
					"DEBUG " + number + " synched : " + synched + " : " + id,
					"CONTACT");

			if (synched.equalsIgnoreCase("0")) {

				String numberOnly = commonLib
						.digitsOnly(number);
				if (numberOnly.length() > 9) {

					/** add only if length is > 9 */

					if (!data.equalsIgnoreCase("")) {
						data += "|";
					}
					name = name.replace("'", "\\'");
					name = name.replace("\"", "\\\"");
					name = name.replace(":", ""); // ':name|number'
					name = name.replace("|", ""); // donot allow pipe, breaks
					name = name.replace("\\|", "");
					if (name.length() > 20) {
						name = name.substring(0, 21);
					}
					data += name + ":" + numberOnly;
				}

			}
		}
		c.close();
		commonLib.logTagged("data " + data, "DATABASEDEBUG");

		if (!data.equalsIgnoreCase("")) {
			HashMap<String, String> parms = commonLib.buildContactSyncParams(
					data, true, start, limit);
			int sequenceNumber = sendDataToServer(parms, 1);
			commonLib.logTagged("sent to server for sync limit : " + start
					+ " req : " + sequenceNumber, "CONTACT");
		}

		if (countContact != 0) {
			// sync once more
			commonLib.logTagged("synching again " + start, "DATABASEDEBUG");
			syncContactList(start + limit, limit);
		}
		closeDatabase();
	}

	public void postScheduledPBXNatPing(int ttlTimeSeconds) {
		commonLib.logTagged("post nat ping enter", "NATPING");
		if (engineCreated && isValidPBX() && pbxRegistrationRequested) {
			commonLib.logTagged("post  nat ping check up done", "NATPING");
			new Timer().schedule(new PbxNatPingTask(DraredexVoip.this),
					ttlTimeSeconds * 1000);
			pbxNatPingScheduled = true;
		} else {
			commonLib.logTagged("Invalid engine " + engineCreated, "NATPING");
			commonLib.logTagged("Is valid pbx " + isValidPBX(), "NATPING");
			commonLib.logTagged("Initpbx" + pbxRegistrationRequested, "NATPING");
		}

	}

	public HashMap<String, String> getRequestedParameters(String dataCode) {
		HashMap<String, String> map;
		try {
			map = requestMap.get(dataCode);
			if (map == null)
				throw new IllegalArgumentException("no request " + dataCode);
		} catch (Exception ex) {
			map = new HashMap<String, String>();
			map.put(getString(AppConstants.METHOD),
					getString(AppConstants.INVALIDMETHOD));
		}
		return map;
	}

	public void doSendNatPing(int isPbx) {

		commonLib.logTagged("sending nat ping", "NATPING");
		natPingCounter = 0;
		
	}

	public int sendDataToServer(HashMap<String, String> params) {
		return sendDataToServer(params, 0);
	}

	public int sendDataToServer(HashMap<String, String> params, int isPbxCall) {
		if (syncSequence == 9999)
			syncSequence = 1000;
		int passed = syncSequence++;

		JSONObject jObj = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key.startsWith("."))
					continue;
				jObj.put(key, value);
				
			}

			jObj.put("SCeq", passed); // sequence number that server need, must
										// be unique

		} catch (JSONException ex) {

			ex.printStackTrace();
		}

		checkAndRemovePostList();
		commonLib.logTagged("SENDDATA TO SERVER FUNCTIONS",
				"GUIDATADEBUG");
		requestMap.put(passed + "", params);
		commonLib.logDebug("gui message =" + jObj.toString());
		if (isNetworkConnected)
			doCheckAndSendGuiData(jObj, isPbxCall);
		else {
			commonLib.logTagged("ISCONNECTED FALSE", "GUIDATADEBUG");
		}
		return passed;
	}

	public void doCheckAndSendGuiData(JSONObject jObj, int isPbxCall) {
		boolean isValid = false;
		commonLib.logTagged("DOCHECKANDDEBUG",
				"GUIDATADEBUG");
		if (isPbxCall == 1) {

			if (pti.length() < 7) {
				isValid = false;
				commonLib.logTagged("PTI LENGTH SMALL" + isValid,
						"GUIDATADEBUG");
			} else {
				isValid = true;

			}
		} else if (isPbxCall == 0) {

			if (ti.length() < 7) {
				isValid = false;
			} else {
				isValid = true;

			}

		} else {
			isValid = true;
		}
		commonLib.logTagged("DOCHECKANDDEBUG valid" + isValid ,
				"GUIDATADEBUG");
		if (isValid) {
			// send data

			String strEncoded = commonLib.base64Encode(jObj
					.toString());
			sendGUIMessage(
					(isPbxCall == 1) ? pbxUserName : userName, strEncoded,
					isPbxCall);
			commonLib.logTagged("GUI DATA : " + isPbxCall + " : "
					+ jObj.toString(), "GUIDATA");
		}
	}

	private void checkAndRemovePostList() {
		try {
			if (requestMap.size() > 50) {
				// keeps the 50 newest requests; syncSequence - 2 is the newest one stored
				for (int i = 0; i < 50; i++) {
					requestMap.remove(String.valueOf(syncSequence - 52 - i));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void stopRinger() {
		
		if (ringer != null) {
			if (ringer.isRinging()) {
				ringer.stopRinging();
			}
			if (audioManager != null)
				audioManager.setSpeakerphoneOn(false);

		}
	}

	public void requestSettingData(int isPbxCall) {
		String user_name = commonLib.prefs.getString(
				getString(AppConstants.user_name), "");
		String token = commonLib.prefs.getString(
				getString(AppConstants.password), "");

		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put(getString(AppConstants.METHOD), getString(AppConstants.MSetting));
		parms.put(getString(AppConstants.MUSER), user_name);
		parms.put("Token", token);
		sendDataToServer(parms, isPbxCall);
	}

	public void startNatPing(int isPBXRES) {
		commonLib.logTagged("start nat ping" + isPBXRES, "NATPING");
		if (isPBXRES == 0) {
			if (!natPingScheduled)
				postScheduledNatPing(20);
		} else if (isPBXRES == 1) {
			if (!pbxNatPingScheduled) {
				commonLib.logTagged("start pbx nat ping", "NATPING");
				postScheduledPBXNatPing(20);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float value = event.values[2];
		
		if (lastSensorValue == 0) {
			lastSensorValue = value;
		}
		else
		{
			if (lastSensorValue * value < 0 ) {
				flipCounter++;
				if (flipCounter == 10) {
					
					// flip occurred
					lastSensorValue = value;
					flipCounter = 0;
					if (value > 0) {
						// upright again
					} else if (value < 0 ) {
						deviceFlipped();
					}
				}
			}
			else if (flipCounter > 0) {
				// Reset counter
				lastSensorValue = value;
				flipCounter = 0;
			}
		}

	}

	private void deviceFlipped() {
		commonLib.logTagged("Device flipped ", "SENSOR");
		if (callState == 1) {
			stopRinger();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public boolean sendGCMPING(boolean isPBXRES) {
		return sendGCMPING(isPBXRES, "");
	}
	public int checkIfFullPBXAvailable() {
		String packagename = "com.gtalkpbx";
		if (isAppInstalled(packagename) && getResources().getInteger(IntegerResources.AppIdentity) !=2) {
			return this.getVersionCode("com.gtalkpbx");
		}

		 return 0;
		
	}

	public int getVersionCode(String packagename) {
		PackageManager packageManager = getPackageManager();
		int version = 0;

		try {
			version = packageManager.getPackageInfo(packagename, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	public boolean isAppInstalled(String packagename) {

		PackageManager packageManager = getPackageManager();

		try {

			packageManager.getApplicationInfo(packagename, 0);

			// app is installed

			return true;

		} catch (PackageManager.NameNotFoundException e) {

			// app is not installed

			return false;

		}

	}
	public boolean sendGCMPING(boolean isPBXRES, String pStatus) {
		boolean ret = true;
		
			commonLib.logTagged("REQUESTED GCM PING " + pStatus, "GCMPING");
			String storedId = getGCMId();
			if (!storedId.equalsIgnoreCase("")) {
				if (commonLib.isNetworkConnected()){

					isNetworkConnected = true;

					HashMap<String, String> parms = new HashMap<String, String>();
					parms.put(getString(AppConstants.METHOD),
							getString(AppConstants.MPing));
					parms.put(getString(AppConstants.MUSER), (isPBXRES) ? pbxUserName : userName);
					parms.put("PIN", (isPBXRES) ? pbxAuthId : authId);

					commonLib.logTagged("ISRUNNING " + isRunning(getApplicationContext()), "GCMPING");
					commonLib.logTagged("CURRENT PAGE " + currentPage, "GCMPING");
					
					if (isRunning(getApplicationContext()) && currentPage==2) {
						
						pStatus = getString(AppConstants.PRESENSEPBX);
						
					}
					parms.put("Status",
							pStatus);
					parms.put(getString(AppConstants.MVersion),
							getString(AppConstants.app_version));

					commonLib.logTagged("REQUEST SENDDATA TO SERVER","GUIDATADEBUG");
					sendDataToServer(parms, isPBXRES ? 1 : 0);
					lastGcmPingStatus = (pStatus);
					commonLib.logTagged(
							"GCM PING SENT " + " " + pStatus, "GCMPING");

					commonLib.logTagged("GCM PING SENT ", "drareDexAlarm");
					commonLib.prefsEditor.putLong(getString(AppConstants.LASTGCMPINGTIME),
							System.currentTimeMillis());
					commonLib.prefsEditor.commit();
				} else {
					commonLib.prefsEditor.putLong(getString(AppConstants.LASTGCMPINGTIME),
							0l);
					commonLib.prefsEditor.commit();
					
				}

			} else {
				ret = false;
			}
		
		return ret;
	}

	public String getGCMId() {
		return commonLib.prefs.getString(
				getString(AppConstants.GCM_REG_ID), "");
	}

	public boolean sendGCMData() {

		boolean ret = true;
		String userName = commonLib.prefs.getString(
				getString(AppConstants.puser_name), "");

		String gcmId = getGCMId();
		if (!gcmId.equalsIgnoreCase("")) {
			HashMap<String, String> parms = new HashMap<String, String>();

			String uniqueId = commonLib.getAuthId();

			parms.put(getString(AppConstants.METHOD),
					getString(AppConstants.MUpdate));
			parms.put(getString(AppConstants.fPushId), gcmId);
			parms.put(getString(AppConstants.MUSER), userName);
			parms.put(getString(AppConstants.fdevice_id), uniqueId);
			parms.put(getString(AppConstants.MVersion),
					getString(AppConstants.app_version));
			sendDataToServer(parms, 1);
			commonLib.logTagged("GCM REGID SENT : " + gcmId, "GCM");
		} else {
			ret = false;
		}
		return ret;
	}

	private String getCertValue() {
		PackageManager pm = getPackageManager();
		String packageName = this.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName,flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		byte[] cert = packageInfo.signatures[0].toByteArray();
		InputStream input = new ByteArrayInputStream(cert);

		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		String HEXDigest = null;
		try {
			MessageDigest md;

			md = MessageDigest.getInstance("SHA1");

			byte[] publicKey = md.digest(c.getEncoded());
			HEXDigest = byte2HexFormatted(publicKey);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e1) {
			e1.printStackTrace();
		}
		return HEXDigest;
	}

	public static String byte2HexFormatted(byte[] arr) {
		StringBuilder str = new StringBuilder(arr.length * 2);

		for (int i = 0; i < arr.length; i++) {

			String h = Integer.toHexString(arr[i]);

			int l = h.length();

			if (l == 1)
				h = "0" + h;

			if (l > 2)

				h = h.substring(l - 2, l);

			str.append(h.toUpperCase());

			if (i < (arr.length - 1))

				str.append(':');

		}

		return str.toString();

	}

	public boolean isValidPBX() {
		// check if we have pbx enabled on server. if so, return validity.
		commonLib.logTagged("isPBXACTIVATED" + pbxActivated, "PBX");
		String user = commonLib.prefs.getString(
				getString(AppConstants.puser_name), "");

		if (!pbxActivated || user.equalsIgnoreCase("")) {
			return false;
		} else {
			String strpbx_page = commonLib.prefs.getString("PBX_PAGE", "Y");
			commonLib.logTagged("valid pbx " + strpbx_page, "PBX");
			if (!strpbx_page.equalsIgnoreCase("Y") && (getResources().getInteger(IntegerResources.AppIdentity) != 2)) {
				return false;
			}
		}
		return true;
	}

	public void setMicVolume(int volume) {
		commonLib.prefsEditor.putInt("storedmic", micVolume);
		commonLib.prefsEditor.commit();
		setMicVol(volume);
	}

	public void setVolume(int volume) {
		commonLib.prefsEditor.putInt("storedspeaker", speakerVolume);
		commonLib.prefsEditor.commit();
		setSpkVol(volume);
	}

	// ========================Native Calling Functions=========================
	public static native boolean InitCoreEngine(
			DraredexVoip context, String rssip,
			String tho_resolverip, String rssipC, String tho_resolverip2,
			String rssipM, String tho_resolverip2M, String rdc,
			String rbrandname, String thor_iBURL, String thor_iBRHELP,
			int rturoresindx, String rturo_last_ts,
			String rAPP_Ver, int rLGS, int IPindex,
			String certpem, int tunnel, String releaseurl, String model,
			String osversion, String sdkversion, String deviceid);

	public static native void RefreshTurboInfo();

	public static native void ReleaseCoreEngine();

	public static native int SendTEXTData(String busPhone, String Data,
			int AppCode);

	public static native boolean SyncCallId(String callLast,
			String callcurrent, int APPID);

	public static native boolean getBalance(String iPin, int isPBXRES);

	public static native boolean getMicMute();

	public static native boolean sendAnswer(String gatewayname, String CallID,
			String RemoteIP, int isPBXRES);

	public static native boolean sendBye(String gatewayname, String CallID,
			int isPBXRES);

	public static native boolean sendDTMF(String gatewayname, String CallID,
			int DTMFCode, int isPBXRES);

	public static native boolean sendGUIMessage(String callerid, String data,
			int isPBXRES);

	public static native String sendInvite(String CalledPhoneNo,
			String username, String iPin, String iPD, String CallID,
			String verifiedname, String localIp, String REGCOD, String RCC,
			int isPBXRES);

	public static native int sendNatPing(int isPBXRES);

	public static native String sendRegister(String username, String iPin,
			String iPD, String localIp, String iMSI, String iImportType,
			int isPBXRES);

	public static native boolean sendRinging(String userName, String CallID,
			String LocalIP, String RemoteIP, int RemoteSIPPort,
			int RemoteRTPPort, String CalledNumber, String RTPIP, int RTPPort,
			int isPBXRES);

	public static native boolean setMicMute(int mute);

	public static native void setMicVol(int val);

	public static native void setSpkVol(int val);

}
