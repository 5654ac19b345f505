package com.draredex.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * Plays the default ringtone, and vibrates unless the phone is silent, until stopped.
 */
class Ringer {
    final DraredexVoip voip;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private boolean ringing = false;

    Ringer(DraredexVoip voip) {
        this.voip = voip;
    }

    boolean isRinging() {
        return ringing;
    }

    void startRinging(String callerNumber) {
        voip.commonLib.logTagged("ringing for " + callerNumber, "RINGER");
        int mode = ((AudioManager) voip.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        if (mode != AudioManager.RINGER_MODE_SILENT) {
            vibrator = (Vibrator) voip.getSystemService(Context.VIBRATOR_SERVICE);
            // No delay, 1000 ms on, 1000 ms off; repeat index 0 loops until cancel.
            vibrator.vibrate(new long[] {0, 1000, 1000}, 0);
        }
        // Vibrate mode only vibrates; normal mode also plays the tone.
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            ringtone = RingtoneManager.getRingtone(voip,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            // No default ringtone gives null; ringing is still marked true.
            if (ringtone != null) {
                ringtone.play();
            }
        }
        ringing = true;
    }

    /**
     * Works without an earlier start; the fields stay set after stopping.
     */
    void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        ringing = false;
    }
}
