/*
 * Sends a tap on a drawer menu row, with that row's item map, to the adapter's listener.
 */
package com.draredex.dolphin;

import android.view.View;

import java.util.HashMap;

class MenuItemClickListener implements View.OnClickListener {
  final MenuAdapter adapter;
  final HashMap item;

  MenuItemClickListener(MenuAdapter adapter, HashMap item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onMenuItemClick(item);
  }
}
