/*
 * Holds the views of one drawer menu row, looked up once when the holder is made: the row layout
 * that takes taps, the name text, an icon and a preference switch. The casts require the row
 * layout's ids to have these widget types.
 */
package com.draredex.dolphin;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuViewHolder extends RecyclerView.ViewHolder {
  final MenuAdapter adapter;
  public LinearLayout rowLayout;
  public TextView nameView;
  public ImageView iconView;
  public SwitchCompat preferenceSwitch;

  public MenuViewHolder(MenuAdapter adapter, View viewRow) {
    super(viewRow);
    this.adapter = adapter;
    rowLayout = (LinearLayout) viewRow.findViewById(R.id.linRowRoot);
    nameView = (TextView) viewRow.findViewById(R.id.txtMenuName);
    iconView = (ImageView) viewRow.findViewById(R.id.imgMenu);
    preferenceSwitch = (SwitchCompat) viewRow.findViewById(R.id.preference);
  }
}
