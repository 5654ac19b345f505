/*
 * Dialog dismiss listener holding a CommonCallControl; it takes no action when the dialog is
 * dismissed.
 */
package com.draredex.service;

import android.content.DialogInterface;

class CallDismissListener implements DialogInterface.OnDismissListener {

    final CommonCallControl control;

    CallDismissListener(CommonCallControl control) {
        this.control = control;
    }

    public void onDismiss(DialogInterface dialogInterface) {
    }
}
