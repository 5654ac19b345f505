package com.elravan.commonlib;

/**
 * Told which dialog button was pressed: AlertDialog.BUTTON_POSITIVE for the front button,
 * BUTTON_NEGATIVE for the back one; params is "true" when the confirmation box is ticked.
 */
public interface OnMessageButtonListener {
    /**
     * An unticked box gives "false", not null or empty.
     */
    void onMessageButtonPressed(int buttonId, String params);
}
