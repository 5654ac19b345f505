package com.draredex.service;

import java.util.TimerTask;

/**
 * Stops the service and its process so that the restart alarm brings it back with the new
 * engine library.
 */
class RestartTask extends TimerTask {
    final DraredexVoip voip;

    RestartTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // Must be set before stopSelf so the destroy path sees it.
        voip.killOnDestroy = true;
        voip.stopSelf();
    }
}
