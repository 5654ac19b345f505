package com.draredex.dolphin;

import com.elravan.commonlib.Ringer;

/**
 * Opens the numbers screen for the tapped contact, passing its name and contact id.
 */
class ContactSelectHandler implements ContactSelectListener {
    final ContactsFragment fragment;
    ContactSelectHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onContactSelected(Ringer selectedContact) {
        NumbersFragment numbersFragment = NumbersFragment.newInstance(selectedContact.name, selectedContact.contactId);
        fragment.openFragment(numbersFragment);
    }
}
