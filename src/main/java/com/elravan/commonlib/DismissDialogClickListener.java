/*
 * Click listener that dismisses the alert dialog held by the owning activity, nothing more.
 */
package com.elravan.commonlib;

import android.view.View;

class DismissDialogClickListener  implements View.OnClickListener
{
	final LegacyGenActivity activity;

	DismissDialogClickListener(LegacyGenActivity owner)
	{
		activity = owner;
	}

	public void onClick(View view)
	{
		activity.alertDialog.dismiss();
	}	
};
