/*
 * When a contact is picked, builds a NumbersFragment from that contact's display name and id and
 * asks the owning ContactsFragment to show it as a child.
 */
package com.draredex.dolphin;

import com.elravan.commonlib.ContactInfo;

class ContactSelectHandler implements ContactSelectListener {
    final ContactsFragment fragment;
    ContactSelectHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onContactSelected(ContactInfo selectedContact) {
        NumbersFragment numbersFragment = NumbersFragment.newInstance(selectedContact.displayName, selectedContact.contactId);
        fragment.showChildFragment(numbersFragment);
    }
}
