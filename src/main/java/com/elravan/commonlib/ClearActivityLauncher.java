/*
 * Runs on the UI thread after RestartTask's one-second delay: it starts ClearActivity as the root
 * of a fresh task kept out of recents, then finishes the activity that asked for the restart.
 */
package com.elravan.commonlib;

import android.content.Intent;

class ClearActivityLauncher implements Runnable {
    final RestartTask restartTask;

    ClearActivityLauncher(RestartTask restartTask) {
        this.restartTask = restartTask;
    }

    @Override
    public void run() {
        Intent mStartActivity = new Intent(restartTask.genActivity, ClearActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        restartTask.genActivity.startActivity(mStartActivity);
        restartTask.genActivity.finish();
    }
}
