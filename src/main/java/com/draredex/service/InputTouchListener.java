/*
 * Touch handler that shows the number input's cursor and moves it to the end of the text on every
 * touch.
 */
package com.draredex.service;

import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {

    final CommonCallControl control;

    InputTouchListener(CommonCallControl control) {
        this.control = control;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        control.numberInput.setCursorVisible(true);
        int length = control.numberInput.length();
        Selection.setSelection(control.numberInput.getText(), length);
        // Returning false leaves the event unconsumed, so the input's own touch handling still
        // runs.
        return false;
    }
}
