package com.draredex.service;

import android.view.View;

/**
 * Opens the volume dialog when the speaker control is tapped.
 */
class SpeakerClickListener implements View.OnClickListener {

    final CommonCallControl control;

    SpeakerClickListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.appHelper.logDebug("on click speaker");
        control.showVolumeDialog();
    }
}
