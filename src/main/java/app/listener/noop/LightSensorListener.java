/*
 * Lets a caller check, through a one-element array it shares, whether a registered sensor has
 * delivered a reading; the event's sensor type is not checked.
 */
package app.listener.noop;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * One-shot listener that raises received[0] when the first light reading arrives, then
 * unregisters itself.
 */
class LightSensorListener implements SensorEventListener {

    /**
     * Same array the caller holds; only element 0 is written.
     */
    final boolean[] received;
    final SensorManager sensorManager;

    LightSensorListener(boolean[] received, SensorManager sensorManager) {
        this.received = received;
        this.sensorManager = sensorManager;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        received[0] = true;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
