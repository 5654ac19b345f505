package com.draredex.dolphin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draredex.service.ShadowDraredexVoip;
import com.draredex.stubs.RegisteredApp;
import com.elravan.commonlib.GSLTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes the drawing in frames() actually render, so the drawer's slide
 * advances.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndDrawerTest extends RegisteredApp {
    /**
     * Row positions in the drawer menu, in the order its adapter lists them.
     */
    private static final int BRAND = 0, SETTINGS = 1, TUNNELING = 2, ABOUT = 3, EXIT = 4;

    private View menuRow(int position) {
        RecyclerView menu = (RecyclerView) view(R.id.fragment_drawer);
        // Rows exist only after measure and layout; 2000 pixels is tall enough that all five are
        // laid out.
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 2000);
        return menu.getChildAt(position);
    }

    private void chooseMenu(int position) {
        menuRow(position).performClick();
        host.settle();
    }

    /** Draws the screen as time passes, so that the drawer's slide runs. */
    private void frames() {
        View screen = host.front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Twenty frames, 30 ms apart, give the slide about 600 ms.
        for (int i = 0; i < 20; i++) {
            screen.draw(new Canvas(bitmap));
            host.pass(30);
        }
    }

    private String dialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString();
    }

    private void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void tabsSwitchPagesAndTheLastTabComesBack() {
        HomeActivity home = (HomeActivity) openHome();
        // The strip's first child holds the tab views; child 2 is the third tab.
        GSLTabLayout tabs = (GSLTabLayout) view(R.id.sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        host.settle();
        assertEquals(2, home.viewPager.getCurrentItem());
        home.viewPager.setCurrentItem(1);
        // Setting the page directly also updates currentTab, the value restored on the next start.
        assertEquals(1, home.currentTab);

        // Back, then confirming, leaves the app; the reopened home must come back on tab 1.
        host.back();
        dialogButton(R.id.btn_answer);
        assertNull(host.front());
        HomeActivity again = (HomeActivity) openHome();
        assertEquals(1, again.viewPager.getCurrentItem());

        // Turning the phone builds the screen again: each page still shows one screen.
        again.recreate();
        host.settle();
        for (Fragment page : ((HomeActivity) host.front()).getSupportFragmentManager().getFragments()) {
            // Only the home tab pages are checked; each must hold exactly one child fragment, with
            // none duplicated by the rebuild.
            if (page instanceof HomeTabFragment) {
                assertEquals(1, page.getChildFragmentManager().getFragments().size());
            }
        }
    }

    @Test
    public void theDrawerOpensFromTheToolbarAndBackClosesIt() {
        openHome();
        Toolbar toolbar = (Toolbar) view(R.id.gsl_action_bar);
        // The toolbar's navigation button is its ImageButton child; clicking it opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames();
        DrawerLayout drawer = (DrawerLayout) view(R.id.drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back closes an open drawer instead of asking to leave, so the home stays in front.
        host.back();
        frames();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(host.front() instanceof HomeActivity);
    }

    @Test
    public void settingsSaveNewCredentialsAndTheServiceRegistersWithThem() {
        openHome();
        chooseMenu(SETTINGS);
        assertTrue(host.front() instanceof Registration);
        // The settings screen opens filled in with the stored account.
        assertEquals("77001", text(R.id.etAuthId));
        type(R.id.etPass, "newsecret");
        click(R.id.btnSubmit);
        assertTrue(host.front() instanceof HomeActivity);
        assertEquals("newsecret", prefs().getString(string(R.string.password), ""));
        // The newest engine call is the registration with the new password.
        assertTrue(ShadowDraredexVoip.calls.get(ShadowDraredexVoip.calls.size() - 1)
                .startsWith("sendRegister 77001 77001 newsecret"));
    }

    @Test
    public void aNewBrandRestartsTheEngineAndShowsUp() {
        openHome();
        chooseMenu(BRAND);
        type(R.id.etBrandCode, "5678");
        click(R.id.btnBrandCode);
        host.pass(500);
        click(R.id.btnSubmit);
        host.settle();
        // The old registration is dropped ("U") and the engine starts again with brand 5678 and
        // tunneling off (0).
        assertTrue(ShadowDraredexVoip.calls.contains("sendRegister 77001 77001 secret U"));
        assertTrue(ShadowDraredexVoip.calls.contains("InitCoreEngine 5678 0"));
        assertEquals("Brand 5678", text(R.id.toolbar_title));
        assertEquals("www.brand5678.example", text(R.id.txtCompany));
    }

    @Test
    public void tunnelingIsSwitchedAndTheEngineRestartsWithIt() {
        openHome();
        // The click goes to the switch inside the row, not to the row itself.
        menuRow(TUNNELING).findViewById(R.id.preference).performClick();
        host.settle();
        // The label ends in a space.
        assertEquals("Tunneling : ON ", ((TextView) menuRow(TUNNELING).findViewById(R.id.txtMenuName)).getText().toString());
        assertEquals("1", prefs().getString("tunnel", ""));
        int release = ShadowDraredexVoip.calls.lastIndexOf("ReleaseCoreEngine");
        // The engine is released first and started again afterwards with tunneling set to 1.
        assertTrue(release >= 0 && ShadowDraredexVoip.calls.indexOf("InitCoreEngine 4321 1") > release);

        // Scrolling recycles the switch row for another item, then brings it back to this one.
        RecyclerView menu = (RecyclerView) view(R.id.fragment_drawer);
        RecyclerView.ViewHolder row = menu.getChildViewHolder(menuRow(TUNNELING));
        // Binding the row to another item and back must not fire the switch again and flip the
        // stored value.
        menu.getAdapter().bindViewHolder(row, ABOUT);
        menu.getAdapter().bindViewHolder(row, TUNNELING);
        assertEquals("1", prefs().getString("tunnel", ""));
    }

    @Test
    public void aboutShowsTheVersion() {
        openHome();
        chooseMenu(ABOUT);
        assertEquals("VoIP Dialer version 1.0", dialog());
    }

    @Test
    public void exitFromTheDrawerUnregistersAndStopsEverything() {
        openHome();
        chooseMenu(EXIT);
        assertTrue(ShadowDraredexVoip.calls.contains("sendRegister 77001 77001 secret U"));
        assertTrue(ShadowDraredexVoip.calls.contains("ReleaseCoreEngine"));
        assertNull(host.front());
        // Exit also stops the service.
        assertNull(host.service());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        openHome();
        host.back();
        assertEquals(string(R.string.ExitMessage), dialog());
        // btn_hup cancels leaving; btn_answer confirms it.
        dialogButton(R.id.btn_hup);
        assertTrue(host.front() instanceof HomeActivity);
        host.back();
        dialogButton(R.id.btn_answer);
        assertNull(host.front());
        assertNull(host.service());
    }
}
