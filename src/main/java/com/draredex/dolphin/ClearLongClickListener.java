/*
 * Empties the dial field on a long press; returning false leaves the press unconsumed for the
 * view's other handlers.
 */
package com.draredex.dolphin;

import android.view.View;

class ClearLongClickListener implements View.OnLongClickListener {
  final DialPadFragment dialpad;

  ClearLongClickListener(DialPadFragment dialpad) {
    this.dialpad = dialpad;
  }

  @Override
  public boolean onLongClick(View view) {
    dialpad.dialField.setText("");
    return false;
  }
}
