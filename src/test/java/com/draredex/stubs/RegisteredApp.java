package com.draredex.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draredex.dolphin.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Test base: a user who registered before, on the phone host. */
public abstract class RegisteredApp {
    protected Host host;

    @Before
    public void registeredUser() {
        host = new Host();
        prefs().edit().putString(string(R.string.brand_code), "4321").putString(string(R.string.auth_id), "77001")
                .putString(string(R.string.user_name), "77001").putString(string(R.string.password), "secret")
                .commit();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(string(R.string.PrefName), Context.MODE_PRIVATE);
    }

    /** Opens the app and waits until it is registered. */
    protected Activity openHome() {
        host.launch();
        host.pass(100);
        return host.front();
    }

    /** Dials the number on the dial pad and presses the call key. */
    protected void dial(String number) {
        type(R.id.dialNumField, number);
        click(R.id.pstar1);
        host.pass(100);
    }

    /** Number and type of the newest call-log row. */
    protected static String lastCallLog() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("gtalkpbx", 0, null);
        Cursor c = db.rawQuery("select number, type from calllog order by _id desc", null);
        c.moveToFirst();
        String row = c.getString(0) + " " + c.getString(1);
        c.close();
        return row;
    }

    protected View view(int id) {
        return host.front().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        host.settle();
    }
}
