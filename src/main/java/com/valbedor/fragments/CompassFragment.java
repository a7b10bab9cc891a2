package com.valbedor.fragments;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass test (27): the heading read from the magnetic field sensor passes; a device without the
 * sensor fails.
 */
public class CompassFragment extends TestFragment implements SensorEventListener {

    SensorManager sensorManager;

    @Override
    CharSequence instruction() {
        return "Hold the device flat and turn it.";
    }

    @Override
    void startTest() {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Without the sensor the test fails at once with an empty value, and no listener is
        // registered.
        if (magneticField == null) {
            controller.onTriple(false, "", testId);
            return;
        }
        sensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the first reading is used; unregistering stops any further results.
        sensorManager.unregisterListener(this);
        // Degrees from magnetic north of the device's top edge, the device held flat.
        long heading = Math.round((Math.toDegrees(Math.atan2(-event.values[0], event.values[1])) + 360) % 360);
        controller.onTriple(true, heading + "°", testId);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroyView() {
        // Also covers leaving the screen before the first reading arrives.
        sensorManager.unregisterListener(this);
        super.onDestroyView();
    }
}
