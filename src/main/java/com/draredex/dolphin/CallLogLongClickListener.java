/*
 * Reports a long press on a call-log row to the adapter's callback, passing the entry's number.
 */
package com.draredex.dolphin;

import android.view.View;

import com.elravan.commonlib.ContactInfo;

class CallLogLongClickListener implements View.OnLongClickListener {
  final CallLogAdapter adapter;
  final ContactInfo item;

  CallLogLongClickListener(CallLogAdapter adapter, ContactInfo item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public boolean onLongClick(View view) {
    if (adapter.callback != null)
      adapter.callback.onNumberLongPressed((String) item.extras.get("number"));
    // The long press is always consumed, even without a callback, so the row's tap listener does
    // not also fire.
    return true;
  }
}
