/*
 * Registers itself for the default accelerometer as soon as it is built, turns each reading into a
 * tilt angle and passes that angle straight to the listener; stop unregisters it. When the device
 * has no sensor service or no accelerometer, nothing is registered and the listener is never
 * called.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener the device's tilt from upright, in degrees, as the wind for falling flakes.
 */
public class WindSensor implements SensorEventListener {

    public interface Listener {
        void onWindChanged(double degrees);
    }

    public final Listener listener;
    private final SensorManager manager;

    public WindSensor(Context context, Listener listener) {
        this.listener = listener;
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Takes atan2 of minus x against y. Held upright, with x at 0 and y at 9.81, it gives 0
        // degrees; x at 9.81 and y at 0 gives -90; results span -180 to 180.
        listener.onWindChanged(Math.toDegrees(Math.atan2(-event.values[0], event.values[1])));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
