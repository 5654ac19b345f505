package com.elravan.commonlib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Scrollable tab bar over a ViewPager: one tab view per TabItem, inflated from the custom tab
 * layout, in a SlidingTabStrip that draws the selection indicator and dividers.
 */
public class GSLTabLayout extends HorizontalScrollView {
    SlidingTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private ArrayList<TabItem> tabItems = new ArrayList<TabItem>();
    private TabContentType displayMode = TabContentType.TEXT;
    private int tabLayoutId, tabTextId, tabImageId;
    private int titleColor;

    public GSLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width when the tabs are narrower.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setFittingChildren(boolean fitting) {
        tabStrip.setWeightChildren(fitting);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Both ids must exist in the tab layout, as each branch in setViewPager touches the text and
     * the image.
     */
    public void setCustomTabView(int layoutId, int textId, int imageId) {
        tabLayoutId = layoutId;
        tabTextId = textId;
        tabImageId = imageId;
    }

    /**
     * Items, mode, colour and tab layout are read only in setViewPager; set them first, as later
     * changes rebuild nothing.
     */
    public void setTabItems(ArrayList<TabItem> items) {
        tabItems = items;
    }

    public void setDisplayMode(TabContentType mode) {
        displayMode = mode;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Cleared first so a second call does not duplicate tabs.
        tabStrip.removeAllViews();
        viewPager = pager;
        pager.addOnPageChangeListener(new TabStripPageChangeListener(this));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TabItem item : tabItems) {
            // Not attached here; addView below adds it, with layout params taken from the strip.
            View tab = inflater.inflate(tabLayoutId, tabStrip, false);
            TextView text = (TextView) tab.findViewById(tabTextId);
            ImageView image = (ImageView) tab.findViewById(tabImageId);
            if (displayMode == TabContentType.ICON) {
                image.setImageDrawable(item.icon);
                text.setVisibility(GONE);
            } else {
                text.setText(item.label);
                text.setTextColor(titleColor);
                image.setVisibility(GONE);
            }
            tab.setOnClickListener(new TabClickListener(this));
            tabStrip.addView(tab);
        }
        setViewSelected(pager.getCurrentItem());
    }

    public void setViewSelected(int position) {
        // A position outside the children leaves every tab unselected.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    void scrollToTab(int position, int extraOffset) {
        View tab = tabStrip.getChildAt(position);
        // A missing tab is ignored; e.g. left 400 and offset 50 scrolls to 450.
        if (tab != null) {
            scrollTo(tab.getLeft() + extraOffset, 0);
        }
    }
}
