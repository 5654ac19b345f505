package com.elravan.commonlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Registers itself as the activity's callState and forwards showChildFragment to a host bound
 * during onCreate.
 */
public abstract class CallState extends CallInfo {
    public FragmentHost fragmentCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This follows super.onCreate, which fills activity when it is still null.
        activity.callState = this;

        bindCallback(getParentFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentHelper.logDebug("activity result GSLCFRAGMENT");
        super.onActivityResult(requestCode, resultCode, data);
        fragmentHelper.logDebug("activity result GSLCFRAGMENT");
    }


    public void showChildFragment(Fragment fragment) {
        fragmentCallback.showFragment(fragment);
    }

    /**
     * A failed cast is rethrown with the parent's name. A null parent passes the cast and leaves
     * fragmentCallback null.
     */
    private void bindCallback(Fragment parent) {
        try {
            fragmentCallback = (FragmentHost) parent;

        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + " must implement OnPlayerSelectionSetListener");
        }
    }

}
