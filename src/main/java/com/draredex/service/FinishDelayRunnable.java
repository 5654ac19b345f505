/*
 * Runnable that sleeps three seconds on the thread running it and then calls finish on the
 * control; an interrupt skips the finish.
 */
package com.draredex.service;

class FinishDelayRunnable implements Runnable {

    final CommonCallControl control;

    FinishDelayRunnable(CommonCallControl control) {
        this.control = control;
    }

    public void run() {
        try {
            Thread.sleep(3000);
            control.finish();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
