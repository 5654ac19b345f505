package com.draredex.service;

import java.util.TimerTask;

/**
 * Stops the service at the end of its life time when it was asked to and no call runs.
 */
class ServiceStopTask extends TimerTask {
    final DraredexVoip voip;

    ServiceStopTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // Both are read when the timer fires; a call started meanwhile keeps the service.
        if (voip.stopSelfRequested && !voip.isCallRunning()) {
            voip.stopBackGroundService();
        }
    }
}
