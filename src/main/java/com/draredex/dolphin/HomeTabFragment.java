/*
 * Hosts one home tab and fills it with a child fragment chosen by the "tab" argument: 0 gives the
 * dial pad, 1 the call log and 2 the contacts list.
 */
package com.draredex.dolphin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elravan.commonlib.CallInfo;

public class HomeTabFragment extends CallInfo {
	
	
    @Override
    public View onCreateView(
          LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.child_fragment, container, false); 
		// The fragment must be made through newInstance; without arguments, getArguments returns
		// null and this call throws.
		int pageNumber = getArguments().getInt("tab");
		
		if (pageNumber == 0){
			DialPadFragment fragment = new DialPadFragment();
			replaceChild(fragment);
		} else if (pageNumber == 1) {
			CallLogFragment fragment = new CallLogFragment();
			replaceChild(fragment);
		} else if (pageNumber == 2) {
			ContactsFragment fragment = new ContactsFragment();
			replaceChild(fragment);
		} 
		
        // Any other tab number returns the inflated layout with no child added.
        return v;
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	// A log entry is written both before and after the parent handles the result.
    	fragmentHelper.logDebug("onactivity result hometabfrag");
		super.onActivityResult(requestCode, resultCode, data);
		fragmentHelper.logDebug("activity result hometabfrag");
	}
    
    public static HomeTabFragment newInstance(int page) {
	    HomeTabFragment fragment = new HomeTabFragment();
	    Bundle args = new Bundle();
	    args.putInt("tab", page);
	    fragment.setArguments(args);
	    return fragment;
	}
    
}
