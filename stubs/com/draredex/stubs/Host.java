/*
 * STAND-IN for the phone: what Android does and Robolectric leaves to its caller. It starts the
 * activities and the service that the app asks for, binds the service, answers permission prompts
 * the way the user does, finishes and resumes activities, and lets time pass. Used by the tests
 * and by the start.
 */
package com.draredex.stubs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;

import com.draredex.service.DraredexVoip;
import com.draredex.service.VoipServiceBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** The phone's contacts. */
    public final PhoneBook contacts = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    /** Whether the user allows what the app asks permission for. */
    public boolean grantPermissions = true;
    /** Intents for other apps (dialer, home screen, mail, installer), in order. */
    public final List<Intent> external = new ArrayList<Intent>();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final Set<ServiceConnection> knownBindings = new HashSet<ServiceConnection>();
    private final Set<Object> answeredRequests = new HashSet<Object>();
    private ServiceController<DraredexVoip> service;
    private boolean serviceStopping;
    private boolean inFront = true;

    public Host() {
        // The phone has a proximity sensor.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // A new phone: a fresh app process and a fresh account on the server.
        com.draredex.service.ShadowDraredexVoip.reset();
        // Installed apps are signed: the package gets a signing certificate.
        try {
            InputStream in = Host.class.getResourceAsStream("/signing.der");
            byte[] certificate = new byte[in.available()];
            new DataInputStream(in).readFully(certificate);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(certificate)};
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The binder hands out the service as it is when the connection is made, creating it first.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, DraredexVoip.class),
                new VoipServiceBinder(null) {
                    @Override
                    public DraredexVoip getService() {
                        return createService();
                    }
                });
    }

    /** The user opens the app from the launcher. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names, as the system would, then settles. */
    public Activity start(Intent intent) {
        open(intent);
        settle();
        return front();
    }

    /** The activity in front, or null when the app has none open. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** How many activities of this type are open. */
    public int count(Class<? extends Activity> type) {
        int n = 0;
        for (ActivityController<? extends Activity> controller : stack) {
            n += controller.get().getClass() == type ? 1 : 0;
        }
        return n;
    }

    /** The running service, or null. */
    public DraredexVoip service() {
        return service == null ? null : service.get();
    }

    /** The user presses Back. */
    public void back() {
        front().onBackPressed();
        settle();
    }

    /** The user leaves the app for the home screen. */
    public void leave() {
        stack.get(stack.size() - 1).pause().stop();
        inFront = false;
        settle();
    }

    /** The network goes down or comes back, and the system says so. */
    public void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager)
                app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Lets ms of time pass, on the clock and for the app's background threads. */
    public void pass(long ms) {
        for (long step = Math.min(ms, 50); ms > 0; ms -= step, step = Math.min(ms, 50)) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    /** Runs what is pending until the app is still. */
    public void settle() {
        boolean changed = true;
        for (int round = 0; changed && round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = startServices() | startActivities() | answerPermissions() | closeFinished()
                    | stopService();
            report();
        }
    }

    private DraredexVoip createService() {
        if (service == null) {
            service = Robolectric.buildService(DraredexVoip.class).create();
            serviceStopping = false;
        }
        return service.get();
    }

    private boolean startServices() {
        boolean changed = false;
        List<ServiceConnection> bound = shadowApp.getBoundServiceConnections();
        int newBindings = 0;
        for (ServiceConnection connection : bound) {
            if (knownBindings.add(connection)) {
                newBindings++;
            }
        }
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            changed = true;
            if (!DraredexVoip.class.getName().equals(intent.getComponent().getClassName())) {
                startOtherService(intent);
                continue;
            }
            createService();
            // bindService records the intent as started too; those entries start nothing.
            if (newBindings > 0) {
                newBindings--;
            } else {
                service.withIntent(intent).startCommand(0, 1);
                serviceStopping = false;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void startOtherService(Intent intent) {
        try {
            Class<? extends Service> type =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Time runs on to the next alarm the app set, which goes off. */
    public void nextAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        try {
            alarm.operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    /** What the activity manager reports: the task in front and the running service. */
    private void report() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        Activity top = front();
        if (top != null && inFront) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            tasks.add(task);
        }
        shadowOf(manager).setTasks(tasks);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        if (service != null) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, DraredexVoip.class);
            services.add(info);
        }
        shadowOf(manager).setServices(services);
    }

    private boolean stopService() {
        Intent intent;
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            if (DraredexVoip.class.getName().equals(intent.getComponent().getClassName())) {
                serviceStopping = true;
            }
        }
        if (service == null) {
            return false;
        }
        knownBindings.retainAll(shadowApp.getBoundServiceConnections());
        if ((serviceStopping || shadowOf(service.get()).isStoppedBySelf()) && knownBindings.isEmpty()) {
            ServiceController<DraredexVoip> stopped = service;
            service = null;
            stopped.destroy();
            return true;
        }
        return false;
    }

    private boolean startActivities() {
        List<Intent> started = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            started.add(0, intent);
        }
        for (Intent next : started) {
            open(next);
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        // Intents with no component or for another package are only recorded here, whereas Android
        // resolves an implicit intent and starts whatever handles it, even in this app.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            if (intent.hasCategory(Intent.CATEGORY_HOME) && inFront && !stack.isEmpty()) {
                leave();
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        boolean away = !inFront;
        inFront = true;
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ActivityController<? extends Activity> reused = null;
        // Only the singleTop launch mode is honoured here, whereas Android also reuses an existing
        // instance for singleTask and singleInstance, which this treats as standard.
        if (top != null && top.get().getClass() == type && (isSingleTop(component)
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
            reused = top;
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get().getClass() == type) {
                    reused = controller;
                }
            }
        }
        boolean topShown = top != null && !away && !top.get().isFinishing();
        if (reused != null) {
            if (reused != top && topShown) {
                top.pause().stop();
            }
            stack.remove(reused);
            stack.add(reused);
            reused.newIntent(intent);
            if (reused != top || away) {
                reused.restart().start().resume();
            }
            return;
        }
        if (topShown) {
            top.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        if (topShown) {
            top.stop();
        }
    }

    /** The user taps the notification the app posted under this id. */
    public void tapNotification(int id) {
        NotificationManager manager = (NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent is always opened as an activity here, whereas Android sends a
        // PendingIntent as the broadcast, service or activity it was made for.
        start(shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent());
    }

    private boolean isSingleTop(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean answerPermissions() {
        boolean changed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request == null || !answeredRequests.add(request)) {
                continue;
            }
            int[] results = new int[request.requestedPermissions.length];
            if (grantPermissions) {
                shadowApp.grantPermissions(request.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            changed = true;
        }
        return changed;
    }

    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasFront = i == stack.size() - 1;
                stack.remove(i);
                // Here the finished activity is destroyed before the one below resumes, whereas
                // Android resumes the one below first and only then stops and destroys the
                // finished one.
                controller.pause().stop().destroy();
                if (wasFront && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                }
                changed = true;
            }
        }
        return changed;
    }
}
