package com.draredex.service;

import android.os.Binder;

/**
 * Handed to bound activities so they can reach the running service.
 */
public class VoipServiceBinder extends Binder {
    private final DraredexVoip voip;

    public VoipServiceBinder(DraredexVoip voip) {
        this.voip = voip;
    }

    /**
     * Returns the service object itself, so only clients in the same process can use it.
     */
    public DraredexVoip getService() {
        return voip;
    }
}
