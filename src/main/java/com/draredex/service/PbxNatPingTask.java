package com.draredex.service;

import java.util.TimerTask;

/**
 * NatPingTask for a PBX call.
 */
class PbxNatPingTask extends TimerTask {
    final DraredexVoip voip;

    PbxNatPingTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        if (DraredexVoip.callState == 1) {
            DraredexVoip.sendNatPing(1);
            // Same chain as NatPingTask, but with its own flag, separate from natPingScheduled.
            voip.postScheduledPBXNatPing(20);
        } else {
            voip.pbxNatPingScheduled = false;
        }
    }
}
