package com.elravan.commonlib;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener
{
	final LegacyGenActivity activity;

	DialogDismissListener2(LegacyGenActivity owner)
	{
		activity = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.alertShowing = false;
	}
};
