package com.draredex.service;

import android.view.View;

/**
 * In-call clear: a long press empties the tone field.
 */
class PixelOneLongClickListener implements View.OnLongClickListener {
    final CommonCallControl control;

    PixelOneLongClickListener(CommonCallControl control) {
        this.control = control;
    }

    @Override
    public boolean onLongClick(View view) {
        control.numberInput.setText("");
        return false;
    }
}
