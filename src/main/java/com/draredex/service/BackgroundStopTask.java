package com.draredex.service;

import java.util.TimerTask;

/**
 * Stops the service when the app is not in front and no call runs.
 */
class BackgroundStopTask extends TimerTask {
    final DraredexVoip voip;

    BackgroundStopTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // Both checks are made when the timer fires, not when the task was scheduled.
        if (!voip.isRunning(voip) && DraredexVoip.callState == 0) {
            voip.stopBackGroundService();
        }
    }
}
