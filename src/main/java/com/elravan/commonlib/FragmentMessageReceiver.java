/*
 * Routes broadcasts to the drawer fragment: intents with an extra keyed by the ActionTimeOut
 * string go to onTimeoutReceived, and others go to onMessageReceived.
 */
package com.elravan.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentMessageReceiver extends BroadcastReceiver {
    final NavigationDrawerFragment owner;

    FragmentMessageReceiver(NavigationDrawerFragment owner){
        this.owner=owner;
    }

    @Override

    public void onReceive(Context context, Intent intent) {
        try {
            // The key string is read through activity when that field is set, and otherwise
            // through fragmentActivity, matching whichever host onAttach recorded.
            if (!intent.hasExtra((owner.activity==null?owner.fragmentActivity.getString(R.string.ActionTimeOut):owner.activity.getString(R.string.ActionTimeOut)))) {
                owner.onMessageReceived(intent);
            } else {
                owner.onTimeoutReceived(intent);
            }

        } catch (Exception e) {
            owner.fragmentHelper.logDebug("exception gslnav");
        }
    }
}
