/*
 * Binding callback for GenActivity's service: on connect it takes the service from the binder,
 * opens CommonCallControl if a call is running, then calls onServiceReady; on disconnect it clears
 * voipService, so postMap returns "-3".
 */
package com.elravan.commonlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draredex.service.CommonCallControl;
import com.draredex.service.VoipServiceBinder;

class VoipServiceConnection implements ServiceConnection {
    final GenActivity genActivity;

    VoipServiceConnection(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        genActivity.appHelper.logDebug("service connection disconnected");
        genActivity.voipService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the bound service to return a VoipServiceBinder; any other binder
        // throws ClassCastException.
        VoipServiceBinder binder = (VoipServiceBinder) service;
        genActivity.voipService = binder.getService();

        if (genActivity.voipService.isCallRunning()) {
            genActivity.openActivity(CommonCallControl.class);
        }

        genActivity.onServiceReady();
        genActivity.appHelper.logDebug("bind service connected home activity");
    }
}
