/*
 * Audio focus listener tied to a CommonCallControl; it takes no action on any focus change it
 * receives.
 */
package com.draredex.service;

import android.media.AudioManager;

class CallAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final CommonCallControl control;

    CallAudioFocusListener(CommonCallControl control) {
        this.control = control;
    }

    public void onAudioFocusChange(int focusChange) {
    }
}
