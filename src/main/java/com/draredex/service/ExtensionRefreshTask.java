package com.draredex.service;

import java.util.TimerTask;

/**
 * Asks for the extension list again.
 */
class ExtensionRefreshTask extends TimerTask {
    final DraredexVoip voip;

    ExtensionRefreshTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // Each run asks for the whole list again with the same argument.
        voip.getExtensionList("");
    }
}
