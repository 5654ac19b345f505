/*
 * Supplies the home screen's tabbed pager: each position gets a HomeTabFragment built for that
 * position, and every position gets the same contacts icon, including positions beyond the three
 * listed cases.
 */
package com.draredex.dolphin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.elravan.commonlib.TabPagerAdapter;

public class HomePagerAdapter extends TabPagerAdapter {

	
	public HomePagerAdapter(android.support.v4.app.FragmentManager fragmentManager,Context ctx,int tabCount) {
		super(fragmentManager,ctx,tabCount);
	}

	@Override
	public Fragment createFragment(int position) {
		return HomeTabFragment.newInstance(position);
	}
	
	@Override
	public Drawable createIcon(int position) {
	switch (position)
	  {
	  case 0:
	    return context.getResources().getDrawable(R.drawable.contacts);
	  case 1:
	    return context.getResources().getDrawable(R.drawable.contacts);
	  case 2:
	    return context.getResources().getDrawable(R.drawable.contacts);
	  }
	return context.getResources().getDrawable(R.drawable.contacts);
	}

	
}
