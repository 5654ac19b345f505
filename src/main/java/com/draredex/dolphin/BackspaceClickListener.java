/*
 * Deletes the character just before the cursor in the dial field and leaves the cursor where that
 * character was.
 */
package com.draredex.dolphin;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
  final DialPadFragment dialpad;

  BackspaceClickListener(DialPadFragment dialpad) {
    this.dialpad = dialpad;
  }

  @Override
  public void onClick(View view) {
    int position;
    dialpad.dialField.setCursorVisible(true);
    String num = dialpad.dialField.getText().toString();

    int length = num.length();
    if (length == 0) return;

    // At the end, "123" with the cursor at 3 becomes "12" with the cursor at the end; in the
    // middle, "12345" with the cursor at 3 becomes "1245" with the cursor at 2.
    position = dialpad.dialField.getSelectionStart();
    if (position == length) {
      String tmp = num.substring(0, position - 1);
      dialpad.dialField.setText(tmp);
      int selectionPos = dialpad.dialField.getText().length();
      dialpad.dialField.setSelection(selectionPos);
      return;
    }

    // A cursor at the start has nothing before it, so the field stays unchanged.
    if (position == 0) return;

    String replacementString = num.substring(0, position - 1);

    replacementString = replacementString + num.substring(position);

    dialpad.dialField.setText(replacementString);
    dialpad.dialField.setSelection(position - 1);
  }
}
