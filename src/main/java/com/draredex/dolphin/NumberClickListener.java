package com.draredex.dolphin;

import android.view.View;

import com.elravan.commonlib.Ringer;

/**
 * Sends the bound item's number to the adapter's listener.
 */
class NumberClickListener implements View.OnClickListener {

    final NumbersAdapter adapter;
    final Ringer item;

    NumberClickListener(NumbersAdapter adapter, Ringer item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With no listener set the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onNumberSelected(item.number);
        }
    }
}
