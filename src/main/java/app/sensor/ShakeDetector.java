/*
 * Detects shakes from three-axis sensor events and reports each to the ShakeListener given to
 * setListener. onSensorChanged counts readings whose summed change from the last counted reading
 * exceeds 10, timing them in fields that resetShake zeroes after a shake or a broken sequence.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {
    public ShakeDetector(){

    }


    private ShakeListener listener;

    private long firstShakeTime = 0;
    private int shakeCount = 0;
    private long lastShakeTime;
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    private void resetShake() {
        firstShakeTime = 0;
        shakeCount = 0;
        lastShakeTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }
    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        // Compares sums, not per-axis changes, so opposite movements on two axes can cancel out.
        float sum = x + y + z - lastX - lastY - lastZ;

        if(Math.abs(sum)> 10){

            long now = System.currentTimeMillis();

            // Movements at 0, 100 and 250 ms give counts 1, 2 and 3 within 400 ms, so onShake
            // fires.
            if (firstShakeTime == 0) {
                firstShakeTime = now;
                lastShakeTime = now;
            }

            // movements more than 200 ms apart start a new sequence
            if ((now - lastShakeTime) < 200) {
                lastShakeTime = now;
                shakeCount++;
            } else {
                // The late movement itself is discarded too, and the baseline returns to zero.
                resetShake();
                return;
            }

            lastX = x;
            lastY = y;
            lastZ = z;

            // three movements within 400 ms of the first count as a shake
            if (shakeCount < 3 || (now - firstShakeTime) >= 400) {
                return;
            }

            if (listener == null) {
                return;
            }
            listener.onShake();
            // Clearing after firing means the next shake needs three fresh movements.
            resetShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public interface ShakeListener {
        void onShake();
    }
}
