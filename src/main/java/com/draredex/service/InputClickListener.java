/*
 * Click handler that shows the cursor in the control's number input; numberInput must be non-null.
 */
package com.draredex.service;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final CommonCallControl control;

    InputClickListener(CommonCallControl control) {
        this.control = control;
    }

    public void onClick(View view) {
        control.numberInput.setCursorVisible(true);
    }
}
