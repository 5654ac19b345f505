/*
 * Provides an abstract drawer fragment that works under either a GenActivity or a
 * LegacyGenActivity host and takes that host's CallManager. It listens for fragment message
 * broadcasts from onCreate until onDestroy. onAttach records the host in one of two fields and
 * requires it to implement MessageHandler. onCreate then reads the persisted drawer-learned flag,
 * restores the selected position and registers the receiver against whichever host field is set.
 * The host must call setupDrawer before closeDrawer is used or a configuration change arrives,
 * because both depend on objects that setupDrawer creates.
 */
package com.elravan.commonlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract
class NavigationDrawerFragment extends Fragment implements MessageHandler  {
    /**
     * restoredState becomes true only when onCreate receives a saved Bundle. drawerLearned mirrors
     * the navigation_drawer_learned setting and is set to true by DrawerToggleListener on the
     * first open.
     */
    public boolean restoredState, drawerLearned;
    public MessageHandler navCallbacks;
    public DrawerLayout drawerLayout;
    public View drawerView;
    public android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    public CallManager fragmentHelper;
    public GenActivity activity;
    public LegacyGenActivity fragmentActivity;
    /**
     * Saved under selected_navigation_drawer_position and restored in onCreate; it stays 0 on a
     * fresh start.
     */
    public int selectedPosition;
    /**
     * Set by DrawerToggleListener when the drawer settles open or closed, and by closeDrawer.
     */
    public boolean drawerOpen = false;
    /**
     * A single receiver instance, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver = new FragmentMessageReceiver(this);

    public NavigationDrawerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        drawerLearned = Boolean.valueOf(loadSetting(getActivity(), "navigation_drawer_learned", "false"));

        // A non-null Bundle means the fragment is being recreated, and restoredState records that.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restoredState = true;
        }

        // This runs after onAttach has set activity or fragmentActivity. If neither is set,
        // nothing is registered.
        registerMessageReceiver();
    }

    @Override
    public void onDestroy() {
        // unregisterMessageReceiver already catches its own failures. This outer catch covers
        // anything else, so super.onDestroy still runs after an exception.
        try {
            unregisterMessageReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // GenActivity is tested first, so onAttach sets at most one of activity and
        // fragmentActivity. For any other host type both stay null and fragmentHelper is left
        // unset.
        if (activity instanceof GenActivity) {
            this.activity = (GenActivity) activity;
            fragmentHelper = this.activity.appHelper;
        } else if (activity instanceof LegacyGenActivity) {
            this.fragmentActivity = (LegacyGenActivity) activity;
            fragmentHelper = this.fragmentActivity.appHelper;
        }
        try {
            // The cast throws ClassCastException when the host does not implement MessageHandler,
            // and that exception is rethrown with its own message.
            navCallbacks = (MessageHandler) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * fragmentId names the view in the activity layout that holds this drawer, and closeDrawer
     * uses it. Call this after the activity's layout is inflated, because findViewById returns
     * null for a view that is not there.
     */
    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.gslPrimaryDarkColor));


        // The toggle ties the toolbar's navigation button to the drawer. The two strings are the
        // content descriptions for the open and close actions.
        drawerToggle = new DrawerToggleListener(this, getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close
        );

        // Sync the toggle state once the layout has been processed.
        this.drawerLayout.post(new DrawerSyncRunnable(this));

        // Registering the toggle as a drawer listener is what routes open and close events into
        // DrawerToggleListener.
        this.drawerLayout.addDrawerListener(drawerToggle);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
        // Set right away, before the close animation ends. DrawerToggleListener sets it again once
        // the drawer has settled.
        drawerOpen = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves its activity.
        navCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // drawerToggle is used right after this call, so setupDrawer must have run before the
        // first configuration change.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    /**
     * Writes one string into the private my_app_settings preferences file. commit writes
     * synchronously, and its success flag is ignored.
     */
    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent. onCreate stores true or false as text and parses it
     * with Boolean.valueOf, which yields false for any text other than true in any letter case.
     */
    public static String loadSetting(Context context, String key, String defValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE);
        return sharedPref.getString(key, defValue);
    }

    /**
     * Subclasses build the drawer's content here, and onCreateView returns whatever this method
     * produces.
     */
    public abstract View createContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState);

    /**
     * Registers the single receiver on whichever host field is set. Since onAttach sets at most
     * one of them, this normally registers once, and logging requires fragmentHelper to be
     * non-null.
     */
    public void registerMessageReceiver() {
        if (activity != null) {
            activity.registerReceiver(messageReceiver, new IntentFilter(getString(R.string.ACTION_GSLFRAGMESSAGE)));
            fragmentHelper.logDebug("registerd receiver default");
        }

        if (fragmentActivity != null) {
            fragmentActivity.registerReceiver(messageReceiver, new IntentFilter(getString(R.string.ACTION_GSLFRAGMESSAGE)));
            fragmentHelper.logDebug("registerd receiver default");
        }

    }

    public void unregisterMessageReceiver() {
        // Each host has its own try block, so a failure on one still lets the other be
        // unregistered.
        try {
            if (activity != null)
                activity.unregisterReceiver(messageReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (fragmentActivity != null)
                fragmentActivity.unregisterReceiver(messageReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * FragmentMessageReceiver calls these empty hooks, and subclasses override them to react.
     */
    public void onMessageReceived(Intent intent) {
    }

    public void onTimeoutReceived(Intent intent) {

    }

}
