/*
 * Submits the credentials: once validateInput has saved them, a first-time run flips the panels
 * and opens home after a delay, while a settings run closes the screen.
 */
package com.draredex.dolphin;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final Registration registration;

  SubmitClickListener(Registration registration) {
    this.registration = registration;
  }

  @Override
  public void onClick(View v) {
    registration.appHelper.hideKeyboard(registration.authIdInput);
    if (registration.validateInput()) {
      if (!registration.isSettingMode) {
        registration.animateViews();
        registration.launchHomeDelayed();
      } else {
        // Sends the broadcast unless the values were unchanged, and always sends it for a
        // brand-PIN run.
        if ((!registration.settingChanged) || (registration.hasBrandPin)) {
          registration.sendSettingChangedBroadcast();
        }
        registration.finish();
      }
      return;
    }
  }
}
