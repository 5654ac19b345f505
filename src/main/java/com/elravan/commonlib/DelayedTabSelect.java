package com.elravan.commonlib;

import java.util.TimerTask;

/**
 * Posted to the main thread's handler, so broadcastTabChange runs on the main thread.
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
