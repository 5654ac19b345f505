package com.draredex.service;

import android.view.View;

/**
 * The call screen's bluetooth button: turns the headset audio over; the icon follows the
 * service's bluetooth broadcast.
 */
class BluetoothClickListener implements View.OnClickListener {
    final CommonCallControl control;

    BluetoothClickListener(CommonCallControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View view) {
        // Toggles from the last known SCO state; BluetoothReceiver reports again once the headset
        // actually reaches a state.
        boolean on = !control.voipService.bluetoothScoOn;
        control.voipService.setBluetoothOn(on);
        control.voipService.sendBluetoothBroadCast(true, on);
    }
}
