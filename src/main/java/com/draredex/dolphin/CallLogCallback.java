package com.draredex.dolphin;

/**
 * Receives call log actions. The name passed to onCallRequested may just be the number.
 */
public abstract interface CallLogCallback {
  public abstract void onCallRequested(String number, String name);

  public abstract void onNumberLongPressed(String number);
}
