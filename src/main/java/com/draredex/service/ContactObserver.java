package com.draredex.service;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * A change in the phone book schedules the upload of the local contacts.
 */
class ContactObserver extends ContentObserver {
    final DraredexVoip voip;

    ContactObserver(DraredexVoip voip) {
        // The main-looper handler makes onChange run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.voip = voip;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Set before posting, so the scheduled upload sees contacts pending.
        voip.localContactsPending = true;
        voip.postScheduledUploadContact();
    }
}
