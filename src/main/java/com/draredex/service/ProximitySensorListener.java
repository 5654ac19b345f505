/*
 * Sensor listener that hides the dial pad through the control while the first reading is below 1
 * and shows it otherwise. Exceptions from either call are printed and swallowed so they do not
 * leave the callback.
 */
package com.draredex.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import java.util.Arrays;

class ProximitySensorListener implements SensorEventListener {

    final CommonCallControl control;

    ProximitySensorListener(CommonCallControl control) {
        this.control = control;
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        // a reading below 1 means something is close to the sensor
        if (sensorEvent.values[0] < 1.0f) {
            try {
                control.hideDialPad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                control.showDialPad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logging runs after either branch, even when the dial pad call threw.
        Log.i("debug4", "sensor: " + sensorEvent.sensor.getName() + ", values: " + Arrays.toString(sensorEvent.values));
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
