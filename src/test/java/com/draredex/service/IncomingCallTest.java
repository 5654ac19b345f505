package com.draredex.service;

import android.app.NotificationManager;
import android.content.Context;

import com.draredex.dolphin.HomeActivity;
import com.draredex.dolphin.R;
import com.draredex.stubs.RegisteredApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends RegisteredApp {

    private CommonCallControl ring(int ringSeconds) {
        openHome();
        ShadowDraredexVoip.incomingCall("I2001", "0044777888", "Alice", ringSeconds);
        // 100 ms lets the posted incoming-call message run and the call screen open.
        host.pass(100);
        return (CommonCallControl) host.front();
    }

    @Test
    public void anIncomingCallRingsAndAnsweringConnectsIt() {
        CommonCallControl call = ring(30);
        assertEquals("Alice", text(R.id.txtStatus));
        assertEquals("0044777888", text(R.id.txtNumber));
        assertTrue(host.service().ringer.isRinging());
        assertTrue(ShadowDraredexVoip.calls.contains("sendRinging I2001"));
        // The ringing call gets a single call screen.
        assertEquals(1, host.count(CommonCallControl.class));

        call.answerpressed(null);
        host.settle();
        assertFalse(host.service().ringer.isRinging());
        assertTrue(ShadowDraredexVoip.calls.contains("sendAnswer I2001"));
        assertNotNull(call.findViewById(R.id.chronometer));

        call.hangupPressed(null);
        host.settle();
        assertTrue(text(R.id.textView1).startsWith("Duration : "));
        // Call-log type 1 is an answered incoming call, a missed one is 2 and an outgoing one is
        // 0.
        assertEquals("0044777888 1", lastCallLog());
    }

    @Test
    public void rejectingEndsTheCallWithoutConnecting() {
        CommonCallControl call = ring(30);
        call.hangupPressed(null);
        host.settle();
        assertTrue(ShadowDraredexVoip.calls.contains("sendBye I2001"));
        assertFalse(ShadowDraredexVoip.calls.contains("sendAnswer I2001"));
        assertTrue(host.front() instanceof HomeActivity);
    }

    @Test
    public void aCallerWhoGivesUpLeavesAMissedCall() {
        ring(30);
        ShadowDraredexVoip.remoteHangup("I2001");
        // 3.6 s gives the screen time to close after the caller hangs up.
        host.pass(3600);
        assertTrue(host.front() instanceof HomeActivity);
        assertEquals("0044777888 2", lastCallLog());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(110));
    }

    @Test
    public void theRingingStopsAfterTheRingTimeout() {
        ring(1);
        // Once the 1 s ring time is past the ringer stops, but the call screen stays.
        host.pass(1600);
        assertFalse(host.service().ringer.isRinging());
        assertTrue(host.front() instanceof CommonCallControl);
    }
}
