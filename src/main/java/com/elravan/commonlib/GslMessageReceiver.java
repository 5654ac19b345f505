/*
 * Receiver that logs each broadcast's action, then passes the intent to the activity's fragments
 * first and to the activity itself second.
 */
package com.elravan.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GslMessageReceiver extends BroadcastReceiver
{
    final LegacyGenActivity activity;
    GslMessageReceiver(LegacyGenActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.appHelper.logDebug("BroadcastMessage GenActivity = " + intent.getAction());
        // Every broadcast is passed to both handlers
        activity.broadcastToFragments(intent);
        activity.onIntentReceived(intent);
    }
};
