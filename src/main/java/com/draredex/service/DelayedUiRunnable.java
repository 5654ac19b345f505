/*
 * Runnable that sleeps two seconds on whatever thread runs it, then posts a UiCallbackRunnable so
 * endCallOnRemoteHangup runs on the UI thread; an interrupt skips the hang-up.
 */
package com.draredex.service;

class DelayedUiRunnable implements Runnable {

    final CommonCallControl control;

    DelayedUiRunnable(CommonCallControl control) {
        this.control = control;
    }

    public void run() {
        try {
            Thread.sleep(2000);
            control.runOnUiThread(new UiCallbackRunnable(this));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
