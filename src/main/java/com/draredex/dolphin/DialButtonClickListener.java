/*
 * Dials the trimmed number in the dial field, first saving it under "lastDial".
 */
package com.draredex.dolphin;

import android.view.View;

class DialButtonClickListener implements View.OnClickListener {
  final DialPadFragment dialpad;

  DialButtonClickListener(DialPadFragment dialpad) {
    this.dialpad = dialpad;
  }

  @Override
  public void onClick(View view) {
    String number = dialpad.dialField.getText().toString().trim();
    if (!number.equalsIgnoreCase("")) {
      dialpad.fragmentHelper.prefsEditor.putString("lastDial", number);
      dialpad.fragmentHelper.prefsEditor.commit();
      dialpad.fragmentHelper.callNumber(number);
      return;
    }

    // A blank field is instead refilled with the last dialled number, or stays empty if none was
    // saved, and no call is placed.
    dialpad.dialField.setText(dialpad.fragmentHelper.prefs.getString("lastDial", ""));
  }
}
