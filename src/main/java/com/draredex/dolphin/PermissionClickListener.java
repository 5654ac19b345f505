package com.draredex.dolphin;

import android.view.View;

import com.elravan.commonlib.AppConstants2;

class PermissionClickListener implements View.OnClickListener {
  final HomeActivity activity;

  PermissionClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dialog.cancel();
    if (activity.hasPermission(AppConstants2.REQUIRED_PERMISSION)) {
      activity.showView(activity.permissionView);
      return;
    }

    activity.requestPermission(AppConstants2.REQUIRED_PERMISSION, AppConstants2.PERMISSION_REQUEST);
  }
}
