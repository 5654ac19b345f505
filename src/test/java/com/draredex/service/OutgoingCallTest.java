package com.draredex.service;

import android.content.Context;
import android.media.AudioManager;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends RegisteredApp {

    private CommonCallControl call(String number) {
        openHome();
        dial(number);
        return (CommonCallControl) host.front();
    }

    @Test
    public void aCallConnectsAndHangingUpEndsAndLogsIt() {
        CommonCallControl call = call("0044123456");
        assertNotNull((Chronometer) call.findViewById(R.id.chronometer));
        assertEquals("0044123456", text(R.id.txtNumber));
        // The first call after a reset is C1000.
        assertTrue(ShadowDraredexVoip.calls.contains("sendInvite 0044123456 C1000"));

        call.hangupPressed(null);
        host.settle();
        assertTrue(ShadowDraredexVoip.calls.contains("sendBye C1000"));
        assertTrue(text(R.id.textView1).startsWith("Duration : "));
        assertEquals("0044123456 0", lastCallLog());
        // The screen stays to show the duration and is gone within 3.5 s.
        host.pass(3500);
        assertTrue(host.front() instanceof HomeActivity);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is given up through the service's own listener once the call ends.
        assertSame(host.service().audioFocusListener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void theFarEndHangingUpEndsTheCallAndTheBalanceIsAskedFor() {
        call("0044123456");
        // The balance changes before the hang-up, so 3.10 shows only if it is asked for after the
        // call.
        ShadowDraredexVoip.balance = "3.10";
        ShadowDraredexVoip.remoteHangup("C1000");
        host.pass(3600);
        assertTrue(text(R.id.textView1).startsWith("Duration : "));
        host.pass(3500);
        assertTrue(host.front() instanceof HomeActivity);
        assertEquals("3.10", text(R.id.txtBalance).trim());
    }

    @Test
    public void aFailedCallClosesTheScreenAndTheNextCallHangsUpItself() {
        // Calls now ring but are never answered, and failCall then sends 400 followed by the
        // hang-up.
        ShadowDraredexVoip.answer = false;
        call("0044123456");
        ShadowDraredexVoip.failCall("C1000", 400, "Busy Here");
        host.pass(3000);
        assertTrue(host.front() instanceof HomeActivity);

        dial("0044999999");
        ((CommonCallControl) host.front()).hangupPressed(null);
        // The next call gets C1001, and its hang-up goes to that id, not to the failed call's.
        assertTrue(ShadowDraredexVoip.calls.contains("sendBye C1001"));
    }
}
