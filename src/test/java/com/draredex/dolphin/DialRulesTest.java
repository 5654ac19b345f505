package com.draredex.dolphin;

import android.content.Intent;
import android.widget.TextView;

import com.draredex.service.CommonCallControl;
import com.draredex.service.ShadowDraredexVoip;
import com.draredex.stubs.RegisteredApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialRulesTest extends RegisteredApp {

    private String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString();
    }

    @Test
    public void anEmptyFieldGetsTheLastNumberDialled() {
        openHome();
        prefs().edit().putString("lastDial", "0044111").commit();
        // With an empty field, dialling only fills in the stored last number and places no call.
        dial("");
        assertEquals("0044111", text(R.id.dialNumField));
        assertTrue(host.front() instanceof HomeActivity);
    }

    @Test
    public void theEmergencyNumberGoesToThePhoneDialer() {
        openHome();
        dial("911");
        // The emergency number leaves the app as a plain phone call, the newest outgoing intent.
        Intent call = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:911", call.getDataString());
    }

    @Test
    public void callingOnesOwnExtensionIsRefused() {
        openHome();
        // 77001 is the account this app registers with, as the sendRegister calls show.
        dial("77001");
        assertEquals(string(R.string.SelfExtensionCallNotice), ShadowToast.getTextOfLatestToast());
        assertTrue(host.front() instanceof HomeActivity);
    }

    @Test
    public void withoutNetworkTheCallIsRefused() {
        openHome();
        host.network(false);
        dial("0044123456");
        assertEquals(string(R.string.no_network_call), alert());
    }

    @Test
    public void unregisteredTheCallIsRefused() {
        // The account is refused before the home opens, so the app is never registered.
        ShadowDraredexVoip.refused.add("77001");
        openHome();
        dial("0044123456");
        assertEquals(string(R.string.not_registered), alert());
    }

    @Test
    public void theInfoKeyAsksForTheBalanceOrDialsTheBrandsNumber() {
        openHome();
        ShadowDraredexVoip.balance = "4.20";
        // With no BIVR number stored, this key fetches the balance; once BIVR is set, the same key
        // dials it.
        click(R.id.pstar);
        assertEquals("4.20", text(R.id.txtBalance).trim());

        prefs().edit().putString("BIVR", "5551234").commit();
        click(R.id.pstar);
        // Lets the delayed call start before checking the call screen.
        host.pass(100);
        assertTrue(host.front() instanceof CommonCallControl);
        assertTrue(ShadowDraredexVoip.calls.contains("sendInvite 5551234 C1000"));
    }
}
