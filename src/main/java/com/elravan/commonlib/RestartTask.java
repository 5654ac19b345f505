/*
 * Run on a background thread by GenActivity.restartApplication: it waits one second, then hands
 * ClearActivityLauncher to the UI thread; an interrupt skips the relaunch.
 */
package com.elravan.commonlib;

class RestartTask implements Runnable {
    final GenActivity genActivity;

    RestartTask(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            genActivity.runOnUiThread(new ClearActivityLauncher(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
