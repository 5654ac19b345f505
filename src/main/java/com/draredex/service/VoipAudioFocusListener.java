package com.draredex.service;

import android.media.AudioManager;

/**
 * Only logs audio focus changes; it never reacts to them.
 */
class VoipAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final DraredexVoip voip;

    VoipAudioFocusListener(DraredexVoip voip) {
        this.voip = voip;
    }

    public void onAudioFocusChange(int i) {
        this.voip.commonLib.logTagged("draredex voip focus changed" + i, "debug4");
    }
}
