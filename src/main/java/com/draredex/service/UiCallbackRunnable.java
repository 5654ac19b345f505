/*
 * UI-thread half of DelayedUiRunnable: calls endCallOnRemoteHangup on its owner's control.
 */
package com.draredex.service;

class UiCallbackRunnable implements Runnable {

    final DelayedUiRunnable owner;

    UiCallbackRunnable(DelayedUiRunnable runnable) {
        this.owner = runnable;
    }

    public void run() {
        owner.control.endCallOnRemoteHangup();
    }
}
