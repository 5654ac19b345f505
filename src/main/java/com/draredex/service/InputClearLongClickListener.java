package com.draredex.service;

import android.view.View;

/**
 * In-call clear: a long press empties the tone field.
 */
class InputClearLongClickListener implements View.OnLongClickListener {
    final CommonCallControl control;

    InputClearLongClickListener(CommonCallControl control) {
        this.control = control;
    }

    @Override
    public boolean onLongClick(View view) {
        control.numberInput.setText("");
        // Unconsumed, so the view's click listener also runs when the press is released.
        return false;
    }
}
