package com.draredex.service;

import java.util.TimerTask;

/**
 * Sends a call broadcast a moment later.
 */
class CallBackTask extends TimerTask {
    final DraredexVoip voip;
    final String callId;
    final String message;
    final int code;

    /**
     * Id, message and code are fixed when scheduled and sent unchanged when the timer fires.
     */
    CallBackTask(DraredexVoip voip, String callId, String message, int code) {
        this.voip = voip;
        this.callId = callId;
        this.message = message;
        this.code = code;
    }

    public void run() {
        voip.sendCallBroadcast(callId, message, code);
    }
}
