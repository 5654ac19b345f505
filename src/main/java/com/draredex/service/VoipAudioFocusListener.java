/*
 * Audio focus listener for DraredexVoip that only logs each focus change code under the debug4
 * tag.
 */
package com.draredex.service;

import android.media.AudioManager;

class VoipAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final DraredexVoip voip;

    VoipAudioFocusListener(DraredexVoip voip) {
        this.voip = voip;
    }

    public void onAudioFocusChange(int focusChange) {
        this.voip.commonLib.logTagged("draredex voip focus changed" + focusChange, "debug4");
    }
}
