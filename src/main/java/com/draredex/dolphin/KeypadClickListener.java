/*
 * Turns a tap on a dial-pad key into a character and adds it to the dial field through
 * appendDigit, matching the tapped view's id against the twelve key ids.
 */
package com.draredex.dolphin;

import android.view.View;

class KeypadClickListener implements View.OnClickListener {
  final DialPadFragment dialpad;

  KeypadClickListener(DialPadFragment dialpad) {
    this.dialpad = dialpad;
  }

  @Override
  public void onClick(View view) {
    String key = "";
    if (view.getId() == R.id.p0) {
      key = "0";
    } else if (view.getId() == R.id.p1) {
      key = "1";
    } else if (view.getId() == R.id.p2) {
      key = "2";
    } else if (view.getId() == R.id.p3) {
      key = "3";
    } else if (view.getId() == R.id.p4) {
      key = "4";
    } else if (view.getId() == R.id.p5) {
      key = "5";
    } else if (view.getId() == R.id.p6) {
      key = "6";
    } else if (view.getId() == R.id.p7) {
      key = "7";
    } else if (view.getId() == R.id.p8) {
      key = "8";
    } else if (view.getId() == R.id.p9) {
      key = "9";
    } else if (view.getId() == R.id.phash) {
      key = "#";
    } else if (view.getId() == R.id.pstars) {
      key = "*";
    }

    // A view with none of these ids passes an empty string.
    dialpad.appendDigit(key);
  }
}
