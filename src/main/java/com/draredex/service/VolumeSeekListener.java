/*
 * Seek bar listener for speaker volume. Each progress step is ten percent; it is shown in
 * volumeText and, when a VoIP service is attached, stored and applied.
 */
package com.draredex.service;

import android.widget.SeekBar;
import android.widget.TextView;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CommonCallControl control;
    final TextView volumeText;

    VolumeSeekListener(CommonCallControl control, TextView volumeText) {
        this.control = control;
        this.volumeText = volumeText;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 4 shows "40 %" and calls setVolume(40), while speakerVolume keeps 4; the label
        // updates even with no service attached.
        volumeText.setText(progress * 10 + " %");
        if (control.voipService != null) {
            control.voipService.speakerVolume = progress;
            control.voipService.setVolume(control.voipService.speakerVolume * 10);
            control.appHelper.logDebug("volume increased = " + (control.voipService.speakerVolume * 10));
        }
    }
}
