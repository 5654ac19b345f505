/*
 * When the row is clicked, passes the value of the ContactInfo captured at bind time to the
 * adapter's current listener; with no listener set, the click does nothing.
 */
package com.draredex.dolphin;

import android.view.View;

import com.elravan.commonlib.ContactInfo;

class NumberClickListener implements View.OnClickListener {

    final NumbersAdapter adapter;
    final ContactInfo item;

    NumberClickListener(NumbersAdapter adapter, ContactInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNumberSelected(item.value);
        }
    }
}
