package com.draredex.service;

import java.util.TimerTask;

/**
 * Uploads the local contacts after the phone book changed.
 */
class UploadContactTask extends TimerTask {
    final DraredexVoip voip;

    UploadContactTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // The same upload the contact broadcast triggers in ConnectionReceiver.
        voip.createLocalCOntact();
    }
}
