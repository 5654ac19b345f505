/*
 * Receiver that copies a broadcast's isCancelled flag into the download service and logs that it
 * arrived.
 */
package com.elravan.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCancelReceiver extends BroadcastReceiver
{
    final DownloadService service;
    DownloadCancelReceiver(DownloadService downloadService)
    {
        service = downloadService;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra reads as false, so such a broadcast clears an earlier cancellation.
        boolean isCancelled = intent.getBooleanExtra("isCancelled", false);
        service.cancelled = isCancelled;
        service.prefs.logDebug("cancelled received");
    }
};
