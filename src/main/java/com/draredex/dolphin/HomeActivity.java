/*
 * Main tabbed screen. initialize creates the local SQLite tables once and sends unregistered users
 * to Registration. When phone permissions are held, it seeds the tunnel preference, builds the
 * layout and registers broadcast receivers. onIntentReceived reacts to brand, registration,
 * update, restart and screen broadcasts, and onResume re-sends registration after a screen-off and
 * switches to the call screen while a call is live. The update path runs through showUpdateDialog,
 * a storage permission request, handlePermissionResult and startDownload, with updatePath carrying
 * the URL between these steps.
 */
package com.draredex.dolphin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.elravan.commonlib.AppConstants;
import com.elravan.commonlib.DownloadService;
import com.elravan.commonlib.OnMessageButtonListener;
import com.elravan.commonlib.SqlBuilder;
import com.elravan.commonlib.TabItem;
import com.elravan.commonlib.TabbedActivity;
import com.draredex.service.CommonCallControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends TabbedActivity {
    private AppDrawerFragment drawerFragment;
    /**
     * Holds the URL from the latest update broadcast. The download dialog reads it, and so does
     * handlePermissionResult after storage permission is granted.
     */
    public String updatePath="";
    public ImageView regStatusImage;
    /**
     * Cleared on ACTION_SCREEN_OFF. onResume then re-sends a registration request and sets it back
     * to true only when voipService exists.
     */
    public boolean screenOn=true;

    @Override
    public void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_main);

        // Runs before the registration check, so the tables exist even when the user is redirected
        // to Registration.
        createDatabases();

        // Stays false unless the branch below finds the user registered with phone permissions
        // granted.
        setBindOnCreate(false);
        // Also passed to HomePagerAdapter in createPagerAdapter.
        offscreenPageLimit = 3;

        this.appHelper.cancelAllNotifications();

        if (checkRegistration()) {
            if (arePermissionsGranted(AppConstants.phonePermissions))
            {
                TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String countryCode = manager.getSimCountryIso();
                // The tunnel preference is set to "1" only when it was never stored (empty) and
                // the SIM country ISO code equals "ARE" or "AE", ignoring case. An existing value,
                // including "0", is left alone.
                if(this.appHelper.prefs.getString("tunnel","").equalsIgnoreCase("") && (countryCode.equalsIgnoreCase("ARE") || countryCode.equalsIgnoreCase("AE")))
                {
                    this.appHelper.prefsEditor.putString("tunnel","1").commit();
                }

                setBindOnCreate(true);
                setupLayout();

                regStatusImage = (ImageView) findViewById(R.id.imgReg);
                updateBrandTitle();

                setupMessageBar();
            }
            else
            {
                // Without phone permissions nothing is laid out. handlePermissionResult with
                // extraRequestCode then reopens this activity or finishes it.
                requestMissingPermissions(AppConstants.phonePermissions,AppConstants.extraRequestCode);
            }
        }
    }


    @Override
    public boolean shouldHandleBack()
    {
        // Returns false when the back press only closed the open drawer, and true otherwise.
        boolean handled=true;
        if (drawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerFragment.drawerLayout.closeDrawers();
            handled = false;
        }
        return handled;
    }
    @Override
    public boolean allowSuperBack()
    {
        // Back never leaves directly. Only the exit dialog's positive button calls finish.
        showExitDialog();
        return false;
    }

    private void showExitDialog()
    {
        showDialog(getString(R.string.ExitMessage),true, "Exit", "Cancel", false, new OnMessageButtonListener()
        {
            @Override
            public void onMessageButtonPressed(int buttonId, String params)
            {
                if(buttonId == AlertDialog.BUTTON_POSITIVE)
                {
                    finish();
                }
            }
        },null);
    }
    public void setupMessageBar()
    {
        registerReceiverForAction(getString(R.string.brandbroadcast));
        registerReceiverForAction(getString(R.string.registrationaction));
        registerReceiverForAction(getString(R.string.balanceaction));
        registerReceiverForAction(getString(R.string.updateavailable));
        registerReceiverForAction(getString(R.string.ActionForceRestart));
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerFilter(screenFilter);
    }
    private void createDatabases()
    {

        // Three separate preference flags guard three CREATE TABLE statements on the same gtalkpbx
        // database, so a table not yet created is still added on installs that already have the
        // others. Each flag is committed only after its execSQL returns without throwing.
        boolean dbcreated=this.appHelper.prefs.getBoolean("dbCreated",false);
        boolean pbxTableCreated= this.appHelper.prefs.getBoolean("pbxTableCreated", false);
        boolean localContactCreated= this.appHelper.prefs.getBoolean("localcontactcreated", false);
        if(!dbcreated)
        {
            SQLiteDatabase sqldb = openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE, null);

            SqlBuilder sql = new SqlBuilder();
            List<String> clmns = new ArrayList<>();
            clmns.add("_id integer primary key autoincrement");
            clmns.add("uid varchar (255)");
            clmns.add("number varchar (255)");
            clmns.add("name varchar (255)");
            clmns.add("date varchar (30)");
            clmns.add("duration  varchar (30)");
            clmns.add("type  integar");


            String table = sql.buildCreateTable("calllog", clmns);
            clmns.clear();
            sqldb.execSQL(table);
            sqldb.close();
            this.appHelper.prefsEditor.putBoolean("dbCreated", true).commit();
        }

        if(!pbxTableCreated)
        {
            SQLiteDatabase sqldb = openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE, null);

            SqlBuilder sql = new SqlBuilder();
            List<String> clmns = new ArrayList<>();
            clmns.add("_id integer primary key autoincrement");
            clmns.add("sid varchar (10)");
            // fid is unique, so a second row with the same fid violates the constraint.
            clmns.add("fid  varchar (10) unique");
            clmns.add("name varchar (30)");
            clmns.add("cell varchar (20)");
            clmns.add("nick  varchar (30)");
            clmns.add("approve  varchar (3)");
            clmns.add("fav  varchar (3)");
            clmns.add("config  varchar (255)");


            String table = sql.buildCreateTable("friend", clmns);
            clmns.clear();
            sqldb.execSQL(table);
            sqldb.close();
            this.appHelper.prefsEditor.putBoolean("pbxTableCreated", true).commit();
            this.appHelper.logTagged("friends db created", "DATABASE");
        }
        if(!localContactCreated)
        {
            SQLiteDatabase sqldb = openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE, null);

            SqlBuilder sql = new SqlBuilder();
            List<String> clmns = new ArrayList<>();
            clmns.add("_id integer primary key autoincrement");
            clmns.add("name varchar (30)");
            // cell is unique, which allows one local contact row per number.
            clmns.add("cell varchar (20) unique");
            clmns.add("synced  varchar (3)");

            String table = sql.buildCreateTable("contact", clmns);
            clmns.clear();
            sqldb.execSQL(table);
            sqldb.close();

            this.appHelper.prefsEditor.putBoolean("localcontactcreated", true).commit();

            this.appHelper.logTagged("contact db created", "DATABASE");
        }
    }
    private boolean checkRegistration()
    {
        // A user counts as registered only when both the auth_id and brand_code preferences are
        // non-empty. Otherwise Registration is opened through openActivityAndFinish, and returning
        // false stops initialize before any layout.
        if(this.appHelper.prefs.getString(getString(R.string.auth_id),"").equalsIgnoreCase("")||
                this.appHelper.prefs.getString(getString(R.string.brand_code),"").equalsIgnoreCase(""))
        {
            openActivityAndFinish(Registration.class, true);
            return false;
        }


        return true;
    }

    @Override
    public void closeApp()
    {
        super.closeApp();
    }

    @Override
    protected void onDestroy()
    {
        try {

            // Wrapped because unbindService throws IllegalArgumentException for a connection that
            // is not bound. The service is stopped either way.
            if(getServiceConnection()!=null){getApplicationContext().unbindService(getServiceConnection());}
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }

        stopVoipService();

        super.onDestroy();
    }

    @Override
    public void onMessageReceived(String title, HashMap<String, String> data) {


    }
    @Override
    public void onIntentReceived(Intent intent) {
        // The brand and registration broadcasts both just refresh the title and status icon.
        if(intent.getAction().equalsIgnoreCase(getString(R.string.brandbroadcast))) {
            updateBrandTitle();
        }
        else if(intent.getAction().equalsIgnoreCase(getString(R.string.registrationaction)))
        {
            updateBrandTitle();
        }
        else if(intent.getAction().equalsIgnoreCase(getString( R.string.updateavailable)))
        {
            // The update broadcast must carry a "path" extra. It is stored in updatePath before
            // the dialog reads it.
            updatePath=intent.getExtras().get("path").toString();
            showUpdateDialog();
        }
        else if(intent.getAction().equalsIgnoreCase(getString(R.string.ActionForceRestart)))
        {
            // The timer runs 5000 ms with 1000 ms ticks. Only onFinish acts, and it exits the app.
            showDialog("App is updated,will restart in 5 seconds.", true, "", getString(R.string.OK), false, null, new CountDownTimer(5000,1000) {
                @Override
                public void onTick(long leftTimeInMilliseconds) {
                }

                @Override
                public void onFinish() {
                    appHelper.exitApp();
                }
            });
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Screen-off is the only screen broadcast that changes state, and onResume uses the
            // flag to re-register.
            this.screenOn = false;

        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {


        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.appHelper.logTagged("On resume called"+this.screenOn, "REGDEBUG");
        // If voipService is still null the flag stays false, so the next resume tries again.
        if (!this.screenOn)
        {
            if (voipService != null) {
                voipService.sendRegistrationRequest();
                this.appHelper.logTagged("registration message from on resume home activity", "REGDEBUG");
                this.screenOn=true;
            } else
                this.appHelper.logDebug("service null");
        }
        // A running call takes priority, and this activity is replaced by CommonCallControl.
        if (voipService != null && voipService.isCallRunning())
        {

            openActivityAndFinish(CommonCallControl.class, false);
        }
    }
    protected void showUpdateDialog()
    {
        String fileversion="";
        try
        {
            String extension = MimeTypeMap.getFileExtensionFromUrl(updatePath);
            String filename = URLUtil.guessFileName(updatePath, null, extension);
            // The version is the text between the last '_' and the last '.' of the guessed file
            // name. For example, app_2.1.apk gives substring(4, 7) = "2.1". When the indexes don't
            // form a valid range, such as a name with no '.', the exception is swallowed and the
            // dialog shows empty parentheses.
            fileversion=filename.substring(filename.lastIndexOf('_')+1, filename.lastIndexOf('.'));
        }
        catch (Exception ex)
        {

        }
        showDialog("New version ("+fileversion+") available.",true,getString(R.string.Download),getString(R.string.Cancel),false,new OnMessageButtonListener() {
            @Override
            public void onMessageButtonPressed(int buttonId, String keyPressed) {
                if(buttonId== AlertDialog.BUTTON_POSITIVE)
                {
                    // Storage permission is requested under phoneRequestCode, and
                    // handlePermissionResult uses that same code to resume the download.
                    if (arePermissionsGranted(AppConstants.storagePermissions)) {

                        startDownload(updatePath);

                    }
                    else
                    {
                        requestMissingPermissions(AppConstants.storagePermissions,AppConstants.phoneRequestCode);
                    }
                }
            }
        },null,null,"");
    }
    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Here phoneRequestCode means the storage request from the update dialog. extraRequestCode
        // is the phone-permission request from initialize, answered by reopening this activity
        // when granted or by finishing it.
        super.handlePermissionResult(requestCode,permissions,grantResults);
        if (requestCode == AppConstants.phoneRequestCode)
        {
            if (arePermissionsGranted(AppConstants.storagePermissions))
            {
                startDownload(updatePath);
            }

        }
        else if(requestCode==AppConstants.extraRequestCode)
        {
            if (arePermissionsGranted(AppConstants.phonePermissions))
            {
                openActivityAndFinish(HomeActivity.class,true);
            }
            else
            {
               finish();
            }
        }
    }
    public void startDownload(String filepath)
    {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url",filepath);
        startService(intent);
    }

    @Override
    public void onServiceReady()
    {

        super.onServiceReady();

        updateBrandTitle();

    }

    private void updateBrandTitle()
    {
        String brandName=this.appHelper.prefs.getString("BNAME", "");
       // The title is the Enter_Brand text when no brand_code is stored, and otherwise the saved
       // BNAME, which may be empty.
       setToolbarTitle(this.appHelper.prefs.getString(getString(R.string.brand_code), "").equalsIgnoreCase("")? getString(R.string.Enter_Brand): brandName);
        // The status icon depends on the service, so it is skipped until voipService is set.
        // onServiceReady calls this method again.
        if(voipService!=null)
            updateRegStatus();
    }
    public void updateRegStatus()
    {
           // Shows green when voipService.registrationStatus is true and red otherwise.
           // regStatusImage is looked up in initialize after setupLayout.
           regStatusImage.setImageResource(voipService.registrationStatus? R.drawable.green : R.drawable.red);
    }

    @Override
    public void setupNavigationDrawer(int fragmentId) {
        // The fragment found by this id must be an AppDrawerFragment. shouldHandleBack reads
        // drawerFragment.drawerLayout, which depends on this assignment.
        drawerFragment = (AppDrawerFragment) getSupportFragmentManager().findFragmentById(fragmentId);
        drawerFragment.setupDrawer(fragmentId, (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer),
                actionToolbar);
    }

    @Override
    public ArrayList<TabItem> createTabItems()
    {
        // Appends three icon-only tabs with empty labels: dialpad, call log and contacts.
        tabItems.add(new TabItem(this, R.drawable.dialpad, ""));
        tabItems.add(new TabItem(this, R.drawable.calllog, ""));
        tabItems.add(new TabItem(this, R.drawable.contacts, ""));

        return tabItems;
    }

    @Override
    public android.support.v4.app.FragmentPagerAdapter createPagerAdapter()
    {
        // offscreenPageLimit (3) is passed as the adapter's third argument.
        return new HomePagerAdapter(getSupportFragmentManager(), this,offscreenPageLimit);

    }
}
