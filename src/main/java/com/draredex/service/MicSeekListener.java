package com.draredex.service;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Maps the mic seek bar position to a mic gain where each step is ten percent.
 */
class MicSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CommonCallControl control;
    final TextView micText;

    MicSeekListener(CommonCallControl control, TextView textView) {
        this.control = control;
        this.micText = textView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress 4 displays "40 %" and sends 40 to setMicVolume.
        micText.setText(i * 10 + " %");
        if (control.voipService != null) {
            control.voipService.micVolume = i;
            control.voipService.setMicVolume(control.voipService.micVolume * 10);
            control.appHelper.logDebug("mic increased = " + (control.voipService.micVolume * 10));
        }
    }
}
