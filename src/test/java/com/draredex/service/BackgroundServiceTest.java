package com.draredex.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.draredex.dolphin.R;
import com.draredex.dolphin.Registration;
import com.draredex.stubs.RegisteredApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest extends RegisteredApp {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves a file on this machine; the address avoids the digits of the registration code. */
    private String serve(String path, final byte[] body) throws Exception {
        do {
            if (server != null) {
                server.stop(0);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } while (String.valueOf(server.getAddress().getPort()).contains("201"));
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return "localhost:" + server.getAddress().getPort() + path;
    }

    private int registrations() {
        int n = 0;
        for (String call : ShadowDraredexVoip.calls) {
            n += call.startsWith("sendRegister") ? 1 : 0;
        }
        return n;
    }

    private String dialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString();
    }

    private boolean broadcast(int action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (string(action).equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theHeartbeatRegistersAgainOnceTheRegistrationRunsOut() {
        ShadowDraredexVoip.ttlSeconds = 11;
        openHome();
        int registered = registrations();
        host.nextAlarm();
        assertEquals(registered, registrations());
        host.pass(1100);
        host.nextAlarm();
        assertEquals(registered + 1, registrations());
    }

    @Test
    public void theNatPingRunsOnlyDuringACall() {
        openHome();
        dial("0044123456");
        assertTrue(host.service().natPingScheduled);
        new NatPingTask(host.service()).run();
        assertTrue(ShadowDraredexVoip.calls.contains("sendNatPing 0"));
        ((CommonCallControl) host.front()).hangupPressed(null);
        new NatPingTask(host.service()).run();
        assertFalse(host.service().natPingScheduled);
    }

    @Test
    public void losingTheNetworkUnregistersAndItsReturnRegistersAgain() {
        openHome();
        host.network(false);
        assertEquals(string(R.string.no_network), text(R.id.txtReg));
        assertFalse(host.service().registrationStatus);
        int registered = registrations();
        host.network(true);
        assertEquals(registered + 1, registrations());
        assertEquals("Registered", text(R.id.txtReg));
    }

    @Test
    public void theServiceStopsItselfInTheBackgroundButNotDuringACall() {
        openHome();
        host.service().stopServiceIfInBAckground(100);
        host.pass(500);
        assertFalse(shadowOf(host.service()).isStoppedBySelf());

        dial("0044123456");
        host.leave();
        host.service().stopServiceIfInBAckground(100);
        host.pass(500);
        assertFalse(shadowOf(host.service()).isStoppedBySelf());

        ShadowDraredexVoip.remoteHangup("C1000");
        host.pass(3600);
        host.service().stopServiceIfInBAckground(100);
        host.pass(500);
        assertTrue(shadowOf(host.service()).isStoppedBySelf());
    }

    @Test
    public void aRefusedRegistrationLogsOut() {
        ShadowDraredexVoip.refused.add("77001");
        openHome();
        assertTrue(broadcast(R.string.ACTION_LOGOUT));
        assertEquals("", prefs().getString(string(R.string.auth_id), ""));
        assertTrue(shadowOf(host.service()).isStoppedBySelf());
    }

    @Test
    public void theServerCanLogTheUserOut() {
        openHome();
        ShadowDraredexVoip.notify(string(R.string.METHOD_LOGOUT));
        host.settle();
        assertTrue(broadcast(R.string.ACTION_LOGOUT));
        assertEquals("", prefs().getString(string(R.string.auth_id), ""));
        host.back();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_answer).performClick();
        host.settle();
        assertTrue(host.launch() instanceof Registration);
    }

    @Test
    public void aSettingsSyncAndNewNoticesFromTheServer() {
        openHome();
        ShadowDraredexVoip.notify(string(R.string.METHOD_SYNC));
        host.settle();
        assertTrue(ShadowDraredexVoip.calls.contains("sendGUIMessage msetting "));
        assertTrue(prefs().getString("userdata", "").contains(string(R.string.Notice_Count)));

        ShadowDraredexVoip.voiceMails = 2;
        ShadowDraredexVoip.notify(string(R.string.NotifyVm), "VM:2", "MC:0", "AN:0");
        host.settle();
        Notification notice = shadowOf(notifications()).getNotification(112);
        assertEquals("New voicemail  2 new notification(s) in VoIP Dialer", shadowOf(notice).getContentText().toString());
    }

    @Test
    public void aNewVersionIsOfferedAndDownloaded() throws Exception {
        ShadowDraredexVoip.updateUrl = serve("/00000_dialer_2.0.apk", "new version".getBytes());
        openHome();
        assertEquals("New version (2.0) available.", dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_answer).performClick();
        host.settle();
        host.pass(500);
        File saved = new File(Environment.getExternalStorageDirectory(), "VoIP Dialer/00000_dialer_2.0.apk");
        assertTrue(saved.exists());
        Intent install = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.draredex.dolphin.updates/updates/VoIP%20Dialer/00000_dialer_2.0.apk",
                install.getData().toString());
    }

    @Test
    public void aNewEngineIsDownloadedAndTheAppRestarts() throws Exception {
        ShadowDraredexVoip.updateUrl = serve("/libgsip.so", "engine".getBytes());
        openHome();
        host.pass(500);
        assertEquals("App is updated,will restart in 5 seconds.", dialog());
        File engine = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VoIP Dialer/libgsip.so");
        assertTrue(engine.exists());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RestartService.class.getName(), restart.getComponent().getClassName());
        host.pass(5200);
        assertEquals(null, host.front());
    }

    @Test
    public void aCrashIsOfferedByMailOnTheNextStart() throws Exception {
        prefs().edit().clear().commit();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        host.launch();
        assertEquals("The application crashed on last run,send report?", dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_answer).performClick();
        host.settle();
        Intent chooser = host.external.get(host.external.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
    }
}
