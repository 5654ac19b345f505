/*
 * On every touch of the dial field, shows the cursor and moves it to the end of the text;
 * returning false lets the field's own touch handling still run.
 */
package com.draredex.dolphin;

import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

class CursorTouchListener implements View.OnTouchListener {
  final DialPadFragment dialpad;

  CursorTouchListener(DialPadFragment dialpad) {
    this.dialpad = dialpad;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    dialpad.dialField.setCursorVisible(true);
    int position = dialpad.dialField.length();
    Selection.setSelection(dialpad.dialField.getText(), position);
    return false;
  }
}
