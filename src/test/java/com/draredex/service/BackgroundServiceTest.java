package com.draredex.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.draredex.dolphin.R;
import com.draredex.dolphin.Registration;
import com.draredex.dolphin.HomeActivity;
import com.draredex.stubs.RegisteredApp;
import com.elravan.commonlib.AppConstants;
import com.elravan.commonlib.DownloadService;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest extends RegisteredApp {
    private HttpServer server;
    /**
     * Kept so it can be put back after each test, since the TLS tests replace the process-wide
     * default.
     */
    private final SSLSocketFactory phoneTls = HttpsURLConnection.getDefaultSSLSocketFactory();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Restored so later tests in the same JVM do not keep using the test certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(phoneTls);
    }

    /** Serves a file on this machine; the address avoids the digits of the registration code. */
    private String serve(String path, final byte[] body) throws Exception {
        return serve(path, body, null, null);
    }

    /**
     * Serves the body in two halves, the second once the gate opens; over TLS when tls is given,
     * with a certificate the phone trusts.
     */
    private String serve(String path, final byte[] body, SSLContext tls, final CountDownLatch gate) throws Exception {
        // Opens servers until the port number no longer contains "201", stopping each rejected
        // one.
        do {
            if (server != null) {
                server.stop(0);
            }
            // Port 0 lets the system choose a free port on loopback.
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
            server = tls == null ? HttpServer.create(address, 0) : HttpsServer.create(address, 0);
        } while (String.valueOf(server.getAddress().getPort()).contains("201"));
        if (tls != null) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls));
            // The app's HTTPS connections use this default factory, so they trust the test
            // certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        server.createContext(path, exchange -> {
            // The full length is declared up front, before the second half is sent.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            // The first half is flushed at once, so a client can see a partial file while the
            // second half waits on the gate.
            out.write(body, 0, body.length / 2);
            out.flush();
            try {
                if (gate != null) {
                    // After ten seconds without the gate opening, the rest is sent anyway.
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            out.write(body, body.length / 2, body.length - body.length / 2);
            out.close();
        });
        // The app asks twice for a download (its length, then its bytes): each asks on its own.
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            // Daemon threads, so a handler still waiting on the gate cannot keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return "localhost:" + server.getAddress().getPort() + path;
    }

    /** A key and certificate for localhost, made with the JDK's keytool. */
    private static SSLContext localhostTls() throws Exception {
        File store = File.createTempFile("localhost", ".p12");
        // Only the name is kept: keytool must create the store itself, and an empty file is not a
        // valid PKCS12 store.
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .redirectErrorStream(true).start();
        // Reads keytool's output so it cannot stall on a full pipe.
        keytool.getInputStream().skip(Long.MAX_VALUE);
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so the self-signed certificate is trusted.
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Lets time pass until the condition holds, for at most ten seconds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 steps of 50 ms come to ten seconds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            host.pass(50);
        }
        assertTrue(condition.call());
    }

    private int registrations() {
        int n = 0;
        for (String call : ShadowDraredexVoip.calls) {
            // Counts every sendRegister, including unregistering ones ending in "U".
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
        // With an 11-second registration life, the first alarm finds it still valid; the alarm
        // after 1100 more ms registers once more.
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
        // Run directly: during a call it sends a ping, and after hangup a run clears the scheduled
        // flag.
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
        // The home screen is in front, so the service must not stop.
        host.service().stopServiceIfInBAckground(100);
        host.pass(500);
        assertFalse(shadowOf(host.service()).isStoppedBySelf());

        dial("0044123456");
        // The app is left during a call; the call alone keeps the service running.
        host.leave();
        host.service().stopServiceIfInBAckground(100);
        host.pass(500);
        assertFalse(shadowOf(host.service()).isStoppedBySelf());

        ShadowDraredexVoip.remoteHangup("C1000");
        // After the remote hangup, time passes before the service is allowed to stop.
        host.pass(3600);
        host.service().stopServiceIfInBAckground(100);
        host.pass(500);
        assertTrue(shadowOf(host.service()).isStoppedBySelf());
    }

    @Test
    public void aRefusedRegistrationLogsOut() {
        ShadowDraredexVoip.refused.add("77001");
        openHome();
        // A refused registration broadcasts logout, clears the stored account and stops the
        // service.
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
        // After a logout, the next start goes to Registration.
        assertTrue(host.launch() instanceof Registration);
    }

    @Test
    public void aSettingsSyncAndNewNoticesFromTheServer() {
        openHome();
        ShadowDraredexVoip.notify(string(R.string.METHOD_SYNC));
        host.settle();
        // A sync request is answered with a settings message whose argument is a single space.
        assertTrue(ShadowDraredexVoip.calls.contains("sendGUIMessage msetting "));
        assertTrue(prefs().getString("userdata", "").contains(string(R.string.Notice_Count)));

        ShadowDraredexVoip.voiceMails = 2;
        ShadowDraredexVoip.notify(string(R.string.NotifyVm), "VM:2", "MC:0", "AN:0");
        host.settle();
        // 112 is the id the voicemail notice is posted under; its text contains two spaces.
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
        // Lets the download finish before the file and the install intent are checked.
        host.pass(500);
        File saved = new File(Environment.getExternalStorageDirectory(), "VoIP Dialer/00000_dialer_2.0.apk");
        assertTrue(saved.exists());
        Intent install = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent goes through a content URI, with the space in the folder name
        // encoded.
        assertEquals("content://com.draredex.dolphin.updates/updates/VoIP%20Dialer/00000_dialer_2.0.apk",
                install.getData().toString());
    }

    @Test
    public void aCancelledDownloadLeavesNoFileAndTheNextDownloadRuns() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // 128 KiB: the first 64 KiB arrive at once, then the server holds the rest at the gate.
        String first = serve("/00000_dialer_2.0.apk", new byte[128 * 1024], null, gate);
        File partial = new File(Environment.getExternalStorageDirectory(), "VoIP Dialer/00000_dialer_2.0.apk");
        ServiceController<DownloadService> downloads = Robolectric.buildService(DownloadService.class).create();
        downloads.withIntent(new Intent().putExtra("url", "http://" + first)).startCommand(0, 1);
        waitFor(() -> partial.length() >= 64 * 1024);
        // Cancels while the second half is still held back.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("DownloadCancel"));
        host.settle();
        // Releases the handler so its thread ends; the partial file must still be removed.
        gate.countDown();
        waitFor(() -> !partial.exists());

        // The first server is set aside so serve() does not stop it; it is stopped only after the
        // second download is done.
        HttpServer cancelled = server;
        server = null;
        String next = serve("/00000_dialer_2.1.apk", "new version".getBytes());
        downloads.withIntent(new Intent().putExtra("url", "http://" + next)).startCommand(0, 2);
        File saved = new File(Environment.getExternalStorageDirectory(), "VoIP Dialer/00000_dialer_2.1.apk");
        waitFor(() -> downloaded(saved));
        cancelled.stop(0);
        assertEquals("new version", new String(Files.readAllBytes(saved.toPath())));
        assertFalse(partial.exists());
        // The cancelled download must never report itself as downloaded.
        assertFalse(downloaded(partial));
    }

    private boolean downloaded(File file) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (string(AppConstants.updatedownloaded).equals(intent.getAction())
                    && file.getPath().equals(intent.getStringExtra("path"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewEngineIsDownloadedOverTlsAndTheAppRestarts() throws Exception {
        ShadowDraredexVoip.updateUrl = serve("/libgsip.so", "engine".getBytes(), localhostTls(), null);
        openHome();
        host.pass(500);
        // The engine is saved in internal storage, not external.
        assertEquals("App is updated,will restart in 5 seconds.", dialog());
        File engine = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VoIP Dialer/libgsip.so");
        assertTrue(engine.exists());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The restart is scheduled as an alarm aimed at RestartService.
        Intent restart = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RestartService.class.getName(), restart.getComponent().getClassName());
        // About five seconds later the app is gone.
        host.pass(5200);
        assertEquals(null, host.front());
    }

    @Test
    public void anEngineOfferedOverPlainHttpIsNotLoaded() throws Exception {
        // The same engine over plain HTTP is never saved, and the home stays.
        ShadowDraredexVoip.updateUrl = serve("/libgsip.so", "engine".getBytes());
        openHome();
        host.pass(500);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "VoIP Dialer/libgsip.so").exists());
        assertTrue(host.front() instanceof HomeActivity);
    }

    @Test
    public void aReplyToARequestTheAppNoLongerHoldsIsIgnored() throws Exception {
        openHome();
        // No request with sequence 9999 is open.
        JSONObject reply = new JSONObject().put(string(AppConstants.MSEQ), "9999")
                .put(string(AppConstants.MResCode), string(AppConstants.Res_Ok));
        String encoded = Base64.encodeToString(reply.toString().getBytes(), Base64.NO_WRAP);
        // The reply is sent both bare and with a trailing suffix; neither may change the
        // registration.
        host.service().callBack(("212" + encoded).getBytes(), 212, 0, "0".getBytes(), 0);
        host.service().callBack(("212" + encoded + "119999~").getBytes(), 212, 0, "0".getBytes(), 0);
        host.settle();
        assertTrue(host.service().registrationStatus);
    }

    @Test
    public void aCrashIsOfferedByMailOnTheNextStart() throws Exception {
        prefs().edit().clear().commit();
        // An uncaught exception on another thread is recorded, and the next start offers the
        // report.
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
        // The chooser wraps the mail intent that carries the report.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains("boom"));
    }
}
