/*
 * Receiver shared by every filter that GenActivity registers. For a message broadcast it reads the
 * JSON payload, takes its sequence field as the request id and removes that id from
 * pendingRequests; for a server-message broadcast it hands the text to onServerMessage. Every
 * intent, whatever its action, then goes to onIntentReceived and is rebroadcast to fragments.
 */
package com.elravan.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GenBroadcastReceiver extends BroadcastReceiver {
    final GenActivity genActivity;

    GenBroadcastReceiver(GenActivity genActivity) {
        this.genActivity = genActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        genActivity.appHelper.logDebug("BroadcastMessage GenActivity = "+intent.getAction());
        if (intent.getAction().equals(
                genActivity.getString(AppConstants.ACTION_GSLMESSAGE))) {
            try {
                String jsonstr = intent.getExtras().getString(
                        genActivity.getString(AppConstants.GSLMESSAGE));

                String mseq = genActivity.appHelper.getJsonString(jsonstr,
                        genActivity.getString(AppConstants.MSEQ));

                // The sequence value is matched against the string ids postMap stored, e.g. reqId
                // 7 gives key "7"; an id that was never stored makes remove return null.
                Runnable tmr = genActivity.pendingRequests.remove(mseq);

                genActivity.appHelper.logDebug("got broadcast emssage" + mseq);

                // Only the reply to a stored request clears the pending flag, and its entry and
                // timer go with it.
                if (tmr != null) {
                    genActivity.requestPending = false;
                    genActivity.handler.removeCallbacks(tmr);
                }
            } catch (Exception e) {
                // Parse failures are only logged; the intent still reaches onIntentReceived and
                // the fragment broadcast below.
                genActivity.appHelper.logDebug("error : " + e.getMessage());
            }


        } else if (intent.getAction().equals(
                genActivity.getString(AppConstants.ACTION_GSLSERVERMESSAGE))) {

            try {
                String msg = intent.getExtras().getString(
                        genActivity.getString(AppConstants.GSLSERVERMESSAGE));
                genActivity.onServerMessage(msg);
            } catch (Exception e) {
                genActivity.appHelper.logDebug("error : " + e.getMessage());
            }
        }
        genActivity.onIntentReceived(intent);

        genActivity.broadcastToFragments(intent);

    }
}
