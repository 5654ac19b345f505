/*
 * Handles a drawer row's switch: rewrites the row label with the same " : ON " or " : OFF" suffix
 * that bindRow uses, then passes the item and the new state to the adapter's listener.
 */
package com.draredex.dolphin;

import android.widget.CompoundButton;

import java.util.HashMap;

class MenuSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final MenuAdapter adapter;
  final MenuViewHolder holder;
  final HashMap item;

  MenuSwitchListener(MenuAdapter adapter, MenuViewHolder holder, HashMap item) {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    String name = (String) item.get("name");
    holder.nameView.setText(name + (checked ? " : ON " : " : OFF"));
    adapter.listener.onMenuItemToggle(item, checked);
  }
}
