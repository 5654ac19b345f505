package com.draredex.service;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Maps the speaker seek bar position to a volume where each step is ten percent.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CommonCallControl control;
    final TextView volumeText;

    VolumeSeekListener(CommonCallControl control, TextView textView) {
        this.control = control;
        this.volumeText = textView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The label shows the value times ten; progress 7 displays "70 %".
        volumeText.setText(i * 10 + " %");
        if (control.voipService != null) {
            control.voipService.speakerVolume = i;
            control.voipService.setVolume(control.voipService.speakerVolume * 10);
            control.appHelper.logDebug("volume increased = " + (control.voipService.speakerVolume * 10));
        }
    }
}
