/*
 * Forwards a row click to the adapter's listener, passing the contact captured when the row was
 * bound; the listener is read at click time, and the click is ignored while none is set.
 */
package com.draredex.dolphin;

import android.view.View;

import com.elravan.commonlib.ContactInfo;

class ContactClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final ContactInfo contact;

    ContactClickListener(ContactsAdapter adapter, ContactInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onContactSelected(contact);
        }
    }
}
