/*
 * Registers itself for the default accelerometer at UI rate and passes the x-axis reading of each
 * event to the listener, after first passing 0.
 */
package com.seltalix.android.ui.bu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands the accelerometer's x value (tilt, -10..10) to a listener until unregistered.
 */
public class MySersor implements SensorEventListener {

    public interface MySensorLisenter {
        void doRotate(float sensorValue);
    }

    private final SensorManager manager;
    private final MySensorLisenter lisenter;

    public MySersor(Context context, MySensorLisenter lisenter) {
        this.lisenter = lisenter;
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer nothing is registered and the listener only ever gets the initial
        // 0.
        if (sensor != null) manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        // An immediate 0 gives the listener a level starting value before any event arrives.
        lisenter.doRotate(0);
    }

    public void unregister() {
        // Stops the events; until this is called, the manager keeps calling the listener.
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lisenter.doRotate(event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
