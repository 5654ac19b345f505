/*
 * Click handler that logs a debug line and toggles mute through the control.
 */
package com.draredex.service;

import android.view.View;

class MuteClickListener implements View.OnClickListener {

    final CommonCallControl control;

    MuteClickListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.appHelper.logDebug("on click mute");
        control.toggleMute();
    }
}
