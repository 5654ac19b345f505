/*
 * Routes each broadcast to the owning fragment: intents carrying an extra keyed by the
 * ActionTimeOut string go to onTimeoutReceived and all others go to onMessageReceived. Any
 * exception from either handler is printed and swallowed.
 */
package com.elravan.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseMessageReceiver extends BroadcastReceiver {
    final CallInfo owner;

    BaseMessageReceiver( CallInfo owner){
        this.owner=owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!intent.hasExtra(owner.getString(R.string.ActionTimeOut))) {
                owner.onMessageReceived(intent);
            } else {
                owner.onTimeoutReceived(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
