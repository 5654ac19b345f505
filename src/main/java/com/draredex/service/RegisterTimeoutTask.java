package com.draredex.service;

import com.elravan.commonlib.AppConstants;

import java.util.TimerTask;

/**
 * Watchdog of a registration: runs only when no reply cancelled it, and reports the timeout.
 */
class RegisterTimeoutTask extends TimerTask {
    final DraredexVoip voip;

    RegisterTimeoutTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // State and message are set before the broadcast so its receivers read the timeout.
        voip.registerScheduled = false;
        voip.registrationStatus = false;
        voip.registrationMessage = voip.getString(AppConstants.Req_Time_Out);
        voip.sendRegisterBroadcast();
    }
}
