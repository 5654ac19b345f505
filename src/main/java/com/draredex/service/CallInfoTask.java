package com.draredex.service;

import android.os.AsyncTask;

/**
 * Reports a connected call of the private PBX variant; this build has nothing to report.
 */
class CallInfoTask extends AsyncTask<Void, Void, Void> {
    /**
     * The arguments are not kept; running the task has no effect.
     */
    CallInfoTask(DraredexVoip voip, String name, String number, String userId, boolean incoming) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
