/*
 * Turns each click on its view into a call to the host activity's sendCustomMenuBroadcast.
 */
package com.elravan.commonlib;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TabbedActivity host;

    ActionClickListener(TabbedActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.sendCustomMenuBroadcast();
    }
}
