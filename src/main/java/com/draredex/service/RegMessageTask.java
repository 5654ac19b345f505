package com.draredex.service;

import java.util.TimerTask;

/**
 * Sends the registration a moment later.
 */
class RegMessageTask extends TimerTask {
    final DraredexVoip voip;
    final int isPbxCall;

    RegMessageTask(DraredexVoip voip, int isPbxCall) {
        this.voip = voip;
        this.isPbxCall = isPbxCall;
    }

    public void run() {
        // localIp is read when the timer fires, not when the task was made.
        voip.sendNativeRegMethod(isPbxCall, voip.localIp);
    }
}
