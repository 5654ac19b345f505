package com.draredex.service;

import android.view.View;

/**
 * Sends a hold request on click; the log text says speaker.
 */
class CallControlClickListener implements View.OnClickListener {

    final CommonCallControl control;

    CallControlClickListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.appHelper.logDebug("on click speaker");
        control.sendHoldRequest();
    }
}
