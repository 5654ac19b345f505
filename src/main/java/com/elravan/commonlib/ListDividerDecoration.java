/*
 * Draws a divider drawable after every visible item of a RecyclerView and reserves room for it.
 * getItemOffsets adds the drawable's intrinsic height below each item in a vertical list, or its
 * intrinsic width to the right of each item in a horizontal list. onDraw then paints the drawable
 * into that gap, starting at each child's edge plus its margin. Orientation is 0 for horizontal
 * and 1 for vertical, and setOrientation rejects any other value.
 */
package com.elravan.commonlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;


import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Loaded from R.drawable.list_divider. Its intrinsic size sets both the reserved gap and the
     * drawn size.
     */
    private Drawable divider;

    // 0 = horizontal list, 1 = vertical list
    private int orientation;

    /**
     * The orientation goes through setOrientation, so an invalid value throws before the object
     * can be used.
     */
    public ListDividerDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider=context.getResources().getDrawable(R.drawable.list_divider);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; a value such as 2 throws IllegalArgumentException.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Any orientation other than 1, which can only be 0, draws horizontally.
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The divider spans the list's width inside its padding and sits just below each child. For
     * example, a child bottom of 100, a bottom margin of 4 and an intrinsic height of 2 give
     * bounds from 104 to 106.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Works like drawVertical along the other axis: the divider spans the height inside the
     * padding and starts at each child's right edge plus its right margin, for the intrinsic
     * width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The offset is reserved under every item, including the last, so the list also ends with
        // a divider gap.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
