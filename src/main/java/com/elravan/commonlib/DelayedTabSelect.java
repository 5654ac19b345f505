package com.elravan.commonlib;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread, so broadcastTabChange is called off the main thread.
 */
class DelayedTabSelect extends TimerTask {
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
