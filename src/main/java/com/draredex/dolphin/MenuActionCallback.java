package com.draredex.dolphin;

import java.util.HashMap;

/**
 * Receives menu row taps and switch toggles, with the row's map as the item.
 */
public abstract interface MenuActionCallback {
  public abstract void onMenuItemClick(HashMap<String, String> item);

  public abstract void onMenuItemToggle(HashMap<String, String> item, boolean checked);
}
