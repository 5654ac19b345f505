/*
 * Default front-button handler that GenActivity.showDialog installs when no front listener is
 * given; it only dismisses the current alert.
 */
package com.elravan.commonlib;

import android.view.View;

class DialogAnswerClickListener implements View.OnClickListener {
    final GenActivity genActivity;

    DialogAnswerClickListener(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void onClick(View v) {
        genActivity.alertDialog.dismiss();
    }
}
