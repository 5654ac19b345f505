/*
 * Click listener that does nothing, so a view given it handles taps with no effect.
 */
package com.draredex.dolphin;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final HomeActivity activity;

  NoOpClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
  }
}
