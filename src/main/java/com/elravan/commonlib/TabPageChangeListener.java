/*
 * Reacts to a pager page change by hiding the local action icon, moving the tab selection,
 * broadcasting the change and recording the new tab.
 */
package com.elravan.commonlib;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabbedActivity host;

    TabPageChangeListener(TabbedActivity host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {//page selected
        host.setLocalActionVisible(false);
        host.tabLayout.setViewSelected(position);
        // broadcastTabChange reads currentTab for its oldtab extra, so currentTab is updated only
        // after the broadcast.
        host.broadcastTabChange(position);
        host.currentTab = position;
    }

    @Override
    public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
