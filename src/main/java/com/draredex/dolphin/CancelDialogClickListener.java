package com.draredex.dolphin;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
  final HomeActivity activity;

  CancelDialogClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  /**
   * Closes the dialog and then resets the activity's state.
   */
  @Override
  public void onClick(View view) {
    activity.dialog.cancel();
    activity.resetState();
  }
}
