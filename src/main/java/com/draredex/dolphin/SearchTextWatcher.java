/*
 * Sends each change in the contacts search field to ContactsFragment.filterContacts with the full
 * current text; the before and after callbacks do nothing, so filtering runs once per edit.
 */
package com.draredex.dolphin;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final ContactsFragment fragment;
    SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
        int count) {
        fragment.filterContacts(s);
    }
  }
