/*
 * Posted 6 seconds after a single-button GenActivity alert shows; it dismisses the alert only
 * while it is showing and alertShowing is set, ignoring errors.
 */
package com.elravan.commonlib;

class DialogAutoDismissRunnable implements Runnable {
    final GenActivity genActivity;

    DialogAutoDismissRunnable(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void run() {
        if (genActivity.alertDialog.isShowing()
                && genActivity.alertShowing) {
            try {
                genActivity.alertDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }
}
