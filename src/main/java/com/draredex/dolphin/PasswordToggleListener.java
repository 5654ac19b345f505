/*
 * Switches the password field between shown and masked text as the show-password box is ticked or
 * cleared.
 */
package com.draredex.dolphin;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
  final Registration registration;

  PasswordToggleListener(Registration registration) {
    this.registration = registration;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Both branches keep TYPE_CLASS_TEXT, because a password variation only applies to the text
    // class.
    if (isChecked)
      registration.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
          | InputType.TYPE_CLASS_TEXT);
    else {
      registration.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
          | InputType.TYPE_CLASS_TEXT);
    }
  }

}
