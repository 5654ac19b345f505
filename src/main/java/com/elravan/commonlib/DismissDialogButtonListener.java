/*
 * Click listener whose only action is dismissing the owning activity's shared alert dialog.
 */
package com.elravan.commonlib;

import android.view.View;

class DismissDialogButtonListener  implements View.OnClickListener
{
	final LegacyGenActivity activity;

	DismissDialogButtonListener(LegacyGenActivity owner)
	{
		activity = owner;
	}

	public void onClick(View v)
	{
		activity.alertDialog.dismiss();
	}	
};
