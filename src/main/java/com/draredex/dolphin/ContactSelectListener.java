/*
 * Receives the contact whose row was clicked in ContactsAdapter.
 */
package com.draredex.dolphin;

import com.elravan.commonlib.ContactInfo;

public interface ContactSelectListener {
    public void onContactSelected(ContactInfo number);
}
