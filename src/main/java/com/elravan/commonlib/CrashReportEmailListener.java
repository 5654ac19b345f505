/*
 * Click handler that closes the owning activity's alert dialog, then opens an email chooser with a
 * mailto address, a subject built from the app name string, and the given report text as the body.
 */
package com.elravan.commonlib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CrashReportEmailListener implements View.OnClickListener
{
    final LegacyGenActivity activity;
    final String reportText;

    CrashReportEmailListener (LegacyGenActivity owner, String report)
    {
        activity = owner;
        reportText = report;
    }

    @Override
    public void onClick(View v)
    {
        activity.alertDialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "crash-reports@support.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Crash Report on " + activity.getString(AppConstants.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, reportText);
        activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }
}
