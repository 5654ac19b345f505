package com.draredex.dolphin;

import com.elravan.commonlib.Ringer;

/**
 * Receives the contact the user tapped.
 */
public interface ContactSelectListener {
    public void onContactSelected(Ringer number);
}
