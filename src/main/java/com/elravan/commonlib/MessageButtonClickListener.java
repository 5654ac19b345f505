package com.elravan.commonlib;

import android.view.View;
import android.widget.CheckBox;

class MessageButtonClickListener implements View.OnClickListener {
    final GenActivity genActivity;
    final OnMessageButtonListener listener;
    final int buttonId;

    MessageButtonClickListener(GenActivity genActivity, OnMessageButtonListener listener, int buttonId) {
        this.genActivity = genActivity;
        this.listener = listener;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(View v) {
        // The dialog layout must hold chkConfirmation; the box keeps its state after the dismiss,
        // and is read below.
        CheckBox confirmation = (CheckBox) genActivity.alertDialog.findViewById(ViewIds.chkConfirmation);
        genActivity.alertDialog.dismiss();
        // params is "true" or "false", from String.valueOf.
        listener.onMessageButtonPressed(buttonId, String.valueOf(confirmation.isChecked()));
    }
}
