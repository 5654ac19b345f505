/*
 * Default back-button handler that GenActivity.showDialog installs when no back listener is given;
 * it only dismisses the current alert.
 */
package com.elravan.commonlib;

import android.view.View;

class DialogHangupClickListener implements View.OnClickListener {
    final GenActivity genActivity;

    DialogHangupClickListener(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void onClick(View v) {
        genActivity.alertDialog.dismiss();
    }
}
