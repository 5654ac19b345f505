/*
 * STAND-IN for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have: contacts with phone numbers kept in an in-memory SQLite database and served
 * under the ContactsContract names the app queries (contacts, phone numbers, phone lookup).
 * No photos are stored. The phone host registers it.
 */
package com.draredex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class PhoneBook extends ContentProvider {
    private SQLiteDatabase db;
    /** Every cursor handed to the app, so that a test can see it closed them. */
    public final List<Cursor> served = new ArrayList<Cursor>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table contacts (_id integer primary key, display_name text, has_phone_number integer)");
        db.execSQL("create table phones (_id integer primary key, contact_id integer, data1 text, data2 integer,"
                + " data3 text, display_name text)");
        return true;
    }

    /** Adds a contact with its numbers, each given as {number, type}. */
    public void add(String name, String[]... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = db.insert("contacts", null, contact);
        for (String[] number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number[0]);
            phone.put("data2", Integer.parseInt(number[1]));
            phone.put("display_name", name);
            db.insert("phones", null, phone);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        Cursor cursor;
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            cursor = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            cursor = db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
        } else if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
            // Only an exact match on the stored number string is found here, unlike the real phone
            // lookup, which also matches differently formatted numbers.
            cursor = db.rawQuery("select contact_id as _id, data1 as number, display_name from phones where data1 = ?",
                    new String[] {path.get(1)});
        } else {
            cursor = new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
        served.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Null here, where the real provider gives a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
