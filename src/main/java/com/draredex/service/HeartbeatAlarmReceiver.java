/*
 * Alarm receiver that keeps a heartbeat cycle going. When the stored preferences allow it, it
 * sends a heartbeat through CallManager, broadcasts the action named by AppConstants.natbroadcast,
 * schedules the next alarm with 28000 and logs the time. The cycle stops when the preference check
 * fails, or when the DraredexVoip service is running without a network, because both paths return
 * before scheduleAlarm. Any exception is printed and swallowed.
 */
package com.draredex.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elravan.commonlib.AppConstants;
import com.elravan.commonlib.CallManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HeartbeatAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CallManager commonLib = new CallManager(context);
            // PBX_PAGE defaults to "Y" when absent; the other two keys default to an empty string.
            String shouldBeForceClosedSet = CallManager.prefs.getString("PBX_PAGE", "Y");
            String authUser = CallManager.prefs.getString(context.getString(AppConstants.Auth_User), "");
            String chkIncoming = CallManager.prefs.getString("val" + context.getString(AppConstants.chkIncoming), "");
            // Parsed as (PBX_PAGE is Y and chkIncoming is not Y) or authUser is non-empty. For
            // example, "Y", "Y" and an empty authUser fail, but any non-empty authUser passes.
            if (shouldBeForceClosedSet.equalsIgnoreCase("Y") && !chkIncoming.equalsIgnoreCase("Y") || !authUser.equalsIgnoreCase("")) {
                if (isServiceRunning(context, DraredexVoip.class)) {
                    if (!commonLib.isNetworkConnected()) {
                        commonLib.logTagged("Not setting alarm,network is not connected", "drareDexAlarm");
                        return;
                    }
                }
                commonLib.sendHeartbeat();
                Intent callSendIntent = new Intent(context.getString(AppConstants.natbroadcast));
                context.sendBroadcast(callSendIntent);
                commonLib.scheduleAlarm(28000);
                commonLib.logTagged("GCM HEARTBEAT" + " & " + "NAT SENT" + " " + new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime()), "drareDexAlarm");
            } else {
                commonLib.logTagged("Force close set to true,not setting timer ", "drareDexAlarm");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on fully qualified class name, so only DraredexVoip itself counts.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
