/*
 * Handles sensor readings by setting the caller's shared flag to true on the first reading and
 * unregistering itself from the given SensorManager, which stops further readings. Accuracy
 * changes are ignored.
 */
package app.listener.noop;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class PressureSensorListener implements SensorEventListener {
    PressureSensorListener(boolean[] received, SensorManager sensorManager) {
        this.received = received;
        this.sensorManager = sensorManager;
    }

    final boolean[] received;
    final SensorManager sensorManager;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        received[0] = true;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
