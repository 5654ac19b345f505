/*
 * Runnable that dismisses the activity's alert only while both the dialog and the activity's flag
 * report it showing; errors are ignored.
 */
package com.elravan.commonlib;

class DismissDialogRunnable implements Runnable {
	final LegacyGenActivity activity;

	DismissDialogRunnable(LegacyGenActivity owner) {
		activity = owner;
	}

	public void run() {
		if (activity.alertDialog.isShowing() && activity.alertShowing)
			try
			{
				activity.alertDialog.dismiss();
			}
			catch(Exception ex)
			{
				;
			}
	}
};
