/*
 * Keeps a GSLTabLayout's tab strip in step with its ViewPager and passes each callback on to
 * tabLayout.viewPagerPageChangeListener when one is set. During a swipe, the indicator follows the
 * fractional page position and the strip scrolls by the same fraction of the current tab's width.
 * scrollState, saved in onPageScrollStateChanged, lets onPageSelected snap the indicator only when
 * no scroll is in progress.
 */
package com.elravan.commonlib;

import android.support.v4.view.ViewPager;

import android.view.View;

class TabStripPageChangeListener implements ViewPager.OnPageChangeListener {
    final GSLTabLayout tabLayout;
    private int scrollState;


    TabStripPageChangeListener(GSLTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        // Positions outside the strip's children are ignored. The early return also skips
        // forwarding to the outer listener.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        tabLayout.tabStrip.setSelectedIndicatorPosition(position, positionOffset);

        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        // For example, a 200 px wide tab at offset 0.25 scrolls the strip 50 px past that tab's
        // start.
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        tabLayout.scrollToTab(position, extraOffset);

        if (tabLayout.viewPagerPageChangeListener != null) {
            tabLayout.viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (tabLayout.viewPagerPageChangeListener != null) {
            tabLayout.viewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    public void onPageSelected(int position) {
        // While dragging or settling, onPageScrolled already moves the indicator, so snapping here
        // is limited to page changes made while idle. That avoids a jump in the middle of a swipe.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.setSelectedIndicatorPosition(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }
        if (tabLayout.viewPagerPageChangeListener != null) {
            tabLayout.viewPagerPageChangeListener.onPageSelected(position);
        }
    }
}
