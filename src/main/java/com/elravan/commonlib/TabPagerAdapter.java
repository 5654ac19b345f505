/*
 * Fragment pager whose page count is fixed at construction and whose pages and icons come from
 * subclasses through createFragment and createIcon. getPageTitle returns no readable text. It
 * returns a one-space string whose only character is drawn as the page's icon, sized to a square
 * of tab_icon_size.
 */
package com.elravan.commonlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public abstract class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    public abstract Fragment createFragment(int index);

    public abstract Drawable createIcon(int index);

    public Context context;
    /**
     * getCount returns this value, so createFragment and createIcon receive positions 0 to
     * tabCount-1.
     */
    public int tabCount = 0;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, Context ctx, int tabs) {
        super(fm);
        this.context = ctx;
        this.tabCount = tabs;
    }

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Drawable myDrawable = getIcon(position);
        // ImageSpan needs bounds on the drawable before it can draw it, and both width and height
        // come from the tab_icon_size integer resource.
        myDrawable.setBounds(0, 0, context.getResources().getInteger(IntegerResources.tab_icon_size), context.getResources().getInteger(IntegerResources.tab_icon_size));
        ImageSpan imageSpan = new ImageSpan(myDrawable);
        SpannableString mySpannableSring = new SpannableString(" ");
        // The span covers the single character, from index 0 to 1.
        mySpannableSring.setSpan(imageSpan, mySpannableSring.length() - 1, mySpannableSring.length(), 0);
        return mySpannableSring;
    }

    public Drawable getIcon(int position) {
        return createIcon(position);
    }
}
