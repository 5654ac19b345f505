package com.elravan.commonlib;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;

/**
 * A POJO (Plain Old Java Object) holding the data of a contact entry.
 */
public class ContactInfo {
    public String displayName;
    public String contactId;
    public Uri contactUri;
    public String label;
    public String value;
    public HashMap<String, Object> extras;
    public boolean isHeader;
    public boolean isFooter;
    public boolean isSelected;
    public boolean isExpanded;
    public boolean isPending;
    public boolean isMarked = false;
    public boolean isHidden = false;
    public boolean isLocked = false;
    public boolean isEnabled = false;
    public boolean isDirty = false;
    public int position = 1;
    public int lastPosition = -1;

    /**
     * Constructs the object from a cursor for the current contact.
     *
     * @param cursor the cursor object
     */
    public ContactInfo(Cursor cursor) {
        // Pull the data members from the cursor columns
        final int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        // The cursor must be on a row and include the DISPLAY_NAME and _ID columns, since
        // getColumnIndex returns -1 for a missing column.
        final int contactIdColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        displayName = cursor.getString(displayNameColumn);
        contactId = cursor.getString(contactIdColumn);

        // construct and store contact URI
        long id = cursor.getLong(contactIdColumn);
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        contactUri = uri;
    }

    /**
     * Builds a row that carries only extras; name, id, URI, label and value stay null.
     */
    public ContactInfo(HashMap<String, Object> extras, boolean header) {
        this.extras = extras;
        this.isHeader = header;
        this.isSelected = false;
        this.isExpanded = false;
        this.isPending = false;
    }

    /**
     * Builds a label and value pair, for example a phone type and number; isEnabled stays false.
     */
    public ContactInfo(String phoneType, String phoneNumber) {
        this.label = phoneType;
        this.value = phoneNumber;
    }

    /**
     * Returns an empty string as the string representation of the object.
     *
     * @return an empty string
     */
    @Override
    public String toString() {
        return "";
    }

    /**
     * Constructs an empty, enabled entry.
     */
    public ContactInfo() {
        // Of the four constructors, only this one sets isEnabled to true.
        isHeader = false;
        isSelected = false;
        isExpanded = false;
        isPending = false;
        isEnabled = true;
    }
}
