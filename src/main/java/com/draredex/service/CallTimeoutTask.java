package com.draredex.service;

import com.elravan.commonlib.CallManager;

import java.util.TimerTask;

/**
 * Timer task that cancels the call-running notice.
 */
class CallTimeoutTask extends TimerTask {

    final CommonCallControl control;

    CallTimeoutTask(CommonCallControl control) {
        this.control = control;
    }

    public void run() {
        control.appHelper.cancelNotification(CallManager.statusNoticeId);
    }
}
