package com.draredex.service;

import android.view.View;

/**
 * Opens the volume dialog when the volume control is tapped.
 */
class VolumeClickListener implements View.OnClickListener {

    final CommonCallControl control;

    VolumeClickListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.appHelper.logDebug("on click speaker");
        // The clicked view is unused; the dialog is opened by the call control.
        control.showVolumeDialog();
    }
}
