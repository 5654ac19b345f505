/*
 * Telephony listener that logs each call-state code and ends the app's call through
 * CommonCallControl once the phone goes off-hook.
 */
package com.draredex.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallPhoneStateListener extends PhoneStateListener {
    final CommonCallControl control;

    public CallPhoneStateListener(CommonCallControl control) {
        this.control = control;
    }


    public void onCallStateChanged(int state, String phoneNumber) {
        control.appHelper.logDebug("state " + state);
        // Only CALL_STATE_OFFHOOK acts; idle and ringing fall to default and change nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                control.endCall();
                break;
            default:
                break;
        }
    }
}
