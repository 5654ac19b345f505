/*
 * Default dismiss listener for GenActivity alerts: it clears alertShowing, which
 * DialogAutoDismissRunnable checks before dismissing.
 */
package com.elravan.commonlib;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final GenActivity genActivity;

    DialogDismissListener(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        genActivity.alertShowing = false;

    }
}
