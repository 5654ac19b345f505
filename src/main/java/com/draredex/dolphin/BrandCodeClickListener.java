/*
 * Checks and saves a brand code typed on the registration screen, then flips to the credentials
 * panel; submitting the stored code again just closes the screen.
 */
package com.draredex.dolphin;

import android.view.View;

class BrandCodeClickListener implements View.OnClickListener {
  final Registration registration;

  BrandCodeClickListener(Registration registration) {
    this.registration = registration;
  }

  @Override
  public void onClick(View view) {
    String brandCode = registration.appHelper.digitsOnly(registration.brandCodeInput.getText()
        .toString());
    if (!brandCode.equalsIgnoreCase(registration.brandCode)) {
      String errorStr;
      // A new code must have 4 or 5 characters after digitsOnly, so "123" gets the error toast.
      if ((brandCode.length() != 4) && (brandCode.length() != 5)) {
        errorStr = registration.getString(R.string.branderror);
        registration.appHelper.showToast(errorStr);
        return;
      }

      // A leading zero is also rejected, so "01234" fails even though it has five characters.
      if (brandCode.startsWith("0")) {
        errorStr = registration.getString(R.string.branderror);
        registration.appHelper.showToast(errorStr);
        return;
      }
      
      registration.appHelper.hideKeyboard(registration.brandCodeInput);
      registration.appHelper.prefsEditor.putString(registration.getString(R.string.brand_code),
          brandCode);
      registration.appHelper.prefsEditor.commit();

      // With a brand PIN, setting mode makes SubmitClickListener finish the screen instead of
      // opening home.
      if (registration.hasBrandPin) {
        registration.submitButton.setText(registration.getString(R.string.save));
        registration.isSettingMode = true;
      }
      registration.animateViews();
    } else if (brandCode.equalsIgnoreCase("")) {
      registration.appHelper.showToast(registration.getString(R.string.branderror));
    } else {
      registration.finish();
    }
  }
}
