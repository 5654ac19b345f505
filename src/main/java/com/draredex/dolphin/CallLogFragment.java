/*
 * Shows the stored call history for the current brand code as a list grouped by day, and after a
 * call works out what it cost from a balance check. loadCallLog reads the private calllog table
 * newest-first and groups rows under day titles. It hands the flat list of headers and rows to
 * setupList, which builds the adapter and routes row taps and long presses through CallLogListener
 * into dialNumber and copyToClipboard. onMessageReceived reloads the list and runs showCallRate on
 * a call-log update broadcast, and reruns showCallRate on a balance broadcast only while
 * balancePending is set. The last call's balance, number and duration are read from shared
 * preferences and cleared once a rate is shown.
 */
package com.draredex.dolphin;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravan.commonlib.ContactInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CallLogFragment extends com.elravan.commonlib.CallState {

    public String unusedText = "";
    /**
     * Value matched against the uid column; onCreateView turns an empty stored preference into the
     * literal text "null", so the query then matches rows whose uid is that text.
     */
    public String brandCode = "";
    /**
     * Table that loadCallLog reads inside the gtalkpbx database.
     */
    public String tableName = "calllog";
    /**
     * One map per call row, rebuilt on each load; its "insection" key ties the row to its day
     * title.
     */
    public ArrayList<HashMap<String, Object>> callRecords;
    private RecyclerView recyclerView;
    TextView emptyText;
    /** List Adapter for call list */
    private CallLogAdapter adapter;
    /** Recyclerview Layout manager */
    private LinearLayoutManager layoutManager;
    /** List data */
    private ArrayList<ContactInfo> items;
    private ArrayList<String> numberList;
    private String tempText = "";
    /**
     * Titles that already have a header item in the current load, so each title gets one header.
     */
    ArrayList<String> addedSections = new ArrayList<String>();
    /**
     * Distinct day titles in first-seen order; rows arrive in descending _id order, so the newest
     * day comes first.
     */
    ArrayList<String> sections = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        android.view.View rootView = inflater.inflate(
                R.layout.calllog, container, false);
        // The brand code must be read before loadCallLog, because the query filters on it.
        brandCode = fragmentHelper.prefs.getString(getString(R.string.brand_code),
                "");
        if (brandCode.equalsIgnoreCase(""))
            brandCode = "null";
        // Empty list text
        emptyText = (TextView) rootView.findViewById(R.id.txtNoRecord);
        numberList = new ArrayList<String>();
        // Set up recyclerview
        recyclerView = (RecyclerView) rootView.findViewById(R.id.defaultList);
        // Set up Linear layout manager
        layoutManager = new LinearLayoutManager(activity);
        // Set vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // set recyclerview layout manager
        recyclerView.setLayoutManager(layoutManager);
        // Items in the recyclerview does not affect RecyclerView's size
        recyclerView.setHasFixedSize(true);

        // Loads and shows the list before registering the call-log update action, the same action
        // string that onMessageReceived matches to reload.
        loadCallLog(false);
        activity.registerReceiverForAction(getString(R.string.ActCallLogUpdate));

        return rootView;

    }

    /**
     * Clears the four lists and refills them from the database. With minimal false, setupList
     * creates a new adapter over items. With minimal true, only the empty-list text is refreshed.
     */
    private void loadCallLog(boolean minimal) {

        // Each list is cleared in place rather than replaced, so the same list objects are kept
        // across reloads.
        if (sections == null)
            sections = new ArrayList<String>();
        else
            sections.clear();

        if (addedSections == null)
            addedSections = new ArrayList<String>();
        else
            addedSections.clear();

        if (items == null)
            items = new ArrayList<ContactInfo>();
        else
            items.clear();

        if (callRecords == null)
            callRecords = new ArrayList<HashMap<String, Object>>();
        else
            callRecords.clear();

        // Opens the app-private gtalkpbx database, creating it if needed; it is closed again after
        // the cursor.
        SQLiteDatabase mDb = activity.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE, null);

        String selection = "uid = ?";
        // Selects every column of the rows whose uid equals brandCode, with the highest _id first.
        Cursor logCursor = mDb
                .query(this.tableName, null, selection, new String[]{brandCode}, null, null, " _id DESC");

        // With no rows the loop is skipped and the lists stay empty, which makes the empty-list
        // text visible.
        if (logCursor.getCount() > 0 ) {
            for (logCursor.moveToFirst(); !logCursor.isAfterLast(); logCursor
                    .moveToNext()) {

                int dateIndex = logCursor.getColumnIndex("date");
                int durationIndex = logCursor.getColumnIndex("duration");
                int numberIndex = logCursor.getColumnIndex("number");
                int nameIndex = logCursor.getColumnIndex("name");
                int idIndex = logCursor.getColumnIndex("_id");
                int typeIndex = logCursor.getColumnIndex("type");

                // date holds epoch milliseconds as text and duration holds whole seconds as text;
                // both are parsed below, so a non-numeric value throws NumberFormatException.
                String callDate = logCursor.getString(dateIndex);
                String callDuration = logCursor.getString(durationIndex);
                String fromNumber = logCursor.getString(numberIndex);
                String fromName = logCursor.getString(nameIndex);
                int rowId = logCursor.getInt(idIndex);
                int callType = logCursor.getInt(typeIndex);

                // Both formats use the device's default locale and time zone, so the day title
                // follows local time.
                SimpleDateFormat datefm = new SimpleDateFormat("MM-dd-yyyy");
                SimpleDateFormat datedescfm = new SimpleDateFormat(
                        "MM-dd-yyyy hh:mm a");
                String sectionTitle = null;
								/* Section title: the call's day */
                long longVal = Long.parseLong(callDate);
                sectionTitle = datefm.format(new Date(longVal));
                String neededDateDescFormat = datedescfm.format(new Date(
                        Long.parseLong(callDate)));

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.parseLong(callDate));

                // today and yesterday are taken afresh for each row. A call from today is titled
                // "Today", one from the calendar day before is titled "Yesterday", and any older
                // call keeps its MM-dd-yyyy text.
                Calendar today = Calendar.getInstance();
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);

                if (isSameDay(cal, today)) {
                    sectionTitle = "Today";
                } else if (isSameDay(cal, yesterday)) {
                    sectionTitle = "Yesterday";
                }

                final HashMap<String, Object> hash = new HashMap<String, Object>();
                // calltype and id are stored as strings through concatenation; only isUrl and
                // mcount hold booleans.
                hash.put("calltype", ""+callType);
                hash.put("did", "000000");
                hash.put("time", formatDuration(callDuration));
                hash.put("date", neededDateDescFormat);
                hash.put("id", "" + rowId);
                // insection is the key the loop below uses to place this row under its header.
                hash.put("insection", sectionTitle);

                if (!sections.contains(sectionTitle)) {
                    sections.add(sectionTitle);
                }
                hash.put("callnum", "000000");
                hash.put("number", fromNumber);
                // A null name is stored as an empty string.
                if (fromName != null)
                    hash.put("name", fromName);
                else
                    hash.put("name", "");
                // isUrl is later passed as the second ContactInfo argument, so call rows are built
                // with false, unlike headers, which use true.
                hash.put("isUrl", false);
                hash.put("mcount", false);
                callRecords.add(hash);

            }
        }

        // The cursor is closed before the database that produced it.
        logCursor.close();
        mDb.close();

        // Builds the flat list: for each title in order, one header item, then every record with
        // that title in newest-first order. Example: records titled Today, Today, Yesterday give a
        // Today header, two rows, a Yesterday header and one row. Each title pass walks all
        // records, so the work grows with titles times records.
        for (int i = 0; i < sections.size(); i++) {

            if (!addedSections.contains(sections.get(i))) {
                addedSections.add(sections.get(i));

                HashMap<String, Object> hash = new HashMap<String, Object>();
                hash.put("data", sections.get(i));

                // A map holding only "data" plus true marks this ContactInfo as a section header.
                ContactInfo item = new ContactInfo(hash, true);
                items.add(item);
            }

            // A ContactInfo is built for every record on every pass, but only records matching the
            // current title are added.
            for (int j = 0; j < callRecords.size(); j++) {
                final HashMap<String, Object> hash = callRecords.get(j);

                ContactInfo item = new ContactInfo(hash, (Boolean) hash.get("isUrl"));

                if (sections.get(i).equals(hash.get("insection"))) {
                    items.add(item);
                }
            }
        }

        // Only a full load recreates the adapter; a minimal load just updates the visibility of
        // the empty-list text.
        if (!minimal) {
            setupList();

        }
        // Enable or disable empty list msg
        else {
            emptyText.setVisibility(items.size() == 0 ? View.VISIBLE
                    : View.GONE);
        }
    }

    @Override
    public void onMessageReceived(Intent intent) {
        // The base handler runs first; after that only intents carrying the GSLFRAGACTION extra
        // are handled, and any other intent is ignored.
        super.onMessageReceived(intent);

        if (intent.hasExtra(getString(R.string.GSLFRAGACTION))) {

            if (intent.getExtras()
                    .get(getString(R.string.GSLFRAGACTION)).toString()
                    .equalsIgnoreCase(getString(R.string.ActCallLogUpdate))) {
                // balancePending is cleared before showCallRate, so each fresh update starts a new
                // rate check.
                loadCallLog(false);
                balancePending = false;
                fragmentHelper.logTagged("Calculating last call rate", "Balance");
                showCallRate();
            } else if (intent.getExtras()
                    .get(getString(R.string.GSLFRAGACTION)).toString()
                    .equalsIgnoreCase(getString(R.string.balanceaction))) {
                fragmentHelper.logTagged("checkbalance received,value = "
                        + balancePending, "Balance");
                // A balance broadcast only matters while an earlier check found the balance
                // unchanged.
                if (balancePending)
                    showCallRate();
            }
        }
    }

    /**
     * Set when a check found the old and new balances equal. The next balance broadcast then
     * retries showCallRate.
     */
    public boolean balancePending = false;

    @SuppressLint("NewApi")
    void copyToClipboard(String text) {

        // Below API 11 only the android.text clipboard exists, so the ClipData API is used only
        // from API 11 on; the NewApi suppression covers that guarded branch.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Compares the balance saved before the last call with a fresh checkBalance result and, if the
     * balance dropped, shows the cost per minute. This needs a non-empty saved balance and a new
     * result containing the TOAST marker. Otherwise balancePending is cleared and nothing is
     * shown.
     */
    private void showCallRate() {
        String oldBalance = fragmentHelper.prefs.getString(
                getString(R.string.lastbalance), "");
        String lastnumber = fragmentHelper.prefs.getString(
                getString(R.string.lastcalled), "");
        String lastduration = fragmentHelper.prefs.getString(
                getString(R.string.lastcallduration), "");
        String checkoldbalance = oldBalance;
        String newBalance = activity.voipService.checkBalance();

        if (!checkoldbalance.equalsIgnoreCase("")
                && newBalance.contains("TOAST")) {
            checkoldbalance = checkoldbalance.replace("TOAST", "");
            newBalance = newBalance.replace("TOAST", "");
            // Once the marker is removed, each amount is the second colon-separated field,
            // trimmed. Text without a colon throws ArrayIndexOutOfBoundsException, and a
            // non-numeric amount fails in parseDouble.
            String[] oBal = checkoldbalance.split(":");
            String[] nBal = newBalance.split(":");
            oldBalance = oBal[1].trim();
            newBalance = nBal[1].trim();
            // Seconds are rounded up to whole minutes, with a minimum of one: 125 s gives 2 plus a
            // remainder, so 3; 60 s gives 1; 0 s gives 1.
            int duration = fragmentHelper.parseIntSafe(lastduration) / 60;
            if (fragmentHelper.parseIntSafe(lastduration) % 60 > 0)
                duration++;
            if (duration == 0)
                duration = 1;

            double oBalance = Double.parseDouble(oldBalance);
            double nBalance = Double.parseDouble(newBalance);
            fragmentHelper.logTagged("old balance : " + oBalance + " new balance "
                    + nBalance, "Balance");

            // A drop means the call was billed. The saved values are cleared and committed, so a
            // later check fails the non-empty test and the same call is not shown twice.
            if (oBalance > nBalance) {
                fragmentHelper.logTagged("Showing balance broadcatst", "Balance");
                fragmentHelper.prefsEditor.putString(
                        getString(R.string.lastbalance), "");
                fragmentHelper.prefsEditor.putString(
                        getString(R.string.lastcalled), "");
                fragmentHelper.prefsEditor.putString(
                        getString(R.string.lastcallduration), "");
                fragmentHelper.prefsEditor.commit();

                // The rate is cost per rounded minute: old 10.00 and new 9.40 over 3 minutes give
                // 0.20, shown as $0.20.
                double rate = (oBalance - nBalance) / duration;
                String minuteDuration = "" + duration + " minute";

                if (duration > 1)
                    minuteDuration += "s.";
                else
                    minuteDuration += ".";
                balancePending = false;

                activity.showDialog("Duration of last Call to " + " "
                        + lastnumber + " was <br/>" + minuteDuration
                        + "<br/>Rate = $" + String.format("%.2f", rate)
                        + "<br/>Current Balance : " + newBalance, true, "",
                        getString(R.string.OK));

            } else if (oBalance == nBalance) {
                // Equal balances toggle balancePending. The first equal reading sets it, so one
                // more balance broadcast triggers a retry; a second equal reading clears it, which
                // stops the retries. A higher new balance changes nothing.
                fragmentHelper.logTagged("Balance same,waiting for checkbalance", "Balance");
                if (!balancePending)
                    balancePending = true;
                else
                    balancePending = false;
            }
        } else {

            balancePending = false;
        }

    }

    /* Set up the list and its items */
    private void setupList() {

        // Each full load gets a new adapter, while the divider is added only when none exists,
        // because decorations stay on the RecyclerView across adapters.
        adapter = new CallLogAdapter(activity, items, this);
        /**
         * Call Back Listener when the Item in the List either pressed or holded
         * for displaying the inital details
         * */
        adapter.setCallback(new CallLogListener(this));
        // Initialize default List Divider
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new com.elravan.commonlib.ListDividerDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL));
        // Initialize list adapter
        recyclerView.setAdapter(adapter);

        // Enable or disable empty list msg
        emptyText.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the number to dial and broadcasts a tab change carrying the
     * number and name.
     *
     * @param number contact number
     * @param name   contact name
     */

    protected void dialNumber(String number, String name) {
        // The raw number is saved under doDial and committed before the broadcast is sent; the
        // intent itself carries the number after digitsOnly.
        fragmentHelper.prefsEditor.putString("doDial",
                number);
        fragmentHelper.prefsEditor.commit();

        Intent doDial = new Intent(getString(R.string.ActionTabChange));
        doDial.putExtra("number", fragmentHelper.digitsOnly(number));
        doDial.putExtra("dialname", name);
        activity.sendBroadcast(doDial);
        fragmentHelper.logDebug("broadcast send ");
    }

    /**
     * Two calendars fall on the same day when era, year and day of year all match, each in its own
     * calendar's zone; a null on either side returns false.
     */
    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2
                    .get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

    /**
     * Splits whole seconds into zero-padded hours, minutes and seconds: 3725 gives 1, 2 and 5, so
     * "01:02:05". Hours of 100 or more print all their digits. The input must parse as an int.
     */
    private String formatDuration(String duration) {

        int totalSecs = Integer.parseInt(duration);
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;

        String timeString = (hours < 10 ? "0" + hours : hours) + ":" + (minutes
                < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0"
                + seconds : seconds);

        return timeString;
    }

}
