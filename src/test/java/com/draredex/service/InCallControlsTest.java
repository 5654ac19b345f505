package com.draredex.service;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draredex.dolphin.R;
import com.draredex.stubs.RegisteredApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InCallControlsTest extends RegisteredApp {
    private CommonCallControl call;

    private void connect() {
        openHome();
        dial("0044123456");
        // The engine shadow numbers calls from C1000 after each reset, and every new Host resets
        // it, so the call in each test here is C1000.
        call = (CommonCallControl) host.front();
    }

    private int icon(int id) {
        // This is the resource id the shown drawable was built from, so it only works where the
        // icon was set from a resource.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private Object service(String name) {
        // These are the Robolectric application's system services, whose shadows record what the
        // app did with them.
        return RuntimeEnvironment.getApplication().getSystemService(name);
    }

    @Test
    public void theKeypadSendsTonesAndEditsItsField() {
        connect();
        click(R.id.linDial);
        assertEquals(View.VISIBLE, view(R.id.linDialPad).getVisibility());
        call.onBtnClicked(view(R.id.p5));
        call.onBtnClicked(view(R.id.phash));
        assertEquals("5#", text(R.id.txtShowNumber));
        // The digit 5 goes out as DTMF code 5, and # goes out as code 11.
        assertTrue(ShadowDraredexVoip.calls.contains("sendDTMF C1000 5"));
        assertTrue(ShadowDraredexVoip.calls.contains("sendDTMF C1000 11"));
        // A click on px1 deletes the last character, and a long press clears the whole field.
        click(R.id.px1);
        assertEquals("5", text(R.id.txtShowNumber));
        view(R.id.px1).performLongClick();
        assertEquals("", text(R.id.txtShowNumber));
        click(R.id.btn_hide);
        assertEquals(View.GONE, view(R.id.linDialPad).getVisibility());
    }

    @Test
    public void muteAndSpeakerToggleWithTheirIcons() {
        connect();
        click(R.id.linMute);
        assertTrue(ShadowDraredexVoip.calls.contains("setMicMute 1"));
        assertEquals(R.drawable.mute_grn, icon(R.id.imgMute));
        click(R.id.linMute);
        assertTrue(ShadowDraredexVoip.calls.contains("setMicMute 0"));
        assertEquals(R.drawable.mute, icon(R.id.imgMute));

        click(R.id.linSpeaker);
        assertTrue(((AudioManager) service(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        assertEquals(R.drawable.speker_grn, icon(R.id.imgSpeaker));
    }

    @Test
    public void theVolumeDialogSetsTheEngineGains() {
        connect();
        click(R.id.linVolume);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekVolume)).setProgress(7);
        ((SeekBar) dialog.findViewById(R.id.seekMicVolume)).setProgress(3);
        // The gains are the bar's progress times ten: 7 gives 70 and 3 gives 30, on both the label
        // and the engine.
        assertEquals("70 %", ((TextView) dialog.findViewById(R.id.txtVal)).getText().toString());
        assertEquals("30 %", ((TextView) dialog.findViewById(R.id.txtMicVal)).getText().toString());
        assertTrue(ShadowDraredexVoip.calls.contains("setSpkVol 70"));
        assertTrue(ShadowDraredexVoip.calls.contains("setMicVol 30"));

        // The service goes away while the dialog is open: the bars still move their labels.
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
        ((SeekBar) dialog.findViewById(R.id.seekVolume)).setProgress(5);
        ((SeekBar) dialog.findViewById(R.id.seekMicVolume)).setProgress(6);
        assertEquals("50 %", ((TextView) dialog.findViewById(R.id.txtVal)).getText().toString());
        assertEquals("60 %", ((TextView) dialog.findViewById(R.id.txtMicVal)).getText().toString());
    }

    @Test
    public void holdAndResumeFollowTheServersReplies() {
        connect();
        click(R.id.linHold);
        assertTrue(ShadowDraredexVoip.calls.contains("sendGUIMessage mhold C1000"));
        assertEquals(R.drawable.hold_grn, icon(R.id.imgHold));
        click(R.id.linHold);
        assertTrue(ShadowDraredexVoip.calls.contains("sendGUIMessage munhold C1000"));
        assertEquals(R.drawable.hold, icon(R.id.imgHold));
    }

    @Test
    public void theHoldReplyIsKnownAfterFiftyMoreRequests() {
        connect();
        // One request goes unanswered first, so the hold request is not the only one outstanding.
        ShadowDraredexVoip.repliesToAppData = false;
        host.service().sendDataToServer(new HashMap<String, String>());
        ShadowDraredexVoip.repliesToAppData = true;
        // performClick without settle leaves the hold reply queued on the main looper until the
        // settle below.
        view(R.id.linHold).performClick();
        ShadowDraredexVoip.repliesToAppData = false;
        // Fifty newer unanswered requests go out before the hold reply is handled, and the icon
        // must still turn green.
        for (int i = 0; i < 50; i++) {
            host.service().sendDataToServer(new HashMap<String, String>());
        }
        host.settle();
        assertEquals(R.drawable.hold_grn, icon(R.id.imgHold));
    }

    @Test
    public void anUnansweredHoldRequestTimesOut() {
        connect();
        ShadowDraredexVoip.repliesToAppData = false;
        click(R.id.linHold);
        // 6.1 s passes with no reply, so the request must time out within that, reset the icon and
        // show the timeout message.
        host.pass(6100);
        assertEquals(R.drawable.hold, icon(R.id.imgHold));
        assertEquals(string(R.string.reqtimeout),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString());
    }

    @Test
    public void theBluetoothButtonTakesTheAudioAndItsIconFollows() {
        connect();
        click(R.id.linBluetooth);
        assertTrue(host.service().bluetoothScoOn);
        assertEquals(R.drawable.bluetooth_green, icon(R.id.imgBluetooth));
        click(R.id.linBluetooth);
        assertFalse(host.service().bluetoothScoOn);
        assertEquals(R.drawable.bluetooth_dim, icon(R.id.imgBluetooth));
    }

    @Test
    public void callQualityAndLostNetworkShowOnTheCallScreen() {
        connect();
        // Level 4 shows as Good, in #7CB342.
        ShadowDraredexVoip.callQuality(4);
        host.settle();
        assertEquals("Good", text(R.id.txtQuality));
        assertEquals(Color.parseColor("#7CB342"), ((TextView) view(R.id.txtQuality)).getCurrentTextColor());

        // With no active network the txtoRegister notice shows, and it hides again once the
        // network is back.
        host.network(false);
        assertEquals(View.VISIBLE, view(R.id.txtoRegister).getVisibility());
        host.network(true);
        assertEquals(View.GONE, view(R.id.txtoRegister).getVisibility());
    }

    @Test
    public void leavingTheCallPostsANoticeThatBringsTheCallBack() {
        connect();
        NotificationManager notifications = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
        // Back sends the app home, so the home intent lands in external, and notification 105 is
        // posted.
        host.back();
        assertTrue(host.external.get(host.external.size() - 1).hasCategory(Intent.CATEGORY_HOME));
        assertNotNull(shadowOf(notifications).getNotification(105));
        // Tapping the notice brings back the same call screen, not a new one.
        host.tapNotification(105);
        assertTrue(host.front() == call);
        assertNotNull(call.findViewById(R.id.chronometer));
        // Within 2 s of the call screen being shown again, notification 105 is gone.
        host.pass(2000);
        assertNull(shadowOf(notifications).getNotification(105));
    }

    @Test
    public void theProximitySensorHidesAndShowsTheControls() {
        connect();
        SensorManager manager = (SensorManager) service(Context.SENSOR_SERVICE);
        Sensor proximity = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        ShadowSensorManager sensors = shadowOf(manager);
        // A reading of 0 means something is near the sensor and hides the controls, and 5 shows
        // them again.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertEquals(View.GONE, view(R.id.linContainer).getVisibility());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertEquals(View.VISIBLE, view(R.id.linContainer).getVisibility());
    }
}
