/*
 * When run, calls syncState on the owner's drawer toggle, which must already exist by then.
 */
package com.elravan.commonlib;

class DrawerSyncRunnable implements Runnable{
    final NavigationDrawerFragment owner;

    DrawerSyncRunnable(NavigationDrawerFragment owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.drawerToggle.syncState();
    }
}
