package com.draredex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.elravan.commonlib.AppConstants;

import java.io.File;

/**
 * The service's own receiver: network changes, changed settings, the keepalive alarm,
 * re-registration and contact requests, and a downloaded update.
 */
class ConnectionReceiver extends BroadcastReceiver {
    final DraredexVoip voip;

    ConnectionReceiver(DraredexVoip voip) {
        this.voip = voip;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        voip.commonLib.logTagged("service received " + action, "NETWORK");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            voip.updateConnectionState(false);
        } else if (action.equals(voip.getString(AppConstants.settingChanged))) {
            voip.settingChanged(intent.getBooleanExtra("brand", false));
        } else if (action.equals(voip.getString(AppConstants.natbroadcast))) {
            // Registers again once the time to live of the last registration has run out.
            if (voip.engineCreated && System.currentTimeMillis() - voip.lastRegisterTime
                    >= voip.registerTtlSec * 1000L) {
                // The TTL check above is in seconds; 1000L makes the product long, e.g. 300 s
                // gives 300000 ms without int overflow.
                voip.sendRegistrationRequest();
            }
        } else if (action.equals(voip.getString(AppConstants.regbroadcast))) {
            voip.sendRegistrationRequest();
        } else if (action.equals(voip.getString(AppConstants.contactbroadcast))) {
            voip.createLocalCOntact();
        } else if (action.equals(voip.getString(AppConstants.updatedownloaded))) {
            // Hands the downloaded package to the installer.
            Uri update = FileProvider.getUriForFile(voip, "com.draredex.dolphin.updates",
                    new File(intent.getStringExtra("path")));
            // The authority given to getUriForFile must match a FileProvider declared in the
            // manifest, or the call throws.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(update, "application/vnd.android.package-archive");
            // NEW_TASK is needed because a service, not an activity, starts the installer; the
            // read grant lets it open the content URI.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            voip.startActivity(install);
        }
    }
}
