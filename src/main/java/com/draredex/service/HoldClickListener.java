/*
 * Click handler that logs a debug line and asks the control to send a hold request.
 */
package com.draredex.service;

import android.view.View;

class HoldClickListener implements View.OnClickListener {

    final CommonCallControl control;

    HoldClickListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.appHelper.logDebug("on click speaker");
        control.sendHoldRequest();
    }
}
