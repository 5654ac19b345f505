/*
 * Seek bar listener for microphone level. Each progress step is ten percent; it is shown in
 * micText and, when a VoIP service is attached, stored and applied.
 */
package com.draredex.service;

import android.widget.SeekBar;
import android.widget.TextView;

class MicSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CommonCallControl control;
    final TextView micText;

    MicSeekListener(CommonCallControl control, TextView micText) {
        this.control = control;
        this.micText = micText;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 7 shows "70 %" and calls setMicVolume(70), while micVolume keeps the raw 7; the
        // label updates even without a service.
        micText.setText(progress * 10 + " %");
        if (control.voipService != null) {
            control.voipService.micVolume = progress;
            control.voipService.setMicVolume(control.voipService.micVolume * 10);
            control.appHelper.logDebug("mic increased = " + (control.voipService.micVolume * 10));
        }
    }
}
