package com.elravan.commonlib;

/**
 * Posted to the main thread's handler, so broadcastTabChange runs on the main thread.
 */
class DelayedTabSelect implements Runnable {
    final TabbedActivity host;
    final int tabIndex;

    DelayedTabSelect(TabbedActivity tabbedActivity, int tabIndex) {
        this.host = tabbedActivity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        host.broadcastTabChange(tabIndex);
    }
}
