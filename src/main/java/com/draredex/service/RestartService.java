package com.draredex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the restart alarm: starts the VoIP service again.
 */
public class RestartService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An explicit intent naming the service class; no action or extras are passed.
        context.startService(new Intent(context, DraredexVoip.class));
    }
}
