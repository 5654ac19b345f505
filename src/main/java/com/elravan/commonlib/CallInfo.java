/*
 * Provides a base support Fragment that binds to a GenActivity host and shares one CallManager
 * through the host's appHelper field. It also gives subclasses broadcast hooks and a way to swap
 * child fragments. onAttach records the host, its current appHelper and the fragment arguments.
 * onCreate fills in what onAttach could not, creating the CallManager on the host when none
 * exists, and then registers the receiver. BaseMessageReceiver calls back into onMessageReceived
 * or onTimeoutReceived, which are empty here so subclasses can override them.
 */
package com.elravan.commonlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Attaches to a GenActivity, shares its CallManager, and listens for fragment messages between onCreate
 * and onDestroy. Child fragments are placed in R.id.containerChild.
 */
public abstract class CallInfo extends Fragment implements FragmentHost{

    public GenActivity activity;
    public CallManager fragmentHelper;
    public Bundle savedArgs;
    /**
     * Each fragment instance has one receiver. That same object is registered in onCreate and
     * unregistered in onDestroy, because unregisterReceiver must be given the registered instance.
     */
    private BroadcastReceiver messageReceiver = new BaseMessageReceiver(this);



    /**
     * Swaps the child container without a back stack entry or an animation, so Back cannot return
     * to the previous child.
     */
    protected void replaceChild(Fragment replacement) {
        android.support.v4.app.FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().replace(R.id.containerChild, replacement).commit();
    }

    /**
     * Adds the transaction to the child back stack under tag. TabbedActivity pops one such entry
     * on Back and clears all of them on a tab change. The two animation resources serve as the
     * enter and exit animations.
     */
    protected void replaceChildWithTag(Fragment replacement, String tag) {
        android.support.v4.app.FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().setCustomAnimations(R.anim.anim_out_left, R.anim.anim_out).replace(R.id.containerChild, replacement).addToBackStack(tag).commit();
    }

    protected void registerMessageReceiver() {
        // Needs activity to be set. onCreate assigns it before calling this.
        activity.registerReceiver(messageReceiver, new IntentFilter(getString(R.string.ACTION_GSLFRAGMESSAGE)));
        // Registration has already happened by this point. A failure while logging, such as a
        // still-null fragmentHelper, is ignored so it cannot abort onCreate.
        try {
            fragmentHelper.logDebug("registerd receiver default");
        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentHelper.logDebug("activity result GSLPFRAGMENT");
        super.onActivityResult(requestCode, resultCode, data);
        fragmentHelper.logDebug("activity result GSLPFRAGMENT");

    }

    public void unregisterMessageReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That and any other failure is only printed.
        try {
            activity.unregisterReceiver(messageReceiver);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is normally set in onAttach. This fallback casts getActivity() and throws
        // ClassCastException for any other host type.
        if (activity == null) {
            activity = (GenActivity) getActivity();
        }

        // fragmentHelper is still null when onAttach found no appHelper on the host. The first
        // fragment to reach this point creates the CallManager and stores it on the activity, so
        // later fragments on the same activity reuse it.
        if (fragmentHelper == null) {
            if (activity.appHelper != null) {
                fragmentHelper = activity.appHelper;
            } else {
                activity.appHelper =
                        new CallManager(activity);

                fragmentHelper = activity.appHelper;
                fragmentHelper.logDebug("creatng fragment helper");
            }
        }
        // The receiver is registered only after activity and fragmentHelper are settled, because
        // registerMessageReceiver uses both.
        super.onCreate(savedInstanceState);
        registerMessageReceiver();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GenActivity) activity;
        fragmentHelper = this.activity.appHelper;
        // getArguments returns null when no arguments Bundle was set, so savedArgs may be null.
        savedArgs = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {

        try {
            unregisterMessageReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();

    }

    public void onMessageReceived(Intent intent) {
    }

    public void onTimeoutReceived(Intent intent) {
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Every entry pushed this way shares the back stack name ignore.
        replaceChildWithTag(fragment, "ignore");
    }
}
