/*
 * Front-button handler for the crash-report prompt: it closes the current alert, then opens a mail
 * chooser for a mailto intent whose subject carries the app name and whose body is the saved crash
 * report.
 */
package com.elravan.commonlib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CrashReportClickListener implements View.OnClickListener {
    final GenActivity genActivity;
    final String crashReport;

    CrashReportClickListener(GenActivity genActivity,String crashReport) {
        this.genActivity = genActivity;
        this.crashReport=crashReport;
    }

    @Override
    public void onClick(View v) {
        genActivity.alertDialog.dismiss();
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "crash.reports@mail.example", null));
        i.putExtra(Intent.EXTRA_SUBJECT, "Crash Report on "
                + genActivity.getString(AppConstants.app_name));
        i.putExtra(Intent.EXTRA_TEXT, crashReport);
        // Wrapping the intent in a chooser lets the user pick the mail app each time.
        genActivity.startActivity(Intent.createChooser(i, "Send email..."));
    }
}
