package com.draredex.dolphin;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draredex.service.CommonCallControl;
import com.draredex.service.ShadowDraredexVoip;
import com.elravan.commonlib.CallManager;
import com.draredex.stubs.RegisteredApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallLogAndContactsTest extends RegisteredApp {

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Class<T> type) {
        // Searches the child fragments of each tab and returns the first match, or null. The front
        // activity must be HomeActivity.
        for (Fragment tab : ((HomeActivity) host.front()).getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return (T) child;
                }
            }
        }
        return null;
    }

    private RecyclerView list(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.defaultList);
        // Measuring and laying out at 480 by 2000 px creates the row views; without it getChildAt
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private String row(RecyclerView list, int position, int id) {
        // position counts laid-out child views, day headers included.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void logCall(String uid, String number, String name, long when, String type) {
        HashMap<String, String> call = new HashMap<String, String>();
        call.put("uid", uid);
        call.put("number", number);
        call.put("name", name);
        // The date goes in as a millisecond string; duration is fixed at 65.
        call.put("date", "" + when);
        call.put("duration", "65");
        call.put("type", type);
        new CallManager(host.front()).insertCallLog(call);
        host.settle();
    }

    @Test
    public void theCallLogListsThisBrandsCallsByDayNewestFirst() {
        openHome();
        CallLogFragment log = page(CallLogFragment.class);
        // Shown while the log is still empty.
        assertEquals(View.VISIBLE, log.getView().findViewById(R.id.txtNoRecord).getVisibility());

        long now = System.currentTimeMillis();
        logCall("4321", "0044111", "", now - 86400000L, "2");
        logCall("9999", "0044222", "", now, "0");
        logCall("4321", "0044333", "Bob", now, "0");
        RecyclerView list = list(log);
        // Two day headers and two calls; the call under uid 9999 is left out.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Today", row(list, 0, R.id.item));
        assertEquals("Bob", row(list, 1, R.id.txtName));
        assertEquals("0044333", row(list, 1, R.id.txtNum));
        assertEquals("Yesterday", row(list, 2, R.id.item));
        // With no name, the number fills the name field.
        assertEquals("0044111", row(list, 3, R.id.txtName));
    }

    @Test
    public void aLoggedCallCanBeDialledAgainOrCopied() {
        openHome();
        logCall("4321", "0044333", "Bob", System.currentTimeMillis(), "1");
        RecyclerView list = list(page(CallLogFragment.class));
        ((HomeActivity) host.front()).selectTab(1);
        host.settle();

        // Child 1 is the call; child 0 is the Today header.
        list.getChildAt(1).performLongClick();
        host.settle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0044333", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is compared verbatim.
        assertEquals("Number saved to clippboard.", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        host.settle();
        assertEquals("0044333", text(R.id.dialNumField));
        // The test left tab 1 showing, so item 0 proves the click moved back to the first tab.
        assertEquals(0, ((HomeActivity) host.front()).viewPager.getCurrentItem());
    }

    @Test
    public void theCostOfTheLastCallIsShownOnceTheBalanceDrops() {
        openHome();
        dial("0044123456");
        // Set before hang-up so the lower balance is present when the call ends.
        ShadowDraredexVoip.balance = "4.40";
        ((CommonCallControl) host.front()).hangupPressed(null);
        host.settle();
        String dialog = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString();
        assertTrue(dialog, dialog.contains("0044123456") && dialog.contains("Rate = $0.60")
                && dialog.contains("Current Balance : 4.40"));
    }

    @Test
    public void contactsAreListedByNameAndTheSearchNarrowsThem() {
        host.contacts.add("Zoe", new String[] {"0044555", "2"});
        host.contacts.add("Adam", new String[] {"0044666", "2"});
        // A contact without a number is not listed.
        host.contacts.add("No Number");
        openHome();
        ContactsFragment contacts = page(ContactsFragment.class);
        RecyclerView list = list(contacts);
        assertEquals(2, list.getAdapter().getItemCount());
        // Sorted by name, so Adam comes first though added second.
        assertEquals("Adam", row(list, 0, R.id.cell1));
        assertEquals("Zoe", row(list, 1, R.id.cell1));

        TextView search = (TextView) contacts.getView().findViewById(R.id.searchTxt);
        // Matching ignores case: "zo" finds Zoe.
        search.setText("zo");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("xyz");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, contacts.getView().findViewById(R.id.noResultShow).getVisibility());
        // Every cursor the stub served must be closed after the searches.
        for (Cursor cursor : host.contacts.served) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void searchingBeforeTheContactsMayBeReadListsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only the phone-state permission is granted; reading contacts stays refused.
        host.grantPermissions = false;
        host.contacts.add("Zoe", new String[] {"0044555", "2"});
        openHome();
        ContactsFragment contacts = page(ContactsFragment.class);
        ((TextView) contacts.getView().findViewById(R.id.searchTxt)).setText("zo");
        // No adapter is set at all, not an empty one.
        assertNull(list(contacts).getAdapter());
    }

    @Test
    public void aContactsNumbersCanBePickedForTheDialPad() {
        host.contacts.add("Adam", new String[] {"0044666", "2"}, new String[] {"0044777", "1"});
        openHome();
        list(page(ContactsFragment.class)).getChildAt(0).performClick();
        host.settle();
        NumbersFragment numbers = page(NumbersFragment.class);
        assertEquals("Adam", ((TextView) numbers.getView().findViewById(R.id.textView1)).getText().toString());
        RecyclerView list = list(numbers);
        assertEquals("0044666", row(list, 0, R.id.cell1));
        // Numbers keep the order they were added in.
        assertEquals("0044777", row(list, 1, R.id.cell1));

        // Picking the second number puts it, not the first, in the dial field.
        list.getChildAt(1).performClick();
        host.settle();
        assertEquals("0044777", text(R.id.dialNumField));
    }
}
