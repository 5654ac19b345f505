/*
 * Lists drawer menu items, each a map with "name", "preference" and "tunnel" entries, and sends
 * row taps and switch changes to the MenuActionCallback set through setListener.
 * onCreateViewHolder stores the parent's context, and bindRow needs that context for the row
 * colour, so a row can only be bound after a holder has been made.
 */
package com.draredex.dolphin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
	public Context context;
	private ArrayList<HashMap<String, String>> menuItems;
	public MenuActionCallback listener;

	public MenuAdapter(ArrayList<HashMap<String, String>> items) {
		this.menuItems = items;
	}

	public MenuViewHolder inflateRow(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menulistrow, parent, false);
		context = parent.getContext();
		return new MenuViewHolder(this, itemView);
	}
	
	/**
	 * Must be set before any row is tapped or toggled, because the row listeners call it directly.
	 */
	public void setListener(MenuActionCallback listener) {
		this.listener = listener;
	}

	public void bindRow(MenuViewHolder row, int pos) {
		HashMap<String, String> rowItem = menuItems.get(pos);
		String name = rowItem.get("name");
		String switchItem = rowItem.get("preference");
		
		row.nameView.setText(name);
		// The last item's listener must not hear this item's state being set.
		row.preferenceSwitch.setOnCheckedChangeListener(null);
		// A "preference" of "1" shows the switch, checked and labelled " : ON " when "tunnel" is
		// "1", and " : OFF" otherwise.
		if(switchItem.equalsIgnoreCase("1"))
		{
			row.preferenceSwitch.setVisibility(View.VISIBLE);
			String enabled = rowItem.get("tunnel");
			row.preferenceSwitch.setChecked(enabled.equalsIgnoreCase("1"));
			row.preferenceSwitch.setThumbTextPadding(dpToPx(8));
			row.nameView.setText(name + (enabled.equalsIgnoreCase("1") ? " : ON " : " : OFF"));
		}
		else
		{
			row.preferenceSwitch.setVisibility(View.GONE);
		}
		// Attached after setChecked, so setting the state does not count as a toggle.
		row.preferenceSwitch.setOnCheckedChangeListener(new MenuSwitchListener(this, row, rowItem));
		row.rowLayout.setOnClickListener(new MenuItemClickListener(this, rowItem));

		// An item with an empty name gets the curved bottom background; every other item gets
		// white.
		if(name.equalsIgnoreCase("")){
		   row.rowLayout.setBackgroundResource(R.drawable.curvedbottomprimary);
		}
		else{
			row.rowLayout.setBackgroundColor(Color.parseColor(context.getString(R.color.White))); 
		}
	}

	/**
	 * Uses the system display density and truncates the result, so 8 dp at density 1.5 gives 12
	 * px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density);
		return px;
	}
	
	

	@Override
	public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateRow(parent, viewType);
	}

	@Override
	public void onBindViewHolder(MenuViewHolder row, int pos) {
		bindRow(row, pos);
	}

	@Override
	public int getItemCount() {
		return menuItems.size();
	}
}
