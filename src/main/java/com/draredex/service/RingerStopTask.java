package com.draredex.service;

import java.util.TimerTask;

/**
 * Stops the ringing once the ring timeout is over; the call stays until it ends.
 */
class RingerStopTask extends TimerTask {
    final DraredexVoip voip;

    RingerStopTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // Runs on the timer's thread, not the main thread.
        voip.stopRinger();
    }
}
