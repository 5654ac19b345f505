package com.elravan.commonlib;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Keeps the owner's drawerOpen in sync and records the first time the drawer is opened.
 */
class DrawerToggleListener extends android.support.v7.app.ActionBarDrawerToggle{
    final NavigationDrawerFragment owner;

    DrawerToggleListener(NavigationDrawerFragment owner, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.owner=owner;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        owner.drawerOpen = false;
        // drawerOpen is updated even when the owner's isAdded() check fails. Only the later steps depend
        // on it.
        if (!owner.isAdded()) {
            return;
        }
        owner.getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        owner.drawerOpen = true;
        if (!owner.isAdded()) {
            return;
        }

        // Saved once. Later opens skip the preferences write.
        if (!owner.drawerLearned) {
            // Remember that the user has opened the drawer
            owner.drawerLearned = true;
            NavigationDrawerFragment.saveSetting(owner.getActivity(),"navigation_drawer_learned", "true");
        }
        owner.getActivity().supportInvalidateOptionsMenu();
    }
}
