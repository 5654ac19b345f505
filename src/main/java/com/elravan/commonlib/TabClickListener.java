/*
 * Switches a GSLTabLayout's ViewPager to the clicked tab by finding the clicked view's index among
 * the tabStrip children. A view not found in the strip changes nothing.
 */
package com.elravan.commonlib;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final GSLTabLayout tabLayout;

    TabClickListener(GSLTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (v == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
