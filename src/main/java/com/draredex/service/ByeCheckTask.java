package com.draredex.service;

import java.util.TimerTask;

/**
 * Sends the hang-up once, unless it has gone already.
 */
class ByeCheckTask extends TimerTask {
    final DraredexVoip voip;

    ByeCheckTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        if (!voip.byeSent) {
            // The flag is set before sending, so a second run sends nothing.
            voip.byeSent = true;
            voip.doSendHangUpMessage();
        }
    }
}
