/*
 * Probes device hardware for the test flows: SIM readiness and the network operator through
 * TelephonyManager, and the pressure and light sensors through SensorManager. Each method is
 * static and shares no state with the others. The two telephony checks catch exceptions and return
 * false instead.
 */
package app.listener.noop;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import com.valbedor.testing_profiles.ui.fragment.FragmentErrorReporter;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

public class DeviceChecks {


    /**
     * Only SIM_STATE_READY gives true. Every other listed state, any unlisted state and any
     * exception leave the result false. The service is taken from the activity argument.
     */
    public static boolean isSimReady(Activity activity, Context context, AppPrefs prefs) {

        boolean isSimReady = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    isSimReady = true;
                    break;
            }
        } catch (Exception e1) {
            // On failure the exception message is logged and handed to an error reporter built
            // with a null argument, and false is returned.
            Logger.log("automation exe", e1.getMessage());
            FragmentErrorReporter reporter = new FragmentErrorReporter(null);
            reporter.report(e1, "AutomatedTestFragment_getSimCardStatus()");
        }

        return isSimReady;
    }

    public static boolean probePressureSensor(Context context) {
        // A one-element array lets the listener write into the same flag after this method has
        // returned. The flag starts true, so the method returns true as soon as a pressure sensor
        // exists; the listener's later write cannot change the result.
        boolean[] received = new boolean[]{true};
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor == null) {
            received[0] = false;
        } else {
            sensorManager.registerListener(new PressureSensorListener(received, sensorManager), sensor, SensorManager.SENSOR_DELAY_UI);
        }

        return received[0];

    }

    public static boolean probeLightSensor(Context context) {
        // Uses the same flag pattern as the pressure probe: true comes back as soon as a light
        // sensor exists, before any reading arrives.
        boolean[] received = new boolean[]{true};
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor returns false before any listener is registered.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) {
            return false;
        }
        sensorManager.registerListener(new LightSensorListener(received, sensorManager), sensor, SensorManager.SENSOR_DELAY_NORMAL);

        return received[0];
    }

    public static boolean hasNetworkOperator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean hasOperator = false;
            // The result is true only when the operator string is neither null nor empty. Any
            // exception from the lookup gives false.
            if (!(telephonyManager.getNetworkOperator() == null || telephonyManager.getNetworkOperator() .equals(""))) {
                hasOperator = true;
            }

            return hasOperator;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
