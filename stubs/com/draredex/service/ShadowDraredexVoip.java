/*
 * STAND-IN for the native VoIP engine (libgsip) and the provider's server behind it, which can't
 * be had. A Robolectric shadow of DraredexVoip's static natives, registered in
 * robolectric.properties. It answers as the engine and the server would, always after the native
 * call has returned, by posting the callbacks (BrandInfoCb, callBack) to the main looper one at a
 * time. What the far end does (an incoming call, a remote hang-up, a failure, a server push,
 * call quality) are methods a test or a run calls.
 */
package com.draredex.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.elravan.commonlib.AppConstants;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Implements(DraredexVoip.class)
public class ShadowDraredexVoip extends ShadowService {
    /** Every native call, as "name arg1 arg2 ...". */
    public static final List<String> calls = new ArrayList<String>();
    /** The balance the server keeps for the account. */
    public static String balance = "5.00";
    /** The brand's IVR value: "info" asks for the balance, a number is dialled. */
    public static String ivr = "info";
    /** Auth ids the server refuses with 401. */
    public static final List<String> refused = new ArrayList<String>();
    /** Seconds a registration lives. */
    public static int ttlSeconds = 3600;
    /** False: outgoing calls ring and are never answered. */
    public static boolean answer = true;
    /** Where the server says a new version of the app is, without "http://"; empty: none. */
    public static String updateUrl = "";
    /** The account's notices: voice mails, missed calls, announcements. */
    public static int voiceMails, missedCalls, announcements;
    /** False: app-data requests go unanswered. */
    public static boolean repliesToAppData = true;

    private static DraredexVoip service;
    private static String brandCode = "";
    private static boolean micMute;
    private static int nextCallId = 1000;

    /** The server forgets everything and the app's process ends (the phone host calls this). */
    public static void reset() {
        calls.clear();
        refused.clear();
        balance = "5.00";
        ivr = "info";
        ttlSeconds = 3600;
        answer = true;
        repliesToAppData = true;
        updateUrl = "";
        voiceMails = missedCalls = announcements = 0;
        service = null;
        brandCode = "";
        micMute = false;
        nextCallId = 1000;
        // The app's process ends with the test.
        DraredexVoip.callState = 0;
        DraredexVoip.coreStarted = false;
        DraredexVoip.coreReleased = false;
        DraredexVoip.messageCounter = 0;
    }

    @Implementation
    protected static boolean InitCoreEngine(DraredexVoip context, String rssip, String tho_resolverip,
            String rssipC, String tho_resolverip2, String rssipM, String tho_resolverip2M, String rdc,
            String rbrandname, String thor_iBURL, String thor_iBRHELP, int rturoresindx,
            String rturo_last_ts, String rAPP_Ver, int rLGS, int IPindex, String certpem, int tunnel,
            String releaseurl, String model, String osversion, String sdkversion, String deviceid) {
        record("InitCoreEngine", rdc, tunnel);
        service = context;
        brandCode = rdc;
        postBrandInfo();
        return true;
    }

    @Implementation
    protected static void RefreshTurboInfo() {
        record("RefreshTurboInfo");
        postBrandInfo();
    }

    @Implementation
    protected static void ReleaseCoreEngine() {
        record("ReleaseCoreEngine");
        service = null;
    }

    @Implementation
    protected static String sendRegister(String username, String iPin, String iPD, String localIp,
            String iMSI, String iImportType, int isPBXRES) {
        record("sendRegister", username, iPin, iPD, localIp);
        if (!"U".equals(localIp)) {
            if (refused.contains(iPin)) {
                post(401, "Invalid PIN|" + brandUrl() + "||x", "0", isPBXRES);
            } else {
                post(201, "Registered|" + brandUrl() + "|" + updateUrl + "||" + ttlSeconds + "|OK", "0", isPBXRES);
            }
        }
        return "";
    }

    @Implementation
    protected static boolean getBalance(String iPin, int isPBXRES) {
        record("getBalance", iPin);
        post(202, "TOASTBAL" + balance, "0", isPBXRES);
        return true;
    }

    @Implementation
    protected static String sendInvite(String CalledPhoneNo, String username, String iPin, String iPD,
            String CallID, String verifiedname, String localIp, String REGCOD, String RCC, int isPBXRES) {
        String callId = "C" + (nextCallId++);
        record("sendInvite", CalledPhoneNo, callId);
        post(100, "Trying", callId, isPBXRES);
        post(180, "Ringing", callId, isPBXRES);
        if (answer) {
            post(200, "Connected", callId, isPBXRES);
        }
        return callId;
    }

    @Implementation
    protected static boolean sendAnswer(String gatewayname, String CallID, String RemoteIP, int isPBXRES) {
        record("sendAnswer", CallID);
        return true;
    }

    @Implementation
    protected static boolean sendBye(String gatewayname, String CallID, int isPBXRES) {
        record("sendBye", CallID);
        return true;
    }

    @Implementation
    protected static boolean sendDTMF(String gatewayname, String CallID, int DTMFCode, int isPBXRES) {
        record("sendDTMF", CallID, DTMFCode);
        return true;
    }

    @Implementation
    protected static boolean sendRinging(String userName, String CallID, String LocalIP, String RemoteIP,
            int RemoteSIPPort, int RemoteRTPPort, String CalledNumber, String RTPIP, int RTPPort,
            int isPBXRES) {
        record("sendRinging", CallID);
        return true;
    }

    @Implementation
    protected static boolean setMicMute(int mute) {
        record("setMicMute", mute);
        micMute = mute == 1;
        return true;
    }

    @Implementation
    protected static boolean getMicMute() {
        return micMute;
    }

    @Implementation
    protected static void setSpkVol(int val) {
        record("setSpkVol", val);
    }

    @Implementation
    protected static void setMicVol(int val) {
        record("setMicVol", val);
    }

    /** App data: the server answers a request with its sequence and the success code. */
    @Implementation
    protected static boolean sendGUIMessage(String callerid, String data, int isPBXRES) {
        try {
            JSONObject request = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT),
                    StandardCharsets.UTF_8));
            String method = service.getString(AppConstants.METHOD);
            record("sendGUIMessage", request.optString(method),
                    request.optString(service.getString(AppConstants.CallId)));
            if (!repliesToAppData) {
                return true;
            }
            JSONObject reply = new JSONObject();
            reply.put(service.getString(AppConstants.MSEQ), request.get("SCeq").toString());
            reply.put(service.getString(AppConstants.MResCode), service.getString(AppConstants.Res_Ok));
            reply.put(method, request.optString(method));
            if (request.optString(method).equals(service.getString(AppConstants.MSetting))) {
                // The account's settings carry its notice counts.
                JSONObject counts = new JSONObject();
                counts.put("VM_count", String.valueOf(voiceMails));
                counts.put("MissCall_count", String.valueOf(missedCalls));
                counts.put("ACN_count", String.valueOf(announcements));
                reply.put(service.getString(AppConstants.Notice_Count), counts);
            }
            post(212, encode(reply, 212), "0", isPBXRES);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    @Implementation
    protected static int sendNatPing(int isPBXRES) {
        record("sendNatPing", isPBXRES);
        return 0;
    }

    @Implementation
    protected static int SendTEXTData(String busPhone, String Data, int AppCode) {
        record("SendTEXTData", busPhone);
        return 0;
    }

    @Implementation
    protected static boolean SyncCallId(String callLast, String callcurrent, int APPID) {
        record("SyncCallId", callLast, callcurrent);
        return true;
    }

    // The far end.

    /** A call comes in from number cli with caller name, ringing for at most ringSeconds. */
    public static void incomingCall(String callId, String cli, String name, int ringSeconds) {
        try {
            JSONObject call = new JSONObject();
            call.put("ID", callId);
            call.put("CLI", cli);
            call.put("User", cli);
            call.put("CNAME", name);
            call.put("SW_ID", "0");
            call.put("RTP_IP", "127.0.0.1");
            call.put("RTP_Port", "4000");
            call.put("Local_IP", "127.0.0.1");
            call.put("Local_SIG_Port", "5060");
            call.put("Local_RTP_Port", "4002");
            call.put("EN", cli);
            call.put("RTT", String.valueOf(ringSeconds));
            post(211, encode(call, 211), callId, 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The other party hangs up. */
    public static void remoteHangup(String callId) {
        post(900, "Call Ended", callId, 0);
    }

    /** The call fails with code (400, 500 or 600); the server then ends it. */
    public static void failCall(String callId, int code, String reason) {
        post(code, reason, callId, 0);
        remoteHangup(callId);
    }

    /** A message the server pushes without being asked. */
    public static void push(JSONObject message) {
        post(212, encode(message, 212), "0", 0);
    }

    /** The server notifies the app of an event, with "key:value" fields (the event under EVENT). */
    public static void notify(String event, String... fields) {
        try {
            StringBuilder data = new StringBuilder(service.getString(AppConstants.EVENT) + ":" + event);
            for (String field : fields) {
                data.append(',').append(field);
            }
            JSONObject message = new JSONObject();
            message.put(service.getString(AppConstants.METHOD), service.getString(AppConstants.METHOD_NOTIFY));
            message.put("Data", data.toString());
            push(message);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Network quality of the running call, 0 (none) to 5 (very good). */
    public static void callQuality(int level) {
        post(213, String.valueOf(level), "0", 0);
    }

    private static String brandUrl() {
        return "www.brand" + brandCode + ".example";
    }

    private static void postBrandInfo() {
        final String code = brandCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (service != null) {
                    service.BrandInfoCb(bytes("0"), bytes("0"), bytes("127.0.0.1"), bytes("5060"),
                            bytes("0"), bytes("0"), bytes("Brand " + code), bytes(brandUrl()),
                            bytes(ivr), bytes("Y"), 0, 0);
                }
            }
        });
    }

    /** Each message carries its code in front, as the engine sends it. */
    private static void post(final int code, final String message, final String callId, final int isPBXRES) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (service == null) {
                    return;
                }
                try {
                    service.callBack(bytes(code + message), code, 0, bytes(callId), isPBXRES);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Base64 of the JSON, with a space added until the code no longer shows in the text. */
    private static String encode(JSONObject json, int code) {
        String text = json.toString();
        String encoded = Base64.encodeToString(bytes(text), Base64.NO_WRAP);
        while (encoded.contains(String.valueOf(code))) {
            text = text.replaceFirst("\\{", "{ ");
            encoded = Base64.encodeToString(bytes(text), Base64.NO_WRAP);
        }
        return encoded;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void record(String name, Object... args) {
        StringBuilder entry = new StringBuilder(name);
        for (Object arg : args) {
            entry.append(' ').append(arg);
        }
        calls.add(entry.toString());
    }
}
