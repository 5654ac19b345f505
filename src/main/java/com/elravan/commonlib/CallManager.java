/*
 * Gathers the app's shared helpers behind one object built from a Context: calling rules,
 * notifications, JSON parsing, preference-backed user data, request parameter maps and SQLite
 * lookups on the friend, extension, contact and call log tables. Most paths start from the stored
 * puser_name, whose first four characters form a prefix and the rest a suffix. Together they form
 * the key for field encryption, and the prefix lets five-digit extensions be widened to full
 * numbers. Server replies flow through the JSON helpers into updateNoticeCounts, which keeps
 * counts inside the userdata preference and raises broadcasts and notifications. Each database
 * method opens its own handle per call rather than holding one.
 */
package com.elravan.commonlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draredex.service.CommonCallControl;
import com.draredex.service.DraredexVoip;
import com.draredex.service.HeartbeatAlarmReceiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor must run before any other member, since it loads the preferences, debug flag and
 * query builder that the rest rely on. The dialing paths cast context to GenActivity once a call
 * is allowed, so they need such an activity; the notification, preference and database helpers use
 * it only as a plain Context.
 */
@SuppressLint("NewApi")
public class CallManager {

	/**
	 * Static, so every instance shares one preferences handle and editor; each new CallManager
	 * reopens them from its own context, replacing what earlier instances set.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;

	public String emptyText = "";
	/**
	 * Starts true, but the constructor overwrites it from the debug resource, so after
	 * construction it reflects only that resource.
	 */
	private boolean debugEnabled = true;
	private String debugTag = "";
	/**
	 * Source string for initCryptoHelper; characters 8 to 23 become the key, so it needs at least
	 * 24 characters for cryptoHelper to be created.
	 */
	public String secretKeySource = "";

	public String emptyHint = "";
	/**
	 * Notification slot for notifyRegistrationStatus; it differs from pbxRegistrationNoticeId, so
	 * both status notices can be shown at the same time.
	 */
	public int registrationNoticeId = 60;

	/**
	 * Fixed notification slots; posting again with the same id replaces the earlier notice.
	 * updateNoticeCounts picks the miss call, voicemail, account or default slot from the event
	 * named in the reply.
	 */
	public static int accountNoticeId = 107;
	public static int missCallNoticeId = 110;
	public static int callNoticeId = 111;
	public static int voiceMailNoticeId = 112;
	public static int friendNoticeId = 200;
	public static int defaultNoticeId = 113;
	public static int statusNoticeId = 105;
	public static int noteNoticeId = 108;

	/**
	 * Rebuilt by each parseJsonArray call, which also returns it, so a caller holding an earlier
	 * list keeps the old object.
	 */
	public ArrayList<HashMap<String, Object>> contactList;

	public int zeroValue = 0;

	public int pbxRegistrationNoticeId = 59;
	public int requestTimeoutMs = 15000;
	public CryptoHelper cryptoHelper;
	public SqlBuilder queryBuilder;
	public Context context;
	public String emptyValue = "";

	/**
	 * Opens the private preferences file named by the PrefName resource, reads the debug tag, and
	 * enables debug output only when the debug resource equals "1" in any case. initCryptoHelper
	 * runs last and does not throw to the caller.
	 */
	public CallManager(Context pContext) {
		this.context = pContext;
		prefs = context.getSharedPreferences(
				context.getString(AppConstants.PrefName), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		debugTag = context.getResources().getString(AppConstants.debugtag);
		if (context.getResources().getString(AppConstants.debug)
				.equalsIgnoreCase("1")) {
			debugEnabled = true;
		} else {
			debugEnabled = false;
		}
		queryBuilder = new SqlBuilder();
		initCryptoHelper();
	}

	/**
	 * Takes the 16 characters at indexes 8 to 23 of secretKeySource as the key. A shorter source
	 * throws StringIndexOutOfBoundsException, which is swallowed and leaves cryptoHelper as it
	 * was. This helper is separate from the ones encryptValue and decryptValue build from the user
	 * name.
	 */
	public void initCryptoHelper() {
		try {
			String key = secretKeySource.substring(8, 24);
			cryptoHelper = new CryptoHelper(key, true);

		} catch (Exception exception) {

		}
	}

	/**
	 * Appends text as one line to the log file, creating the file first if needed. The writer is
	 * opened in append mode and closed after every line, so each call is a separate open, write
	 * and close. Any I/O failure is printed and dropped; after a failed creation, the append is
	 * still tried.
	 */
	public void appendLogFile(String text) {

		File logFile = new File("sdcard/lite.txt");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// true to set append to file flag
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile,
					true));
			buf.append(text);
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedules one wake-up broadcast to HeartbeatAlarmReceiver with the isSchSrv extra set. The
	 * PendingIntent always uses request code 0 and an equal intent, so FLAG_UPDATE_CURRENT reuses
	 * it and AlarmManager.set replaces any pending alarm. Repeated calls therefore move the single
	 * alarm rather than stacking several.
	 */
	public void scheduleAlarm(int seconds) {

		AlarmManager amanager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context.getApplicationContext(),
				HeartbeatAlarmReceiver.class);
		i.putExtra("isSchSrv", true);
		PendingIntent pi = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The trigger is 28000 ms, that is 28 seconds, after the current wall-clock time, which
		// matches the RTC_WAKEUP clock passed to set below.
		long triggerTime = System.currentTimeMillis() + 28000;
		logTagged("Alarm set ", "drareDexAlarm");
		amanager.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);

	}



	/**
	 * Sends the two heartbeat broadcasts at most once per 472000 ms (472 s), and only while a
	 * network is connected. The last send time lives in preferences under "G" followed by the
	 * LASTGCMPINGTIME resource string, and it defaults to 0, so the first connected call always
	 * sends.
	 */
	public void sendHeartbeat() {

		if (isNetworkConnected()) {

			long lastReqTime = this.prefs.getLong("G"
					+ this.context.getString(AppConstants.LASTGCMPINGTIME), 0L);
			if (System.currentTimeMillis() - lastReqTime > 472000L) {

				Intent i = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
				this.context.sendBroadcast(i);

				i = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
				this.context.sendBroadcast(i);

				// Stamped only after both broadcasts and committed synchronously, so the next call
				// within the window sees the new time at once.
				this.prefsEditor
						.putLong("G"
								+ this.context.getString(AppConstants.LASTGCMPINGTIME),
								System.currentTimeMillis());
				this.prefsEditor.commit();
			}
		}
	}



	/**
	 * Blanks the auth id, user name and password keys, resets lasttab to 0 and marks the user
	 * logged out, all in one synchronous commit. puser_name and pauth_id, which the request
	 * builders and the encryption key read, are left as they are.
	 */
	public void clearUserData() {
		prefsEditor.putString(context.getString(AppConstants.auth_id),
				"");
		prefsEditor.putString(context.getString(AppConstants.user_name),
				"");
		prefsEditor.putString(context.getString(AppConstants.password),
				"");

		prefsEditor.putInt("lasttab", 0);
		prefsEditor.putBoolean(context.getString(AppConstants.MLoggedIn), false);
		prefsEditor.commit();
	}

	/**
	 * Turns a count of seconds into zero-padded text. For "3725": hour 1, remainder 125, minute 2,
	 * second 5, giving "01:02:05" with showHour and "02:05" without, since hours are neither shown
	 * nor added to the minutes. A non-numeric raw throws NumberFormatException to the caller.
	 */
	public String formatDuration(String raw, boolean showHour) {
		String value = "00:00";
		int hour = 0;
		int minute = 0;
		int second = Integer.parseInt(raw);
		hour = second / 3600;
		second = second % 3600;
		minute = second / 60;
		second = second % 60;
		if (!showHour) {
			value = (minute < 10 ? "0" : "") + minute + ":"
					+ (second < 10 ? "0" : "") + second;
		} else {
			value = (hour < 10 ? "0" : "") + hour + ":"
					+ (minute < 10 ? "0" : "") + minute + ":"
					+ (second < 10 ? "0" : "") + second;
		}
		return value;
	}


	/**
	 * Returns true only when an active network exists and reports itself connected; no active
	 * network gives false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		if (network == null) {
			return false;
		} else {
			return network.isConnected();
		}

	}

	/**
	 * Returns the MD5 digest of the message bytes, taken with the default charset, as 32 lowercase
	 * hex characters, or null if the platform lacks MD5.
	 */
	public String md5Hex(String message) {

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(message.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// OR-ing with 0x100 forces a three-digit hex string, and only its last two
				// characters are kept, so every byte yields exactly two digits: 0x0A becomes
				// 0x10A, then "10a", then "0a".
				hexString.append(Integer.toHexString(0xFF & hash[i] | 0x100)
						.substring(1, 3));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return null;

	}


	/**
	 * Encodes the UTF-8 bytes of str as Base64 on a single line. NO_WRAP omits line breaks, so the
	 * result can go straight into a parameter or JSON value.
	 */
	public String base64Encode(String str) {
		String result = "";
		try {
			byte[] data = str.getBytes("UTF-8");
			result = Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Decodes Base64 text back to a String built with the default charset. Malformed input makes
	 * Base64.decode throw IllegalArgumentException, which is caught, so the method returns "".
	 */
	public String base64Decode(String str) {
		String result = "";

		try {

			byte[] data = Base64.decode(str, Base64.DEFAULT);
			result = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Parses pResult as an object, takes the array under key, and turns each element into a map
	 * whose values are all stored as strings through getString. If parsing fails part-way, the
	 * maps added before the failure are still returned; a missing key or bad JSON returns an empty
	 * list. Every key and value is also written to the debug4 log.
	 */
	public ArrayList<HashMap<String, Object>> parseJsonArray(String pResult,
															 String key) {
		contactList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jsonObj = new JSONObject(pResult);
			JSONArray jsonArray = jsonObj.getJSONArray(key);
			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				JSONObject e = jsonArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				Iterator<?> keys = e.keys();
				String skey = "";
				while (keys.hasNext()) {
					skey = String.valueOf(keys.next());
					Log.d("debug4", skey);
					map.put(skey, e.getString(skey));
					Log.d("debug4", e.getString(skey));
				}
				contactList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactList;
	}
	 /**
	  * Returns the value under key as text, turning numbers, booleans and nested JSON into strings
	  * with toString; unparsable input or a missing key returns "".
	  */
	 public String getJsonString(String pResult, String key){
	       
	       try {
	              JSONObject	jsonObject = new JSONObject(pResult);
	            return  jsonObject.get(key).toString();
	       } catch (JSONException e) {
	             e.printStackTrace();
	       }
	       
	       return "";
	       
	}
	
	/**
	 * True only when pResult parses and holds the key; a key mapped to JSON null still counts as
	 * present.
	 */
	public boolean hasJsonKey(String pResult, String key){
		boolean result = false;
		try {
              JSONObject	jsonObject = new JSONObject(pResult);
             result =  jsonObject.has(key);
       } catch (JSONException e) {
             e.printStackTrace();
       }
		return result;
	}
	

	/**
	 * Returns the nested object under key, or null when pResult does not parse or the value is
	 * missing or not an object, so callers must check for null before use.
	 */
	public JSONObject getJsonObject(String pResult, String key){
	       
	       try {
	              JSONObject	jsonObject = new JSONObject(pResult);
	            return  jsonObject.getJSONObject(key);
	       } catch (JSONException e) {
	             e.printStackTrace();
	       }
	       
	       return null;
	       
	}
	
	
	/**
	 * Parses the whole string as one object and returns null on any JSONException, for example
	 * when the text is an array or not JSON at all.
	 */
	public JSONObject parseJsonObject(String pResult){
	       
	       try {
	            return new JSONObject(pResult);
	       } catch (JSONException e) {
	             e.printStackTrace();
	       }
	       
	       return null;
	       
	}

	/**
	 * Writes text to the debug log only when debugging is enabled and the text is non-empty. When
	 * write_log also equals "1", the same line is appended to the log file. Any exception,
	 * including one from a null text, is swallowed, so logging failures do not reach the caller.
	 */
	public void logDebug(String text) {
		try {
			if (this.debugEnabled && text.length() != 0) {

				Log.d(debugTag, text);

				if (context.getString(AppConstants.write_log).equalsIgnoreCase(
						"1")) {
					appendLogFile(text);
				}
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Uses the same gate as logDebug, but logs under the given tag and makes no file copy.
	 */
	public void logTagged(String text, String tag) {
		try {
			if (this.debugEnabled && text.length() != 0) {

				Log.d(tag, text);

			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Shows a long toast on the application context, so it can be called from a service as well as
	 * an activity. It must run on a thread with a Looper, normally the main thread.
	 */
	public void showToast(String message) {
		Toast.makeText(context.getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}


	/**
	 * Strips every non-digit before parsing, so "12-34" gives 1234 and a sign is lost: "-5" gives
	 * 5. Input with no digits, a value past Integer.MAX_VALUE such as "99999999999", or a null
	 * value returns -1.
	 */
	public int parseIntSafe(String value) {
		int retval = -1;
		try {
			value = this.digitsOnly(value);
			retval = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			Log.d("debug4", e.getMessage());

		} catch (Exception e) {

		}
	return 	retval;
	}


	/**
	 * Returns true at once when every permission is already granted. Otherwise it asks the
	 * activity to request the missing ones and returns false. The answer arrives later through the
	 * activity, so callers treat false as pending rather than refused.
	 */
	public boolean ensurePermissions(GenActivity pContext,
			String[] permissions, int requestCode) {
		boolean retval = false;
		retval = pContext.arePermissionsGranted(permissions);
		if (retval == false) {
			pContext.requestMissingPermissions(permissions, requestCode);
		}
		return retval;
	}

	

	/**
	 * The checks run in a fixed order: 911 first, then widening of five-character numbers, then
	 * the self-call checks, then the registration choice, and only then cleanup of the text.
	 * Because widening comes before cleanup, "12345" becomes prefix plus digits, while "12-345"
	 * has six characters, is not widened, and is later cleaned to a bare "12345".
	 */
	public void callNumber(String number) {

		// 911 goes through the phone dialer
		if (number.equalsIgnoreCase("911")) {
			// Hands the number to dialPhone, skipping the registration, permission and self-call
			// checks.
			this.dialPhone(number);
		} else {
			// Read fresh on every call, so a registration change takes effect on the next dial
			// without rebuilding this object.
			boolean regStatus = this.prefs.getBoolean("regStatus", false);
			boolean pregStatus = this.prefs.getBoolean("pregStatus", false);

			String strCurrent = this.prefs.getString(
					context.getString(AppConstants.user_name), "");
			// With puser_name "123456789" the prefix is "1234", so "56789" becomes "123456789",
			// the same nine-character form that selects pregStatus below.
			if (number.length() == 5) {
				// handle 5 digit extension dialing
				number = getUserPrefix() + number;
			}
			// handled self extension
			if (number.equalsIgnoreCase(getUserPrefix() + getUserSuffix())) {
				// There are two self-call tests: the widened number against prefix plus suffix of
				// puser_name, then against the user_name preference. Either match only shows the
				// notice and places no call.
				showToast(context
						.getString(AppConstants.SelfExtensionCallNotice));
			} else if (number.equalsIgnoreCase(strCurrent)) {
				showToast(context
						.getString(AppConstants.SelfExtensionCallNotice));
			} else {
				boolean validReg = false;
				// 9 digit number uses pregStatus
				if (number.length() == 9) {
					validReg = pregStatus;
				} else {
					validReg = regStatus;
				}
				// app identity 2 with a user accepts numbers that are neither 5 nor 9 digits
				if (!validReg
						&& context.getResources().getInteger(
								IntegerResources.AppIdentity) == 2
						&& strCurrent.length() > 0) {
					// Lengths here are measured after widening, so with a four-character prefix a
					// typed extension already counts as nine characters and stays bound to
					// pregStatus.
					if (number.length() != 5 && number.length() != 9) {
						validReg = true;
					}
				}

				// Both registration and a live network are required. On failure, the message below
				// checks the network a second time to name whichever one is missing.
				if (validReg && isNetworkConnected()) {
					// keep only digits, * and #
					number = number.replaceAll("[^0-9\\*#]", "").trim();
					logDebug("calling to : " + number);
					// strip leading +
					if (number.startsWith("+")) {
						number = number.substring(1);
					}

					// If the permissions are not yet granted, the number is kept in tmpCallValue to
					// be used once the user has answered.
					if (ensurePermissions((GenActivity) context,
							AppConstants.audioPermissions, AppConstants.audioRequestCode)) {

						// CommonCallControl receives the cleaned number in the dialnum extra and
						// takes over the call from here.
						Intent intent = new Intent(context,
								CommonCallControl.class);
						intent.putExtra("dialnum", number);
						context.startActivity(intent);

					} else {
						// permission pending, store the number for later
						prefsEditor.putString("tmpCallValue", number);
						// Only one pending number is kept, so a second call made before the
						// permission answer overwrites the first.
						prefsEditor.commit();
					}
				} else {
					// Shown through GenActivity.showMessage when context is one. A context of
					// another type throws ClassCastException, which is caught here, and the same
					// text falls back to a toast.
					try {
						((GenActivity) context)
								.showMessage(this.isNetworkConnected() ? context
										.getString(AppConstants.not_registered)
										: context
												.getString(AppConstants.no_network_call));

					} catch (Exception e) {
						this.showToast(this.isNetworkConnected() ? context
								.getString(AppConstants.not_registered) : context
								.getString(AppConstants.no_network_call));
					}
				}
			}
		}
	}

	/**
	 * Strips the characters | ? * < " : _ > + [ ] / ' and trims the result
	 */
	public String stripSpecialChars(String text) {
		return text.replaceAll("[|?*<\":_>+\\[\\]/']", "").trim();
	}

	/**
	 * Remove all the character other that digits
	 */
	public String digitsOnly(String text) {
		return text.replaceAll("[^0-9]", "").trim();
	}

	/**
	 * Remove all the character other that digits and star(*) character
	 */
	public String digitsAndStarOnly(String text) {
		return text.replaceAll("[^0-9\\*]", "").trim();
	}

	/**
	 * Works like callNumber, but the text is cleaned before any check, so lengths, widening and
	 * the self-call tests see only digits, * and #. A number that cleans to nothing shows an
	 * Invalid Number toast. The name travels with the call in the dialname extra.
	 */
	public void callNumberNamed(String number, String name) {

		// 911 goes through the phone dialer
		if (number.equalsIgnoreCase("911")) {

			this.dialPhone(number);
		} else {
			// Cleaning here, before the length tests, is what lets "12-345" count as a
			// five-character extension and be widened, unlike in callNumber.
			number = number.replaceAll("[^0-9\\*#]", "").trim();
			logDebug("calling to : " + number);
			if (number.length() != 0) {
				if (number.startsWith("+")) {
					number = number.substring(1);
				}
				boolean regStatus = this.prefs.getBoolean("regStatus", false);
				boolean pregStatus = this.prefs.getBoolean("pregStatus", false);

				String strCurrent = this.prefs.getString(
						context.getString(AppConstants.user_name), "");
				if (number.length() == 5) {
					// handle 5 digit extension dialing
					number = getUserPrefix() + number;
				}
				// handled self extension
				if (number.equalsIgnoreCase(getUserPrefix() + getUserSuffix())) {
					showToast(context
							.getString(AppConstants.SelfExtensionCallNotice));
				}

				else if (number.equalsIgnoreCase(strCurrent)) {
					showToast(context
							.getString(AppConstants.SelfExtensionCallNotice));
				} else {
					boolean validReg = false;
					// 9 digit number uses pregStatus
					if (number.length() == 9) {
						validReg = pregStatus;
					} else {
						validReg = regStatus;
					}
					// app identity 2 with a user accepts numbers that are neither 5 nor 9 digits
					if (!validReg
							&& context.getResources().getInteger(
									IntegerResources.AppIdentity) == 2
							&& strCurrent.length() > 0) {
						if (number.length() != 5 && number.length() != 9) {
							validReg = true;
						}
					}

					// Same gate as in callNumber; a GenActivity context is needed for the
					// permission check that follows.
					if (validReg && isNetworkConnected()) {
						if (ensurePermissions((GenActivity) context,
								AppConstants.audioPermissions, AppConstants.audioRequestCode)) {

							Intent intent = new Intent(context,
									CommonCallControl.class);
							logDebug("dialing :" + number);
							intent.putExtra("dialnum", number);
							intent.putExtra("dialname", name);
							// Compared with equalsIgnoreCase, so "voice mail" in any case also
							// marks the call as voicemail.
							if (name.equalsIgnoreCase("Voice Mail")) {
								intent.putExtra("voicemail", true);
							}
							context.startActivity(intent);
						} else {
							// permission pending, store the number and name for later
							prefsEditor.putString("tmpCallValue", number);
							// Number and name are written under separate keys in one commit, so
							// neither is saved without the other.
							prefsEditor.putString("tmpCallName", name);
							prefsEditor.commit();
						}
					}

					else {
						try {
							((GenActivity) context)
									.showMessage(this.isNetworkConnected() ? context
											.getString(AppConstants.not_registered)
											: context
													.getString(AppConstants.no_network_call));
						}

						catch (Exception e) {
							this.showToast(this.isNetworkConnected() ? context
									.getString(AppConstants.not_registered)
									: context
											.getString(AppConstants.no_network_call));
						}

					}

				}
			} else {
				this.showToast("Invalid Number");
			}
		}
	}



	

	/**
	 * ACTION_CALL places the call straight away rather than opening the dialer, which needs the
	 * CALL_PHONE permission. Without that permission, startActivity throws SecurityException to
	 * the caller.
	 */
	public void dialPhone(String number) {
		String uriString = "tel:" + number;
		Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uriString));
		context.startActivity(dialIntent);
	}

	/**
	 * Posts a call-category notification with default sound, vibration and lights; tapping it
	 * opens intent, and it then clears itself. The PendingIntent always uses request code 0 with
	 * no flags, so an equal intent already held by the system is reused with its earlier extras.
	 */
	@SuppressWarnings("deprecation")
	public void showCallNotification(String custName, String number,
			Intent intent, int noticeId) {

		PendingIntent notificationIntent = PendingIntent.getActivity(context,
				0, intent, 0);

		// Build notification
		Notification noti = new NotificationCompat.Builder(context)
				.setCategory("call").setContentTitle(custName)
				.setContentText(number).setSmallIcon(DrawableResources.ic_launcher)
				.setAutoCancel(true).setContentIntent(notificationIntent)
				.setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.build();
		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		notificationManager.notify(noticeId, noti);
	}

	/**
	 * Builds the same kind of notice, adding a large icon decoded from notificationIcon, the
	 * primary colour and a subtext line. Color.parseColor throws IllegalArgumentException if the
	 * colour resource is not a valid colour string, and nothing here catches it.
	 */
	@SuppressWarnings("deprecation")
	public void showCallNotificationWithIcon(String custName, String number,
			String playerName, Intent intent, boolean setLongPress,
			int noticeId) {

		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		PendingIntent notificationIntent = PendingIntent.getActivity(context,
				0, intent, 0);
		Bitmap largeIcon = BitmapFactory.decodeResource(
				context.getResources(), notificationIcon());

		// Build notification
		Notification noti = new NotificationCompat.Builder(context)
				.setCategory("call").setContentTitle(custName)
				.setSubText(playerName).setLargeIcon(largeIcon)
				.setColor(Color.parseColor(context.getString(ColorRes.primary))).setContentText(number)
				.setSmallIcon(notificationIcon())
				.setAutoCancel(true).setContentIntent(notificationIntent)
				.setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.build();
		
		// Assigning flags replaces whatever the builder set there with auto-cancel alone.
		// setLongPress then adds the ongoing flag, which keeps the notice from being swiped away.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		if (setLongPress) {
			noti.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		notificationManager.notify(noticeId, noti);
		if (setLongPress) {
			logDebug("running notification sent");
		}
	}

	/**
	 * Used as the small icon and, decoded to a bitmap, as the large icon in
	 * showCallNotificationWithIcon.
	 */
	public int notificationIcon() {
		/*
		 * Use white notification icon from API 22 onwards. Use coloured icon
		 * for below versions
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			return DrawableResources.notification;
		}
		return DrawableResources.ic_launcher;
	}

	/**
	 * Same as showCallNotificationWithIcon, minus the large icon and colour, with the launcher
	 * icon as the small icon. The notice is posted under noticeId, so cancelNotification with that
	 * id removes it.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void showCallNotificationWithTag(String custName, String number,
			String playerName, Intent intent, boolean setLongPress,
			int noticeId, String noticeTag) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		PendingIntent notificationIntent = PendingIntent.getActivity(context,
				0, intent, 0);

		// Build notification
		Notification noti = new NotificationCompat.Builder(context)
				.setCategory("call").setContentTitle(custName)
				.setSubText(playerName).setContentText(number).setSmallIcon(DrawableResources.ic_launcher)
				.setAutoCancel(true).setContentIntent(notificationIntent)
				.setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.build();
		
		// As in showCallNotificationWithIcon, setLongPress makes the notice ongoing on top of
		// auto-cancel.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		if (setLongPress) {
			noti.flags |= Notification.FLAG_ONGOING_EVENT;
		}

		notificationManager.notify(noticeId, noti);
		if (setLongPress) {
			logDebug("running notification sent");
		}
	}

	/**
	 * Removes the untagged notice in that slot; a notice posted with a tag under the same id is
	 * not matched.
	 */
	public void cancelNotification(int noticeId) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		notificationManager.cancel(noticeId);
		logDebug("notification cancelled " + noticeId);
	}

	/**
	 * Posts the registration state in registrationNoticeId: a green icon and Ready For Call when
	 * status is true, otherwise a red icon and Registration Failed. No defaults are set, so this
	 * update makes no sound, unlike notifyRegistrationStatusAlt.
	 */
	@SuppressWarnings("deprecation")
	public void notifyRegistrationStatus(boolean status, Intent intentReg) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		int iconRes = DrawableResources.gtalk_grn;
		String statusMsg = "Ready For Call";
		if (!status) {
			iconRes = DrawableResources.gtalk_red;
			statusMsg = "Registration Failed";

		}

		Bitmap largeIcon = BitmapFactory.decodeResource(
				context.getResources(), iconRes);
		// setFlags replaces the flags already on the caller's intent, so the intent passed in is
		// changed. Reorder-to-front with single-top brings a running activity forward instead of
		// stacking a new one.
		intentReg.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent notificationIntent = PendingIntent.getActivity(context,
				0, intentReg, 0);

		// Build notification
		Notification noti = new NotificationCompat.Builder(context)
				.setCategory("status")
				.setContentTitle(context.getString(AppConstants.app_name)).setContentText(statusMsg)
				.setSmallIcon(iconRes)
				.setAutoCancel(true).setContentIntent(notificationIntent)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT).build();
		
		notificationManager.notify(registrationNoticeId, noti);

		logDebug("notified " + status);
	}

	/**
	 * Returns the launcher intent of this package, or null when the package has no launcher
	 * activity; updateNoticeCounts relies on its own catch for that case.
	 */
	public Intent getLaunchIntent() {
		return context.getPackageManager().getLaunchIntentForPackage(
				context.getApplicationContext().getPackageName());
	}

	/**
	 * Stops the VoIP service, closes the calling activity and ends the process.
	 */
	public void exitApp() {
		context.stopService(new Intent(context, DraredexVoip.class));
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// killProcess ends the process at once, so stopService and finish must come first; nothing
		// after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Clears every notification this app has posted, ongoing ones included.
	 */
	public void cancelAllNotifications() {
		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		notificationManager.cancelAll();
	}

	/**
	 * Looks up the first friend row whose FID equals fid and returns its cell column decrypted; no
	 * row, or any error, returns "". fid is bound as a query argument rather than spliced into the
	 * SQL text.
	 */
	public String getCellByFid(String fid) {

		SQLiteDatabase db = null;

		try {
			db = context.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE,
					null);

			String query = "select * from "
					+ context.getString(AppConstants.dbTabFriend) + " where "
					+ context.getString(AppConstants.dbColFID)
					+ " = ? limit 1 ";
			Cursor c = db.rawQuery(query, new String[] { fid });

			if (c.getCount() > 0) {
				c.moveToFirst();

				int idx = c.getColumnIndex(context
						.getString(AppConstants.dbColCell));
				String tmpCell = c.getString(idx);
				// decrypt cell
				tmpCell = decryptValue(tmpCell);

				// Cursor and database are closed before this early return. The shared tail closes
				// the database only on the no-row and error paths.
				c.close();
				db.close();
				return tmpCell;
			}

			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (db != null) {
			db.close();
		}
		return "";
	}

	/**
	 * Returns "" when the row is unapproved and applyApprovedOnly is set. Otherwise, nickOnly
	 * returns the nick (which may be empty); if not, the nick is returned when present and the
	 * decrypted name when not.
	 */
	public String getNameByFid(String fid, boolean nickOnly,
			boolean applyApprovedOnly) {

		// Reads the friend table from the database named by the dbRName resource, whereas
		// getCellByFid opens "gtalkpbx" by literal name.
		SQLiteDatabase db = null;

		try {
			db = context.openOrCreateDatabase(context
					.getString(AppConstants.dbRName), Context.MODE_PRIVATE,
					null);

			String query = "select * from "
					+ context.getString(AppConstants.dbTabFriend) + " where "
					+ context.getString(AppConstants.dbColFID)
					+ " = ? limit 1 ";
			Cursor c = db.rawQuery(query, new String[] { fid });

			if (c.getCount() > 0) {
				c.moveToFirst();
				int idxName = c.getColumnIndex(context
						.getString(AppConstants.dbColName));
				int approvedIdx = c.getColumnIndex(context
						.getString(AppConstants.dbColApprove));

				String tmpApproved = c.getString(approvedIdx);
				String tmpCust = c.getString(idxName);

				// Approval means Y in any case. A null approved column throws on this test, and
				// the catch turns that into "".
				if (!tmpApproved.equalsIgnoreCase("Y") && applyApprovedOnly) {
					c.close();
					db.close();
					return "";
				} else {
					// decrypt name
					tmpCust = decryptValue(tmpCust);
					int nickIdx = c.getColumnIndex(context
							.getString(AppConstants.dbColNick));
					String tmpNick = c.getString(nickIdx);
					c.close();
					db.close();
					if (nickOnly) {
						return tmpNick;
					} else {
						// A null nick throws on this test too, and ends in the catch, which
						// returns "".
						if (tmpNick.equalsIgnoreCase("")) {
							return tmpCust;
						} else {
							return tmpNick;
						}
					}
				}
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (db != null) {
			db.close();
		}
		return "";
	}

	/**
	 * isFriend is passed as nickOnly, with approval ignored: true returns the nick even if empty;
	 * false returns the nick or, when it is empty, the decrypted name.
	 */
	public String getDisplayName(String fid, boolean isFriend) {
		return getNameByFid(fid, isFriend, false);
	}

	/**
	 * Inserts one call log row for the map's uid, then trims that uid's rows to the newest 300 by
	 * date. The ActCallLogUpdate broadcast is sent afterwards, also after an SQLiteException. Map
	 * keys that are missing are stored as SQL NULL.
	 */
	public void insertCallLog(HashMap<String, String> cMap) {
		SQLiteDatabase db = null;
		long newRow = 0;
		try {
			db = context.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE,
					null);

			ContentValues values = new ContentValues();
			values.put("uid", cMap.get("uid"));
			values.put("number", cMap.get("number"));
			values.put("name", cMap.get("name"));
			values.put("date", cMap.get("date"));
			values.put("duration", cMap.get("duration"));
			values.put("type", cMap.get("type"));

			// insert new row; a failure throws SQLException
			newRow = db.insertOrThrow("calllog", null, values);
			// keep only the latest 300 entries for this uid
			db.execSQL("delete from calllog where uid = ? and  _id not in ( select _id from calllog where uid = ? order by date desc limit 300)",
					new Object[] { cMap.get("uid"), cMap.get("uid") });

			// The trim has run by this point. Its subquery keeps the 300 newest dates, so with 301
			// rows for a uid the earliest-dated one is gone, while rows of other uids are
			// untouched.
			db.close();
			logDebug("inserted record " + newRow);
		} catch (SQLiteException ex) {

			if (db != null) {
				db.close();
			}
		}
		// Sent whether or not the insert succeeded, so listeners refresh after every attempt.
		Intent i = new Intent(context.getString(AppConstants.ActCallLogUpdate));
		context.sendBroadcast(i);
	}

	/**
	 * Returns the device id from TelephonyManager, which may be null when unavailable. "NA" comes
	 * back only when the call throws, for example with a SecurityException when the phone-state
	 * permission is missing.
	 */
	public String getTelephonyDeviceId()
	{
		String id = "NA";
		try
		{
			TelephonyManager telephonyManager=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));

			id = telephonyManager.getDeviceId();
		}
		catch (Exception e)
		{
		}
		return id;
	}


	/**
	 * Builds a readable device name. When the model text already begins with the manufacturer (a
	 * case-sensitive test), only the model is capitalized, so "abc" and "abc phone" give "Abc
	 * Phone". Otherwise the capitalized manufacturer is followed by the model unchanged.
	 */
	public static String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    if (model.startsWith(manufacturer)) {
	        return capitalizeWords(model);
	    } else {
	        return capitalizeWords(manufacturer) + " " + model;
	    }
	}

	/**
	 * Uppercases the first letter of each whitespace-separated word. Non-letters before that
	 * letter leave the flag pending, so "x-ray 2go" becomes "X-ray 2Go". Empty or null input is
	 * returned as it is.
	 */
	private static String capitalizeWords(String s) {
	    if (TextUtils.isEmpty(s)) {
	        return s;
	    }
	    char[] arr = s.toCharArray();
	    boolean capitalizeNext = true;
	    String phrase = "";
	    for (char c : arr) {
	        if (capitalizeNext && Character.isLetter(c)) {
	            phrase += Character.toUpperCase(c);
	            capitalizeNext = false;
	            continue;
	        } else if (Character.isWhitespace(c)) {
	            capitalizeNext = true;
	        }
	        phrase += c;
	    }
	    return phrase;
	}
	
	/**
	 * Compares the three counts in pResult, under VM, MC and AN, with those saved inside the
	 * userdata preference. Any textual difference saves the new counts, broadcasts the total and
	 * may post a notice. A notice is raised only when the new total is non-zero and larger than
	 * the old one: old 1, 0, 0 against new 2, 1, 0 gives 3 > 1.
	 */
	public void updateNoticeCounts(String pResult){
			try {
			String userdata = prefs
					.getString("userdata", "");
			
				logDebug(userdata);
			// The stored user data must already hold the object under Notice_Count. Otherwise
			// getJsonObject gives null, toString throws, and the outer catch ends the call with
			// nothing saved or sent.
			String counts = getJsonObject(userdata, context.getString(AppConstants.Notice_Count)).toString();
			
			String vCount = getJsonString(counts, "VM_count");
			
			String mCount = getJsonString(counts, "MissCall_count");
			
			String aCount = getJsonString(counts, "ACN_count");
			
			String vmCountVal = getJsonString(pResult, "VM");
			String mcCountVal = getJsonString(pResult, "MC");
			String acCountVal = getJsonString(pResult, "AN");
			
			
			
			// Counts are compared as strings, so "01" against "1" counts as a change. Keys missing
			// from pResult read as "" and differ from a stored number.
			if((!vCount.equals(vmCountVal)) || (!mCount.equals(mcCountVal)) || (!aCount.equals(acCountVal))){
				this.saveNoticeCounts(vmCountVal, mcCountVal, acCountVal);
				
				
				// Each count that fails to parse, such as "" or non-digit text, counts as 0 in the
				// totals below.
				int vmCount = 0;
				try{
					vmCount = Integer.parseInt(vmCountVal);
				}catch(NumberFormatException e){
					e.printStackTrace();
					vmCount = 0;
				}
				
				int oldVmCount = 0;
				try{
					oldVmCount = Integer.parseInt(vCount);
				}catch(NumberFormatException e){
					e.printStackTrace();
					oldVmCount = 0;
				}
				
				int missCallCount = 0;
				try{
					 missCallCount = Integer.parseInt(mcCountVal);
				}catch(NumberFormatException e){
					e.printStackTrace();
					missCallCount = 0;
				}
				
				
				int oldMissCallCount = 0;
				try{
					 oldMissCallCount = Integer.parseInt(mCount);
				}catch(NumberFormatException e){
					e.printStackTrace();
					oldMissCallCount = 0;
				}
				
				
				int accountCount = 0;
				try{
					accountCount = Integer.parseInt(acCountVal);
				}catch(NumberFormatException e){
					e.printStackTrace();
					accountCount = 0;
				}
				
				
				int oldAccountCount = 0;
				try{
					oldAccountCount = Integer.parseInt(aCount);
				}catch(NumberFormatException e){
					e.printStackTrace();
					oldAccountCount = 0;
				}
				
				
				int cnt = vmCount + missCallCount + accountCount;
				// The total goes out through broadcastCount first, then again on
				// ActionUpdateGTalk, where zero is sent as "" rather than "0".
				broadcastCount (cnt+"");
				
				int tmpCount = oldAccountCount + oldVmCount + oldMissCallCount;
				
				
				Intent si = new Intent( context.getString(AppConstants.ActionUpdateGTalk));
				logDebug("not count" + cnt);
				if (cnt != 0) {
					si.putExtra("count", cnt + "");
				} else {
					si.putExtra("count", "");
				}
				context.sendBroadcast(si);
				if(cnt!= 0){
					// Only a rise over the old total notifies, so a drop, or a change that keeps
					// the total (2, 0, 0 to 1, 1, 0), updates the counts silently.
					if(cnt > tmpCount){
						try {
							Intent intent = getLaunchIntent();
							// A non-empty MSG is decoded as Base64 and replaces the default
							// message; text that fails to decode becomes "" through base64Decode.
							String nMsg = getJsonString(pResult, "MSG");

							String title = "New "
									+ context
											.getString(AppConstants.app_name)
									+ " notificaton";
							String msg = cnt + " new notification(s) in "
									+ context
											.getString(AppConstants.app_name);
							if (!nMsg.equalsIgnoreCase("")) {
								msg = base64Decode(nMsg);
							}
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							int noticeId = defaultNoticeId;

							// Event picks the notice slot and wording. MC and VM also fire their
							// own update broadcasts, AN replaces the message outright, and any
							// other value keeps defaultNoticeId and the generic text.
							String evAlert = getJsonString(pResult, "Event");

							if (evAlert.equalsIgnoreCase("MC")) {
								noticeId = missCallNoticeId;
								title = "New misscall notificaton";
								msg = "New misscall  " + msg;
								Intent i = new Intent(context.getString(AppConstants.ActionUpdateMC));
								context.sendBroadcast(i);
							} else if (evAlert.equalsIgnoreCase("VM")) {
								noticeId = voiceMailNoticeId;
								Intent i = new Intent(context.getString(AppConstants.ActionUpdateVM));
								context.sendBroadcast(i);

								msg = "New voicemail  " + msg;
								title = "New voicemail notificaton";
							} else if (evAlert.equalsIgnoreCase("AN")) {
								noticeId = accountNoticeId;
								msg = "New account notice available";
								title = "New account notice notificaton";
							}

							showCallNotification(title, msg, intent,
									noticeId);
						} catch (Exception exp) {
							// Failures while building the notice, such as a null launch intent,
							// are only logged; the new counts are already saved by then.
							logDebug("" + exp.getMessage());

						}

					}
				}
			}else{
				this.logDebug("same count"); 
			}
			}
			
			 catch (Exception exp) {
			exp.printStackTrace();
		}
		
	}

	/**
	 * Broadcasts the total under the count extra on the ACTION_GSLUPDATEDATA action.
	 */
	public void broadcastCount (String cnt){
		Intent si = new Intent(context.getString(AppConstants.ACTION_GSLUPDATEDATA));
		si.putExtra("count", cnt + "");
		context.sendBroadcast(si);
	
		
	}
	
	/**
	 * Removes the user's four-character prefix from a nine-character number, undoing the widening
	 * in callNumber: with prefix "1234", "123456789" becomes "56789". Other lengths and other
	 * prefixes pass through unchanged.
	 */
	public String stripCountryPrefix(String number) {
		if (number.length()==9){
			if (number.substring(0, 4).equalsIgnoreCase(getUserPrefix())) {
				number = number.substring(4);
			}
		}
		return number;
	}

	public String getUserData() {
		return prefs.getString("userdata", "");
	}

	/**
	 * Rewrites only the Notice_Count entry of the stored user data, keeping its other fields;
	 * putOpt skips a null count, leaving that key out. If the stored text does not parse,
	 * parseJsonObject returns null, and the resulting NullPointerException leaves this method,
	 * because only JSONException is caught here.
	 */
	public void saveNoticeCounts(String vCount, String mCount, String aCount) {
		try {
			JSONObject countJson = new JSONObject();
			countJson.putOpt("VM_count", vCount);
			countJson.putOpt("MissCall_count", mCount);
			countJson.putOpt("ACN_count", aCount);

			JSONObject	jsonObject = parseJsonObject(getUserData());
			jsonObject.put(context.getString(AppConstants.Notice_Count), countJson);

			saveUserData(jsonObject.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Replaces the whole userdata preference and commits synchronously; updateNoticeCounts and
	 * saveNoticeCounts read it back from there.
	 */
	public void saveUserData(String data) {
		logDebug("replacing user data ");
		prefsEditor.putString("userdata", data);
		prefsEditor.commit();
	}

	/**
	 * Stores under suserdata, a key separate from userdata, so the two writes do not overwrite
	 * each other.
	 */
	public void saveSecondaryUserData(String data) {
		logDebug("replacing user data ");
		prefsEditor.putString("suserdata", data);
		prefsEditor.commit();
	}
	
	/**
	 * Uses the view's window token, so the view must be attached to a window for the keyboard to
	 * close.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}



	/**
	 * Always passes fserver true, so the method field carries MGETEXTENSION; use
	 * buildRequestParamsWithSilent directly to get MGETNUMBER.
	 */
	public HashMap<String, String> buildRequestParams(String version,
			boolean silent) {
		return buildRequestParamsWithSilent(version, true, silent);
	}

	/**
	 * Every map from here carries the method, the page id, the puser_name user, the decrypted auth
	 * id as device id, and app_version. An empty version leaves out the index field, and silent
	 * adds the silent field as "1". Keys and most values are resource strings.
	 */
	public HashMap<String, String> buildRequestParamsWithSilent(String version,
			boolean fserver, boolean silent) {

		String strCurrent = prefs.getString(context.getString(AppConstants.puser_name), "");

		HashMap<String, String> hmParam = new HashMap<String, String>();

		// enable user authentication
		String tmpAuthId = this.getAuthId();

		hmParam.put(context.getString(AppConstants.METHOD), fserver ? context.getString(AppConstants.MGETEXTENSION) : context.getString(AppConstants.MGETNUMBER));

		hmParam.put(context.getString(AppConstants.fPageID), context.getString(AppConstants.fSocial));
		hmParam.put(context.getString(AppConstants.MUSER), strCurrent);
		hmParam.put(context.getString(AppConstants.fdevice_id), tmpAuthId);
		if (!version.equalsIgnoreCase("")) {
			hmParam.put(context.getString(AppConstants.fIndex), version);
		}

		if (silent) {
			hmParam.put(context.getString(AppConstants.fSilent), "1");
		}

		hmParam.put(context.getString(AppConstants.MVersion), context.getString(AppConstants.app_version));

		return hmParam;
	}

	/**
	 * Builds an approve request for an extension: pagename is reduced to digits, the silent field
	 * is always set, and the version comes from application_version rather than app_version.
	 */
	public HashMap<String, String> buildApproveParams(String pagename) {

		String strCurrent = prefs.getString(context.getString(AppConstants.puser_name), "");

		HashMap<String, String> hmParam = new HashMap<String, String>();

		// enable user authentication
		String tmpAuthId = this.getAuthId();
		hmParam.put(context.getString(AppConstants.METHOD), context.getString(AppConstants.MPAGE));
		hmParam.put(context.getString(AppConstants.EVENT), context.getString(AppConstants.MAPPROVE));
		hmParam.put(context.getString(AppConstants.fExtn), this.digitsOnly(pagename));

		hmParam.put(context.getString(AppConstants.MUSER), strCurrent);
		hmParam.put(context.getString(AppConstants.fdevice_id), tmpAuthId);
		hmParam.put(context.getString(AppConstants.fSilent), "1");
		hmParam.put(context.getString(AppConstants.MVersion), context.getString(AppConstants.application_version));
		return hmParam;
	}

	/**
	 * silent is passed as both approveFlag and silent, so a silent page request is also marked
	 * approved with Y, and a non-silent one carries neither field.
	 */
	public HashMap<String, String> buildPageParams(String pagename,
			String data, String event, boolean silent) {
		return buildPageParamsWithFlags(pagename, data, event, silent, silent);
	}
	
	/**
	 * Builds a contact sync request carrying contact as the data field and the paging window as
	 * text: start 100 and limit 50 become "100" and "50".
	 */
	public HashMap<String, String> buildContactSyncParams(String contact,boolean silent,int recordStart,int recordLimit ) {

		String strCurrent = prefs.getString(context.getString(AppConstants.puser_name), "");

		HashMap<String, String> hmParam = new HashMap<String, String>();

		// enable user authentication
		String tmpAuthId = this.getAuthId();
		hmParam.put(context.getString(AppConstants.METHOD), context.getString(AppConstants.MCONTACTSYNC));
		hmParam.put(context.getString(AppConstants.fData), contact);
		if (silent) {
			hmParam.put(context.getString(AppConstants.fSilent), "1");
		}
		hmParam.put(context.getString(AppConstants.fStart), "" + recordStart);
		hmParam.put(context.getString(AppConstants.flimit), "" + recordLimit);
		hmParam.put(context.getString(AppConstants.MUSER), strCurrent);
		hmParam.put(context.getString(AppConstants.fdevice_id), tmpAuthId);
		hmParam.put(context.getString(AppConstants.MVersion), context.getString(AppConstants.app_version));
		return hmParam;
	}
	/**
	 * pagename is reduced to digits for the extension field, and a non-empty data goes in as the
	 * nick field. A null data throws NullPointerException.
	 */
	public HashMap<String, String> buildPageParamsWithFlags(String pagename,
															String data, String event, boolean approveFlag, boolean silent) {

		String strCurrent = prefs.getString(context.getString(AppConstants.puser_name), "");

		HashMap<String, String> hmParam = new HashMap<String, String>();

		// enable user authentication
		String tmpAuthId = this.getAuthId();
		hmParam.put(context.getString(AppConstants.METHOD), context.getString(AppConstants.MPAGE));
		hmParam.put(context.getString(AppConstants.EVENT), event);
		hmParam.put(context.getString(AppConstants.fExtn), this.digitsOnly(pagename));
		hmParam.put(context.getString(AppConstants.MUSER), strCurrent);
		hmParam.put(context.getString(AppConstants.fdevice_id), tmpAuthId);
		if (silent) {
			hmParam.put(context.getString(AppConstants.fSilent), "1");
		}
		if (approveFlag) {
			hmParam.put(context.getString(AppConstants.fApprove), "Y");
		}
		if (!data.equalsIgnoreCase("")) {
			hmParam.put(context.getString(AppConstants.fNick), data);
		}

		hmParam.put(context.getString(AppConstants.MVersion), context.getString(AppConstants.application_version));

		return hmParam;
	}

	/**
	 * Decryption uses the current puser_name as its key; if it fails, the stored text is returned
	 * unchanged.
	 */
	public String getAuthId() {
		String authid = prefs.getString(
				context.getString(AppConstants.pauth_id), "");
		// use custom encryption for auth id
		authid = decryptValue(authid);
		return authid;
	}

	/**
	 * Decrypts with a CryptoHelper keyed by prefix plus suffix, which together give the full
	 * puser_name when it has at least four characters. Empty input skips decryption, and value is
	 * reassigned only after decrypt succeeds, so any failure returns the input unchanged.
	 */
	public String decryptValue(String value) {

		if (!value.equalsIgnoreCase("")) {
			try {
				CryptoHelper crypto = new CryptoHelper(getUserPrefix()
						+ getUserSuffix(), true);
				byte[] retArray1

				= crypto.decrypt(value);
				value = new String(retArray1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Encrypts with the same user-name key as decryptValue and returns the ciphertext as hex;
	 * empty input, or a failure inside encrypt, returns the original text.
	 */
	public String encryptValue(String value) {
		if (!value.equalsIgnoreCase("")) {
			CryptoHelper crypto = new CryptoHelper(getUserPrefix() + getUserSuffix(),
					true);
			try {
				value = CryptoHelper.toHex(crypto.encrypt(value));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return value;
	}

	/**
	 * Everything after the fourth character of puser_name: "123456789" gives "56789". A name
	 * shorter than four characters throws inside and yields "".
	 */
	public String getUserSuffix() {
		String suffix = "";
		try {

			String strCurrent = prefs.getString(context.getString(AppConstants.puser_name), "");
			suffix = strCurrent.substring(4);
		} catch (Exception ex) {

		}
		return suffix;
	}
	
	/**
	 * Read from the Verified_name preference; empty when unset.
	 */
	public String getVerifiedName() {
		return prefs.getString("Verified_name", "");
	}

	/**
	 * First four characters of puser_name: "1234" for "123456789". A shorter name yields "", and
	 * five-digit numbers are then left at five characters by the dialing paths.
	 */
	public String getUserPrefix() {
		String prefix = "";
		try {

			String strCurrent = prefs.getString(context.getString(AppConstants.puser_name), "");
			prefix = strCurrent.substring(0, 4);
		} catch (Exception ex) {

		}
		return prefix;
	}

	/**
	 * Inserts each contact's name, cell and synced values into the contact table, in plain text,
	 * unlike insertFriends. A row that fails, for example on a constraint, is logged and skipped,
	 * so the rest still go in.
	 */
	public void insertContacts(ArrayList<HashMap<String, String>> contacts) {

		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE,
					null);

			for (int i = 0; i < contacts.size(); i++) {

				HashMap<String, String> cMap = contacts.get(i);
				ContentValues values = new ContentValues();
				values.put(context.getString(AppConstants.dbColName),
						cMap.get("name"));
				values.put(context.getString(AppConstants.dbColCell),
						cMap.get("cell"));

				values.put(context.getString(AppConstants.dbColSynched),
						cMap.get("synced"));

				long newRow = 0;
				try {

					// insert new row; a failure throws SQLException
					newRow = db.insertOrThrow(context.getString(AppConstants.dbTabContact), null, values);

					logTagged("inserted record " + newRow + " : "
							+ cMap.get("cell"), "DATABASE");
				} catch (SQLException ex) {

					logDebug("can not add error occured");

					logDebug("" + ex.getMessage());
				}
			}
			db.close();

		} catch (SQLiteException ex) {

			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Inserts friend rows with name and cell encrypted through encryptValue, and with nick,
	 * approve, fav and config copied as they are; any missing field becomes "". Failed rows are
	 * logged under SQL and skipped. A fixed broadcast goes out after the loop, also when opening
	 * the database failed.
	 */
	public void insertFriends(ArrayList<HashMap<String, String>> contacts) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE,
					null);

			for (int i = 0; i < contacts.size(); i++) {

				HashMap<String, String> cMap = contacts.get(i);
				ContentValues values = new ContentValues();
				values.put(context.getString(AppConstants.dbColUID),
						cMap.get("uid"));
				values.put(context.getString(AppConstants.dbColFID),
						cMap.get("fid"));
				values.put(
						context.getString(AppConstants.dbColName),
						cMap.get("name") == null ? "" : encryptValue(cMap.get("name")));
				values.put(context.getString(AppConstants.dbColCell),
						cMap.get("cell") == null ? "" : encryptValue(cMap.get("cell")));
				values.put(
						context.getString(AppConstants.dbColNick),
						cMap.get("nick") == null ? "" 
								: cMap.get("nick"));
				values.put(
						context.getString(AppConstants.dbColApprove),
						cMap.get("approve") == null ? ""
								: cMap.get("approve"));
				values.put(
						context.getString(AppConstants.dbColFav),
						cMap.get("fav") == null ? ""
								: cMap.get("fav"));
				values.put(
						context.getString(AppConstants.dbColConfig),
						cMap.get("config") == null ? ""
								: cMap.get("config"));

				long newRow = 0;
				try {

					// insert new row; a failure throws SQLException
					newRow = db.insertOrThrow("friend", null, values);
					logDebug("inserted record " + newRow);

					logTagged("inserted record " + cMap.get("fid"),
							"SQL");
				} catch (SQLException ex) {
					logTagged(
							"can not add error occured" + cMap.get("fid"),
							"SQL");
					logDebug("can not add error occured");
					logDebug("" + ex.getMessage());
				}

			}

			db.close();

		} catch (SQLiteException ex) {

			if (db != null) {
				db.close();
			}
		}
		Intent i = new Intent("gTalkCallLog");
		context.sendBroadcast(i);

	}

	/**
	 * Returns, as text, the map value for the key named by the resource id; a missing key or null
	 * value throws inside and yields "".
	 */
	public String getMapString(HashMap<String, Object> hmResult, int keyRes) {
		String retVal = "";
		try {
			retVal = hmResult.get(context.getString(keyRes)).toString();
		} catch (Exception exception) {
		}
		return retVal;
	}

	/**
	 * Marks contact rows as synced, setting the synched column to '1' under two SQLID conditions
	 * joined by AND: greater than startSQLId and less than endSQLId, both bounds excluded, so "10"
	 * and "20" touch ids 11 to 19. Errors from the statement are swallowed.
	 */
	public void deleteContacts(String startSQLId, String endSQLId) {

		SQLiteDatabase db = null;
		try {

			db = context.openOrCreateDatabase(
					context.getString(AppConstants.dbRName),
					Context.MODE_PRIVATE, null);

			String tableName = context.getString(AppConstants.dbTabContact);
			List<String> whereClause = new ArrayList<String>();
			List<String> whereClauseItemJointClause = new ArrayList<String>();
			List<String> updateClause = new ArrayList<String>();

			whereClause.add(context.getString(AppConstants.dbColSQLID) + " > ?");

			whereClause.add(context.getString(AppConstants.dbColSQLID) + " < ?");
			whereClauseItemJointClause.add("AND");

			updateClause.add(context.getString(AppConstants.dbColSynched) + " = '1'");

			String strDeleteQuery = queryBuilder.buildUpdate(tableName,
					updateClause, whereClause, whereClauseItemJointClause);
			logTagged("update query " + strDeleteQuery, "CONTACT");
			try {
				// Bind order follows the condition order: startSQLId fills the greater-than test
				// and endSQLId the less-than test.
				db.execSQL(strDeleteQuery, new Object[] { startSQLId, endSQLId });

			} catch (Exception ex) {
			}

			db.close();

		} catch (SQLException ex) {
			db.close();
		}
	}

	/**
	 * Looks up the extension table by FID and returns a FriendInfo built with two true flags and
	 * the decrypted name, the other strings empty; a miss or an error gives a default FriendInfo.
	 */
	public FriendInfo findExtension(String extensionId) {

		SQLiteDatabase db = null;

		try {
			db = context.openOrCreateDatabase(context
					.getString(AppConstants.dbRName), Context.MODE_PRIVATE,
					null);

			String query = "select * from "
					+ context.getString(AppConstants.dbTabExtension) + " where "
					+ context.getString(AppConstants.dbColFID)
					+ " = ? limit 1 ";
			Cursor c = db.rawQuery(query, new String[] { extensionId });

			if (c.getCount() > 0) {
				logTagged("found friend for query " + extensionId, "friends");
				c.moveToFirst();

				int nameIndex = c.getColumnIndex(context
						.getString(AppConstants.dbColName));

				String tmpCust = c.getString(nameIndex);

				// decrypt name
				tmpCust = decryptValue(tmpCust);
				c.close();
				db.close();

				FriendInfo fData = new FriendInfo(true, true, tmpCust,
						"", "", "");

				return fData;
			} else {
				c.close();
				db.close();
				logTagged("not found friend for query " + extensionId,
						"friends");
				return new FriendInfo();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (db != null) {
			db.close();
		}

		if (db != null) {
			db.close();
		}

		logTagged("returning false", "friends");
		FriendInfo fData = new FriendInfo();

		return fData;
	}

	/**
	 * Same lookup on the friend table, filling in the decrypted cell and name, the approve value
	 * as stored, and the nick; a miss or an error gives a default FriendInfo.
	 */
	public FriendInfo findFriend(String fid) {

		SQLiteDatabase db = null;

		try {
			db = context.openOrCreateDatabase(context
					.getString(AppConstants.dbRName), Context.MODE_PRIVATE,
					null);

			String query = "select * from "
					+ context.getString(AppConstants.dbTabFriend) + " where "
					+ context.getString(AppConstants.dbColFID)
					+ " = ? limit 1 ";
			Cursor c = db.rawQuery(query, new String[] { fid });

			if (c.getCount() > 0) {
				logTagged("found friend for query " + fid, "friends");
				c.moveToFirst();
				int idx = c.getColumnIndex(context
						.getString(AppConstants.dbColCell));

				int nameIndex = c.getColumnIndex(context
						.getString(AppConstants.dbColName));
				int nickIndex = c.getColumnIndex(context
						.getString(AppConstants.dbColNick));
				int approveIndex = c.getColumnIndex(context
						.getString(AppConstants.dbColApprove));
				String tmpTel = c.getString(idx);
				String tmpCust = c.getString(nameIndex);
				String tmpNick = "";
				// The nick read is guarded on its own, so a missing nick column leaves "" instead
				// of failing the whole lookup.
				try {
					tmpNick = c.getString(nickIndex);
				} catch (Exception ex) {

				}

				String tmpApprove = c.getString(approveIndex);
				// decrypt cell and name
				tmpTel = decryptValue(tmpTel);
				tmpCust = decryptValue(tmpCust);
				c.close();
				db.close();

				FriendInfo fData = new FriendInfo(true, true, tmpCust,
						tmpTel, tmpApprove, tmpNick);

				return fData;
			} else {
				c.close();
				db.close();
				logTagged("not found friend for query " + fid, "friends");
				return new FriendInfo();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (db != null) {
			db.close();
		}

		if (db != null) {
			db.close();
		}

		logTagged("returning false", "friends");
		FriendInfo fData = new FriendInfo();

		return fData;
	}

	/**
	 * Runs an update on the friend table, applying the caller's set clauses to the row whose FID
	 * equals whereClause, which is bound as the only argument. The empty joiner list fits the
	 * single condition. Statement errors are swallowed.
	 */
	public void deleteFriends(String whereClause, List<String> updateClause) {
		SQLiteDatabase db = null;
		try {

			db = context.openOrCreateDatabase(
					context.getString(AppConstants.dbRName),
					Context.MODE_PRIVATE, null);

			String tableName = context.getString(AppConstants.dbTabFriend);
			List<String> whereClauseConditionList = new ArrayList<String>();
			List<String> whereClauseItemJointClause = new ArrayList<String>();

			whereClauseConditionList.add(context
					.getString(AppConstants.dbColFID) + " = ?");

			String strDeleteQuery = queryBuilder.buildUpdate(tableName,
					updateClause, whereClauseConditionList,
					whereClauseItemJointClause);
			try {
				db.execSQL(strDeleteQuery, new Object[] { whereClause });

			} catch (Exception ex) {
			}

			db.close();

		} catch (SQLException ex) {
			db.close();
		}
	}

	/**
	 * Same as deleteFriends, but on the extension table.
	 */
	public void deleteExtensions(String whereClause, List<String> updateClause) {
		SQLiteDatabase db = null;
		try {

			db = context.openOrCreateDatabase(
					context.getString(AppConstants.dbRName),
					Context.MODE_PRIVATE, null);

			String tableName = context.getString(AppConstants.dbTabExtension);
			List<String> whereClauseConditionList = new ArrayList<String>();
			List<String> whereClauseItemJointClause = new ArrayList<String>();

			whereClauseConditionList.add(context
					.getString(AppConstants.dbColFID) + " = ?");

			String strDeleteQuery = queryBuilder.buildUpdate(tableName,
					updateClause, whereClauseConditionList,
					whereClauseItemJointClause);
			try {
				db.execSQL(strDeleteQuery, new Object[] { whereClause });

			} catch (Exception ex) {
			}

			db.close();

		} catch (SQLException ex) {
			db.close();
		}
	}

	/**
	 * Looks for any call log row for number with type1, or with type1 or type2 when type2 is
	 * non-empty. Returns false only when that query runs and finds no row.
	 */
	public boolean hasCallLog(String number, String type1, String type2) {

		SQLiteDatabase db = null;

		try {
			db = context.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE,
					null);

			String query = "";
			String[] args;
			if (type2.equalsIgnoreCase("")) {
				query = "select _id from calllog where number = ? and type = ?  limit 1 ";
				args = new String[] { String.valueOf(number), String.valueOf(type1) };
			} else {
				query = "select _id from calllog where number = ? and ( type = ? or type = ?)   limit 1 ";
				args = new String[] { String.valueOf(number), String.valueOf(type1),
						String.valueOf(type2) };

			}

			Cursor c = db.rawQuery(query, args);

			if (c.getCount() <= 0) {
				c.close();
				db.close();
				return false;
			}

			c.close();
		} catch (Exception ex) {
			if (db != null) {
				db.close();
			}
		}
		if (db != null) {
			db.close();
		}
		return true;
	}

	/**
	 * Single-type form: passing "" as type2 selects the one-type query.
	 */
	public boolean hasCallLogOfType(String number, String type1) {
		return hasCallLog(number, type1, "");
	}

	/**
	 * Chooses the same icon and status text by status as notifyRegistrationStatus, but posts under
	 * pbxRegistrationNoticeId with the running_background title, the launcher icon, and default
	 * sound and vibration. The caller's intent flags are replaced here as well.
	 */
	@SuppressWarnings("deprecation")
	public void notifyRegistrationStatusAlt(boolean status, Intent intent) {

		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);
		int iconRes = DrawableResources.gtalk_grn;
		String statusMsg = "Ready For Call";
		if (!status) {
			iconRes = DrawableResources.gtalk_red;
			statusMsg = "Ragistration Failed";

		}

		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent notificationIntent = PendingIntent.getActivity(context,
				0, intent, 0);

		// Build notification
		Notification noti = new NotificationCompat.Builder(context)
				.setCategory("call")

				.setContentTitle(context.getString(AppConstants.running_background))
				.setContentText(statusMsg)

				.setSmallIcon(DrawableResources.ic_launcher)
				.setAutoCancel(true).setContentIntent(notificationIntent)

				.setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.build();
		
		notificationManager.notify(pbxRegistrationNoticeId, noti);

		logDebug("notified " + status);
	}

}
