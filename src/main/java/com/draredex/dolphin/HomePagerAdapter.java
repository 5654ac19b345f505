package com.draredex.dolphin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.elravan.commonlib.AudioFocusListener;

/**
 * Creates one HomeTabFragment per position. Every page uses the same icon.
 */
public class HomePagerAdapter extends AudioFocusListener {

	
	public HomePagerAdapter(android.support.v4.app.aa fragmentManager,Context ctx,int tabCount) {
		super(fragmentManager,ctx,tabCount);
	}

	@Override
	public Fragment getItem(int position) {
		return HomeTabFragment.newInstance(position);
	}
	
	@Override
	public Drawable getPageIcon(int position) {
	// All three cases and the default return the same drawable.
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
