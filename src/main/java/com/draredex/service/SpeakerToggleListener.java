/*
 * Click handler that logs a debug line and toggles the speaker through the control.
 */
package com.draredex.service;

import android.view.View;

class SpeakerToggleListener implements View.OnClickListener {

    final CommonCallControl control;

    SpeakerToggleListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.appHelper.logDebug("on click speaker");
        control.toggleSpeaker();
    }
}
