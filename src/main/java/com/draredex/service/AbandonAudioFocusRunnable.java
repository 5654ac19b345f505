/*
 * Runnable that releases DraredexVoip's audio focus for its audioFocusListener, printing and
 * swallowing any exception the release throws.
 */
package com.draredex.service;

class AbandonAudioFocusRunnable implements Runnable {

    final DraredexVoip voip;

    AbandonAudioFocusRunnable(DraredexVoip voip) {
        this.voip = voip;
    }

    public void run() {
        try {
            voip.audioManager.abandonAudioFocus(voip.audioFocusListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
