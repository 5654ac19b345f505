/*
 * Turns a tap on a call-log row into a call request through the adapter's callback, passing the
 * entry's "number" extra as both the number and the name; nothing happens without a callback.
 */
package com.draredex.dolphin;

import android.view.View;

import com.elravan.commonlib.ContactInfo;

class CallLogClickListener implements View.OnClickListener {
  final CallLogAdapter adapter;
  final ContactInfo item;

  CallLogClickListener(CallLogAdapter adapter, ContactInfo item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    if (adapter.callback != null)
      adapter.callback.onCallRequested((String) item.extras.get("number"), (String) item.extras.get("number"));
  }
}
