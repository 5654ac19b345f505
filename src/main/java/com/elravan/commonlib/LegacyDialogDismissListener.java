/*
 * Dismiss listener that clears the activity's alertShowing flag, which DismissDialogRunnable
 * checks before it dismisses the dialog.
 */
package com.elravan.commonlib;

import android.content.DialogInterface;

class LegacyDialogDismissListener implements DialogInterface.OnDismissListener
{
	final LegacyGenActivity activity;

	LegacyDialogDismissListener(LegacyGenActivity owner)
	{
		activity = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.alertShowing = false;
	}
};
