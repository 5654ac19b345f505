package com.draredex.service;

import android.text.Editable;
import android.view.View;

/**
 * In-call backspace: removes the character before the cursor in the tone field.
 */
class InputBackspaceClickListener implements View.OnClickListener {
    final CommonCallControl control;

    InputBackspaceClickListener(CommonCallControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View view) {
        Editable text = control.numberInput.getText();
        int end = control.numberInput.getSelectionEnd();
        // With no cursor (-1) the last character goes; at 0 nothing is deleted.
        if (end < 0) {
            end = text.length();
        }
        if (end > 0) {
            // A selected range is not removed, only the character before its end.
            text.delete(end - 1, end);
        }
    }
}
