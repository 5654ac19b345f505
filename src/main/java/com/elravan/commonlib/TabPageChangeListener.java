package com.elravan.commonlib;

import android.support.v4.view.dt;

/**
 * Forwards page selections from the pager to the host activity.
 */
class TabPageChangeListener implements dt {
    final TabbedActivity host;

    TabPageChangeListener(TabbedActivity host) {
        this.host = host;
    }

    @Override
    public void a(int position) {//page selected
        host.setLocalActionVisible(false);
        host.tabLayout.setViewSelected(position);
        // The broadcast must come before currentTab changes, so that "oldtab" carries the previous
        // tab.
        host.broadcastTabChange(position);
        host.currentTab = position;
    }

    @Override
    public void a(int state, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
