package com.draredex.service;

import java.util.TimerTask;

/**
 * Keeps the NAT binding of a running call open: pings and schedules the next ping until the call ends.
 */
class NatPingTask extends TimerTask {
    final DraredexVoip voip;

    NatPingTask(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        if (DraredexVoip.callState == 1) {
            DraredexVoip.sendNatPing(0);
            // Each run schedules the next; the first run that finds the state other than 1 ends
            // the chain and clears the flag.
            voip.postScheduledNatPing(20);
        } else {
            voip.natPingScheduled = false;
        }
    }
}
