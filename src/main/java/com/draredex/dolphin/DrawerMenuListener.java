/*
 * Handles the drawer menu by comparing each item's "name" with the localised menu titles; a name
 * that matches none of them does nothing.
 */
package com.draredex.dolphin;

import com.draredex.service.DraredexVoip;

import java.util.HashMap;

class DrawerMenuListener implements MenuActionCallback {
  final AppDrawerFragment fragment;

  DrawerMenuListener(AppDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onMenuItemClick(HashMap<String, String> item) {
    String name = item.get("name");

    if (name.equals(fragment.getString(R.string.MenuBrand))) {
      fragment.openBrandPin();
      fragment.closeDrawer();
      return;
    }

    if (name.equals(fragment.getString(R.string.MenuSettings))) {
      fragment.openSettings();
      fragment.closeDrawer();
      return;
    }

    // About leaves the drawer open, unlike the other actions.
    if (name.equals(fragment.getString(R.string.MenuAbout))) {
      fragment.showAbout();
      return;
    }

    if (name.equals(fragment.getString(R.string.MenuExit))) {
      fragment.closeDrawer();
      // The VoIP service is shut down before the activity closes the app.
      fragment.activity.voipService.shutdown();
      fragment.activity.closeApp();
    }
  }

  /**
   * The switch state is stored as "1" or "0" under "tunnel" and committed, then the engine is
   * released and started again, in that order.
   */
  @Override
  public void onMenuItemToggle(HashMap<String, String> item, boolean checked) {
    fragment.fragmentHelper.prefsEditor.putString("tunnel", checked ? "1" : "0");
    fragment.fragmentHelper.prefsEditor.commit();
    fragment.activity.voipService.doReleaseCoreEngine();
    fragment.activity.voipService.initiateEngine();
    fragment.fragmentHelper.logDebug("checked");
  }
}
