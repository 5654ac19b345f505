/*
 * Receives drawer menu events: a row tap, or a switch change with its new state.
 */
package com.draredex.dolphin;

import java.util.HashMap;

public interface MenuActionCallback {
  void onMenuItemClick(HashMap<String, String> item);

  void onMenuItemToggle(HashMap<String, String> item, boolean checked);
}
