/*
 * Defines a contract for any object that can display a given support Fragment.
 */
package com.elravan.commonlib;

import android.support.v4.app.Fragment;

public interface FragmentHost {
    public void showFragment(Fragment fragment);
}
