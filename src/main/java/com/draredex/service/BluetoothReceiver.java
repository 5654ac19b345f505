package com.draredex.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Follows the headset: SCO audio on or off is reported to the call screen; a headset that
 * connects during a call takes the audio, one that disconnects gives it back.
 */
class BluetoothReceiver extends BroadcastReceiver {
    final DraredexVoip voip;

    BluetoothReceiver(DraredexVoip voip) {
        this.voip = voip;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // A headset that connects while no call runs is ignored here.
            if (voip.isCallRunning()) {
                voip.checkAndStartBluetooth();
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            // Any device disconnecting turns the audio off, whether or not a call runs.
            voip.setBluetoothOn(false);
            voip.sendBluetoothBroadCast(false, false);
        } else {
            // A missing extra reads as -1; that and the connecting state leave bluetoothScoOn as
            // it is, only the two settled states change it.
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED
                    || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                voip.bluetoothScoOn = state == AudioManager.SCO_AUDIO_STATE_CONNECTED;
                voip.sendBluetoothBroadCast(true, voip.bluetoothScoOn);
            }
        }
    }
}
