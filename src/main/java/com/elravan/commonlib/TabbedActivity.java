/*
 * Provides an abstract GenActivity that builds a toolbar, a ViewPager and a tab strip, with the
 * pages and tab items supplied by the subclass. Every tab change sends an ActionTabChangeNotice
 * broadcast carrying the new and previous tab numbers. It also clears the child back stack of the
 * visible fragment. Back pops one child back stack entry from the first visible fragment that has
 * one before it falls back to default handling. The last tab is saved in preferences under lasttab
 * in onDestroy and restored in setupTabs. Incoming ActionTabChange intents select a tab.
 */
package com.elravan.commonlib;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TabbedActivity extends GenActivity implements MessageHandler {

    public GSLTabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar actionToolbar, messageToolbar;
    public ArrayList<TabItem> tabItems = new ArrayList<TabItem>();
    /**
     * offscreenPageLimit is also the threshold for hiding the tab strip: a value below 2 hides it
     * in setupTabs.
     */
    public int currentTab = 0, offscreenPageLimit = 5;


    /**
     * The order matters. setupToolbar sets actionToolbar, which setupLocalAction uses, and
     * viewPager must exist before setupTabs attaches it and selects the saved tab.
     */
    public void setupLayout() {
        setContentView(R.layout.activity_drawer);
        setupToolbar();
        setupMessageBar();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setAdapter(createPagerAdapter());

        setupTabs();
        setupLocalAction();
    }

    private void setupMessageBar() {
        messageToolbar = (Toolbar) findViewById(R.id.gsl_message_bar);
    }

    public void setupTabs() {
        try {
            // If the preferences are unavailable, currentTab keeps its prior value, which is
            // initially 0.
            currentTab = appHelper.prefs.getInt("lasttab", 0);
        } catch (Exception e) {

        }

        tabLayout = (GSLTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTitleColor(Color.WHITE);
        tabLayout.setFittingChildren(true);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tabstrip_color));
        tabLayout.setCustomTabView(R.layout.testtab, R.id.tabtext, R.id.tabimage);
        tabLayout.setTabItems(createTabItems());
        tabLayout.setDisplayMode(TabContentType.ICON);

        // The color resource is read as a string and parsed. Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        String tabcolor = getString(R.color.TabDividerColor);
        tabLayout.setDividerColors(Color.parseColor(tabcolor));
        tabLayout.setViewPager(viewPager);

        // ActionTabChange is the action that onIntentReceived handles. ActionServiceConnected is
        // the one that onServiceReady sends.
        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
        registerReceiverForAction(getString(R.string.ActionTabChange));
        registerReceiverForAction(getString(R.string.ActionServiceConnected));
        if (offscreenPageLimit < 2)
            tabLayout.setVisibility(View.GONE);

        // Moves the pager to the restored tab and schedules the delayed tab-change broadcast.
        selectTab(currentTab);
    }

    public abstract void setupNavigationDrawer(int fragmentId);

    public abstract ArrayList<TabItem> createTabItems();

    public abstract android.support.v4.app.FragmentPagerAdapter createPagerAdapter();

    /**
     * The icon starts hidden; TabPageChangeListener hides it again on every page change. A click
     * sends the custom menu broadcast for the current tab.
     */
    public void setupLocalAction() {
        if (actionToolbar != null) {
            ImageView imgLocalAction = (ImageView) actionToolbar.findViewById(R.id.imgLocalAction);
            imgLocalAction.setVisibility(View.GONE);
            imgLocalAction.setOnClickListener(new ActionClickListener(this));
        }
    }

    public void sendCustomMenuBroadcast() {
        Intent i = new Intent(getString(R.string.ActionCustomMenuPressed));
        // Carries the tab that was current when the icon was clicked.
        i.putExtra("current", currentTab);
        this.sendBroadcast(i);
    }

    public void setLocalActionVisible(boolean visible) {
        if (actionToolbar != null) {
            ImageView imgLocalAction = (ImageView) actionToolbar.findViewById(R.id.imgLocalAction);
            imgLocalAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarTitle(String title) {
        if (actionToolbar != null) {
            TextView toolbarTitle = (TextView) actionToolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(title);
            toolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setCurrentItem fires onPageSelected on TabPageChangeListener when the page actually changes.
     * Together with the delayed call, one selection can therefore produce two tab-change
     * broadcasts.
     */
    public void selectTab(int id) {
        viewPager.setCurrentItem(id);
        scheduleTabSelect(id);
    }

    /**
     * new Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread. DelayedTabSelect calls broadcastTabChange after 1500 ms.
     */
    public void scheduleTabSelect(int id) {
        // broadcast the tab change after a short delay
        new Handler().postDelayed(new DelayedTabSelect(this, id), 1500);
    }

    public void setupToolbar() {
        actionToolbar = (Toolbar) findViewById(R.id.gsl_action_bar);
        // The logo is set only when the AppIdentity integer resource equals 1.
        if (getResources().getInteger(R.integer.AppIdentity) == 1) {
            actionToolbar.setLogo(R.drawable.logo);

        }
        actionToolbar.setTitle("");
        setSupportActionBar(actionToolbar);
        // getSupportActionBar returns the toolbar that was just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The subclass sets up its drawer last, once the action bar is in place, using the
        // fragment_drawer container.
        setupNavigationDrawer(R.id.fragment_drawer);
    }

    @Override
    public void onBackPressed() {
        // When shouldHandleBack returns false, nothing happens, not even the default Back.
        // Otherwise the first visible fragment with child back stack entries pops one entry and
        // the method returns. Only if no such fragment exists does allowSuperBack decide whether
        // the default Back runs.
        if (shouldHandleBack()) {
            try {
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f.isVisible()) {
                        android.support.v4.app.FragmentManager childManager = f.getChildFragmentManager();
                        if (childManager.getBackStackEntryCount() > 0) {
                            childManager.popBackStack();
                            return;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (allowSuperBack())
                super.onBackPressed();
        }
    }

    /**
     * Both hooks return true here, so by default Back pops child entries and then runs default
     * handling.
     */
    public boolean shouldHandleBack() {
        return true;
    }

    public boolean allowSuperBack() {
        return true;
    }

    /**
     * When called from TabPageChangeListener, currentTab still holds the previous tab, so oldtab
     * differs from number. When called from DelayedTabSelect, the two may already be equal. The
     * keyboard is hidden first, and a failure there is ignored.
     */
    protected void broadcastTabChange(int number) {
        try {
            appHelper.hideKeyboard(tabLayout);
        } catch (Exception e) {

        }

        Intent i = new Intent(getString(R.string.ActionTabChangeNotice));
        i.putExtra("number", number);
        i.putExtra("oldtab", currentTab);
        sendBroadcast(i);
        appHelper.logTagged("broadcast sent", "REGDEBUG");

        //clear back stack
        try {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry. Only the
            // first visible fragment that has entries is cleared.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    android.support.v4.app.FragmentManager childManager = f.getChildFragmentManager();
                    if (childManager.getBackStackEntryCount() > 0) {

                        childManager.popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        break;
                    }

                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onMessageReceived(String action, HashMap<String, String> payload) {

    }

    @Override
    public void onIntentReceived(Intent intent) {
        if (intent.getAction().equals(getString(R.string.ActionTabChange))) {
            // A tab change intent without a tab extra selects tab 1.
            int tabNumber = 1;
            if (intent.hasExtra("tab")) {
                tabNumber = intent.getExtras().getInt("tab");
            }
            selectTab(tabNumber);
        }

    }

    @Override
    public void onServiceReady() {
        // Announces the connected service on the same action this activity registered for in
        // setupTabs.
        sendBroadcast(new Intent(getString(R.string.ActionServiceConnected)));
    }

    @Override
    protected void onDestroy() {
        // commit writes synchronously, so the tab is stored before the activity is torn down.
        appHelper.prefsEditor.putInt("lasttab", currentTab);
        appHelper.prefsEditor.commit();
        super.onDestroy();
    }

}
