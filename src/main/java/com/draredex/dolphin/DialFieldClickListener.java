/*
 * Shows the dial field's cursor on tap; DialPadFragment attaches it only on API level 13 and
 * below.
 */
package com.draredex.dolphin;

import android.view.View;

class DialFieldClickListener implements View.OnClickListener {
	final DialPadFragment dialPad;
	DialFieldClickListener(DialPadFragment dialPad) {
       this.dialPad = dialPad;
   }
	@Override
	public void onClick(View v) {
		 dialPad.dialField.setCursorVisible(true);
	}

}
