/*
 * Runnable that has the control's appHelper cancel the notification whose id is the shared
 * CallManager.statusNoticeId.
 */
package com.draredex.service;

import com.elravan.commonlib.CallManager;

/**
 * Cancels the call-running notice.
 */
class CallNoticeCancelTask implements Runnable {

    final CommonCallControl control;

    CallNoticeCancelTask(CommonCallControl control) {
        this.control = control;
    }

    public void run() {
        control.appHelper.cancelNotification(CallManager.statusNoticeId);
    }
}
