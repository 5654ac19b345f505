/*
 * Holds a tab's label and its icon, which is loaded from a drawable resource id at construction.
 */
package com.elravan.commonlib;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TabItem {
    public Drawable icon;
    public String label;

    public TabItem(Context context, int res, String txt) {
        icon = context.getResources().getDrawable(res);
        label = txt;
    }
}
