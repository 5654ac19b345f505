/*
 * Tap handler for the IVR button; it hands off to DialPadFragment.checkIvr, which decides from
 * preferences what to do.
 */
package com.draredex.dolphin;

import android.view.View;

class IvrClickListener implements View.OnClickListener  {
	final DialPadFragment dialPad;
	IvrClickListener(DialPadFragment dialPad) {
        this.dialPad = dialPad;
    }
	@Override
	public void onClick(View v) {
		dialPad.checkIvr();
	}				

}
