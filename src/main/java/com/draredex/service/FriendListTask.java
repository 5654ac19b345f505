package com.draredex.service;

import android.os.AsyncTask;

/**
 * Looks up the other party of a PBX call; PBX friends are not kept in this build, so there is nothing to do.
 */
class FriendListTask extends AsyncTask<Void, Void, Void> {
    /**
     * Arguments are dropped and doInBackground returns null at once, so executing it does nothing.
     */
    FriendListTask(DraredexVoip voip, String name, String number, String userId, boolean incoming) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
