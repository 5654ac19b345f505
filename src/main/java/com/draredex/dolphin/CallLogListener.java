package com.draredex.dolphin;

/**
 * Turns call-log row events into fragment actions: a tap dials, a long press copies.
 */
class CallLogListener implements CallLogCallback {

    final CallLogFragment fragment;

    CallLogListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callback functtion when a calllog in the recyclerview is choosen
     *
     * @param number Contact Number
     * @param name   Contact Name
     */
    @Override
    public void onCallRequested(String number, String name) {
        fragment.dialNumber(number, name);
    }

    /**
     * Callback function when the call log item in the recyclerview is long
     * pressed.
     *
     * @param number Contact Number
     */
    @Override
    public void onNumberLongPressed(String number) {
        fragment.copyToClipboard(number);
        // The toast is shown after the number has been copied.
        fragment.fragmentHelper.showToast("Number saved to clippboard.");
    }
}
