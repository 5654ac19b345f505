package com.draredex.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Chronometer;

import com.draredex.dolphin.HomeActivity;
import com.draredex.dolphin.R;
import com.draredex.stubs.RegisteredApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends RegisteredApp {

    private CommonCallControl dial(String number) {
        openHome();
        type(R.id.dialNumField, number);
        click(R.id.pstar1);
        host.pass(100);
        return (CommonCallControl) host.front();
    }

    private String lastCallLogType() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("gtalkpbx", 0, null);
        Cursor c = db.rawQuery("select number, type from calllog order by _id desc", null);
        c.moveToFirst();
        String row = c.getString(0) + " " + c.getString(1);
        c.close();
        return row;
    }

    @Test
    public void aCallConnectsAndHangingUpEndsAndLogsIt() {
        CommonCallControl call = dial("0044123456");
        assertNotNull((Chronometer) call.findViewById(R.id.chronometer));
        assertEquals("0044123456", text(R.id.txtNumber));
        assertTrue(ShadowDraredexVoip.calls.contains("sendInvite 0044123456 C1000"));

        call.hangupPressed(null);
        host.settle();
        assertTrue(ShadowDraredexVoip.calls.contains("sendBye C1000"));
        assertTrue(text(R.id.textView1).startsWith("Duration : "));
        assertEquals("0044123456 0", lastCallLogType());
        host.pass(3500);
        assertTrue(host.front() instanceof HomeActivity);
    }

    @Test
    public void theFarEndHangingUpEndsTheCallAndTheBalanceIsAskedFor() {
        dial("0044123456");
        ShadowDraredexVoip.balance = "3.10";
        ShadowDraredexVoip.remoteHangup("C1000");
        host.pass(3200);
        assertTrue(text(R.id.textView1).startsWith("Duration : "));
        host.pass(3500);
        assertTrue(host.front() instanceof HomeActivity);
        assertEquals("3.10", text(R.id.txtBalance).trim());
    }

    @Test
    public void aFailedCallClosesTheScreenAndTheNextCallHangsUpItself() {
        ShadowDraredexVoip.answer = false;
        dial("0044123456");
        ShadowDraredexVoip.failCall("C1000", 400, "Busy Here");
        host.pass(2500);
        assertTrue(host.front() instanceof HomeActivity);

        type(R.id.dialNumField, "0044999999");
        click(R.id.pstar1);
        host.pass(100);
        ((CommonCallControl) host.front()).hangupPressed(null);
        assertTrue(ShadowDraredexVoip.calls.contains("sendBye C1001"));
    }
}
