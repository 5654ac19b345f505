package com.draredex.service;

import com.elravan.commonlib.CallManager;

import java.util.TimerTask;

/**
 * Timer task that passes the status notice id to md5Hex.
 */
class CallTimeoutTask extends TimerTask {

    final CommonCallControl control;

    CallTimeoutTask(CommonCallControl control) {
        this.control = control;
    }

    public void run() {
        control.appHelper.md5Hex(CallManager.statusNoticeId);
    }
}
