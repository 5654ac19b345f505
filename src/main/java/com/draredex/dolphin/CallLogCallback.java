/*
 * Receives call-log row events: a tap asks for a call, and a long press reports the number.
 */
package com.draredex.dolphin;

public interface CallLogCallback {
  void onCallRequested(String number, String name);

  void onNumberLongPressed(String number);
}
