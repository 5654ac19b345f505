package com.draredex.dolphin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draredex.service.ShadowDraredexVoip;
import com.draredex.stubs.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    /**
     * A fresh Host with no stored account, so the app starts at Registration.
     */
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    private void type(int id, String text) {
        ((EditText) host.front().findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Runs the work the click posted before anything is checked.
        host.front().findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void newUserRegistersAndReachesTheRegisteredHome() {
        assertTrue(host.launch() instanceof Registration);
        type(R.id.etBrandCode, "4321");
        click(R.id.btnBrandCode);
        // Lets the brand lookup finish; only then is the settings panel shown.
        host.pass(500);
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.linSetting).getVisibility());
        type(R.id.etAuthId, "77001");
        type(R.id.etPass, "secret");
        click(R.id.btnSubmit);
        // Lets registration complete and the home screen open.
        host.pass(1500);

        HomeActivity home = (HomeActivity) host.front();
        assertEquals("Brand 4321", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("www.brand4321.example", ((TextView) home.findViewById(R.id.txtCompany)).getText().toString());
        assertEquals("Registered", ((TextView) home.findViewById(R.id.txtReg)).getText().toString());
        // The green dot is checked by the drawable resource it was made from.
        assertEquals(R.drawable.green, shadowOf(((ImageView) home.findViewById(R.id.imgReg)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) home.findViewById(R.id.txtBalance)).getText().toString().contains("5.00"));
        assertTrue(ShadowDraredexVoip.calls.toString().contains("sendRegister 77001 77001 secret"));
    }

    @Test
    public void aBrandCodeNeedsFourOrFiveDigitsWithoutALeadingZero() {
        host.launch();
        // "123" is too short and "01234" starts with zero; both are rejected and the panel stays
        // hidden.
        for (String code : new String[] {"123", "01234"}) {
            type(R.id.etBrandCode, code);
            click(R.id.btnBrandCode);
            assertEquals(host.front().getString(R.string.branderror), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, host.front().findViewById(R.id.linSetting).getVisibility());
        }
    }

    @Test
    public void thePinAndThePasswordMustBeFilledIn() {
        host.launch();
        type(R.id.etBrandCode, "4321");
        click(R.id.btnBrandCode);
        // An empty PIN is reported first, then an empty password; the screen never leaves
        // Registration.
        click(R.id.btnSubmit);
        assertEquals(host.front().getString(R.string.emptymessage), ShadowToast.getTextOfLatestToast());
        type(R.id.etAuthId, "77001");
        click(R.id.btnSubmit);
        assertEquals(host.front().getString(R.string.emptysecmessage), ShadowToast.getTextOfLatestToast());
        assertTrue(host.front() instanceof Registration);
    }
}
