/*
 * Timeout timer for one postMap request. If the request is still pending and its id is still in
 * pendingRequests, it clears both, shows the timeout or no-network message, then hands the
 * original request parameters to onMessageReceived and broadcastTimeout as the response.
 */
package com.elravan.commonlib;

import java.util.HashMap;

class RequestTimeoutRunnable implements Runnable {
    final GenActivity genActivity;
    final int reqId;
    final HashMap requestParams;

    RequestTimeoutRunnable(GenActivity genActivity, int reqId, HashMap requestParams) {
        this.genActivity = genActivity;
        this.reqId = reqId;
        this.requestParams = requestParams;
    }

    @Override
    public void run() {
        // A reply that arrived first has already removed the id, so a timer that still fires does
        // nothing.
        if (genActivity.requestPending && genActivity.pendingRequests.containsKey("" + reqId)) {
            genActivity.requestPending = false;
            genActivity.pendingRequests.remove("" + reqId);
            genActivity.showDialog((genActivity.voipService.isNetworkConnected) ? genActivity.getString(AppConstants.reqtimeout) : genActivity.getString(AppConstants.no_network_details), false, genActivity.getString(AppConstants.BTN_Ok), genActivity.getString(AppConstants.BTN_Ok));
            genActivity.onMessageReceived("" + reqId, requestParams);
            genActivity.appHelper.logTagged("timed out " + requestParams.toString(), "TIMED_OUT");

            genActivity.broadcastTimeout(reqId, requestParams);
        }
    }
}
