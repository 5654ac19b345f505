package com.draredex.dolphin;

import android.content.Intent;

/**
 * Runs on the thread started by launchHomeDelayed. It closes the registration screen and then
 * opens HomeActivity.
 */
class DelayedLaunchRunnable implements Runnable {
  final Registration registration;

  DelayedLaunchRunnable(Registration registration) {
    this.registration = registration;
  }

  @Override
  public void run() {
    try {
      // Let the flip animation play before switching to the home screen.
      Thread.sleep(730L);
      registration.finish();
      Intent intent = new Intent(registration, HomeActivity.class);
      registration.startActivity(intent);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
