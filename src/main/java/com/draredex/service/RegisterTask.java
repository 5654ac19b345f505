package com.draredex.service;

import java.util.TimerTask;

/**
 * Registers again after the re-register delay.
 */
class RegisterTask extends TimerTask {
    final DraredexVoip voip;

    RegisterTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        // Unconditional: no engine or registration state is checked here.
        voip.sendRegistrationRequest();
    }
}
