package app.listener.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.callback.IntentCallback;
import app.callback.MessageCallback;
import app.callback.TripleCallback;
import app.config.Constants;
import app.receivers.HomeKeyReceiver;
import app.receivers.IntentForwarder;
import app.receivers.UserPresentReceiver;

import com.valbedor.fragments.TestFragment;

/**
 * The hardware tests that wait for the device: each startTestNN listens to what test NN needs
 * (headset plug, proximity, home key, power button, charger, battery, gyroscope, volume keys, torch,
 * barometer, fingerprint) and reports the outcome once through the result callback
 * (TestController.onTriple); finishTestNN ends a test still waiting as failed. One test listens at a
 * time: starting one stops the one before.
 */
public class TestActions implements IntentCallback, SensorEventListener {

    /**
     * The proximity sensor is covered; test 22 passes when it is uncovered again.
     */
    public static boolean test22Active;

    /**
     * The application context; TestController.getInstance hands on the newest.
     */
    public Context context;
    final TripleCallback resultCallback;
    final MessageCallback messageCallback;
    TestFragment fragment;
    int currentId;
    /**
     * True until a test begins, so a finish or a stray event before any start reports nothing.
     */
    boolean reported = true;
    BroadcastReceiver receiver;
    SensorManager sensorManager;
    CancellationSignal cancellationSignal;
    String torchCameraId;

    public TestActions(Context context, TripleCallback resultCallback, MessageCallback messageCallback) {
        // Only the application context is kept, so receivers and listeners registered here are not
        // tied to the Activity passed in.
        this.context = context.getApplicationContext();
        this.resultCallback = resultCallback;
        this.messageCallback = messageCallback;
    }

    /**
     * The screen of test id, which the results go to (null when it is closed).
     */
    public void attachFragment(int id, TestFragment fragment) {
        this.fragment = fragment;
        // A null fragment leaves currentId alone, so the running test still reports under its own
        // id.
        if (fragment != null) {
            currentId = id;
        }
    }

    /**
     * Earphone jack: passes when a wired headset is in, or is plugged in.
     */
    public void startTest17(int testId) {
        begin(testId);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A headset that is already in passes at once, and no receiver is registered.
        if (audioManager.isWiredHeadsetOn()) {
            report(true, "");
            return;
        }
        // onIntent passes only on "state" 1, so an unplug event leaves the test waiting.
        listen(new IntentForwarder(this), Intent.ACTION_HEADSET_PLUG);
    }

    /**
     * Proximity sensor: passes when it is covered and uncovered again; fails at once without one.
     */
    public void startTest22(int testId) {
        begin(testId);
        listen(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Home key: passes when the system dialogs close for the home key (HomeKeyReceiver).
     */
    public void startTest25(int testId) {
        begin(testId);
        // The test id travels with the receiver, so onReceiverResult can drop a late report from
        // an earlier test.
        listen(new HomeKeyReceiver(this::onReceiverResult, testId), Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Power button: passes when the screen comes back on after it (UserPresentReceiver).
     */
    public void startTest43(int testId) {
        begin(testId);
        // The receiver gets the screen's Activity while one is attached, else the application
        // context.
        listen(new UserPresentReceiver(this::onReceiverResult, testId, fragment != null ? fragment.getActivity() : context),
                Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT);
    }

    /**
     * Charging port: passes when a charger is connected, or already is.
     */
    public void startTest42(int testId) {
        begin(testId);
        // A null receiver only reads the sticky battery broadcast and registers nothing.
        // EXTRA_PLUGGED is 0 on battery, so any charger type passes.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            report(true, "");
            return;
        }
        listen(new IntentForwarder(this), Intent.ACTION_POWER_CONNECTED);
    }

    /**
     * Battery: the level ("57%") with a pass when the battery's health is good.
     */
    public void startTest68(int testId) {
        begin(testId);
        // ACTION_BATTERY_CHANGED is sticky, so the current status comes back here and is reported
        // at once. The reported flag drops any later delivery.
        Intent battery = listen(new IntentForwarder(this), Intent.ACTION_BATTERY_CHANGED);
        if (battery != null) {
            onIntent(battery);
        }
    }

    /**
     * Gyroscope: passes when the device is turned; fails at once without one.
     */
    public void startTest38(int testId) {
        begin(testId);
        listen(Sensor.TYPE_GYROSCOPE);
    }

    /**
     * Volume keys: each change of a stream's volume reports volume up (19) or down (20); the
     * screen scores test 54 from the two.
     */
    public void startTest54(int testId) {
        begin(testId);
        listen(new IntentForwarder(this), Constants.volumeChangedAction);
        // stop() clears this flag whenever it unregisters a receiver, whichever test owned it.
        Constants.isVolumeRegistered = true;
    }

    /**
     * Flash: the torch of the first camera with a flash unit goes on; fails at once without one.
     */
    public void startTest160(int testId) {
        begin(testId);
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing flash characteristic as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    // If this throws, torchCameraId stays null and the test fails below. On
                    // success the torch stays on until stop() turns it off, and nothing reports a
                    // pass.
                    cameraManager.setTorchMode(cameraId, true);
                    torchCameraId = cameraId;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Reached when no camera has a flash unit or camera access failed.
        report(false, "");
    }

    /**
     * Barometer: the first pressure reading passes, with its value; fails at once without the
     * sensor.
     */
    public void startTest63(int testId) {
        begin(testId);
        listen(Sensor.TYPE_PRESSURE);
    }

    /**
     * Fingerprint: an authenticated finger passes; the reader's errors and hints go to the message
     * callback. Fails at once without a reader.
     */
    public void startTest57(int testId) {
        begin(testId);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        if (!fingerprintManager.isHardwareDetected()) {
            report(false, "");
            return;
        }
        // A new signal for each run, so stop() can cancel the pending authentication.
        cancellationSignal = new CancellationSignal();
        // Reader errors and hints never end the test; only a success, or a finish, reports.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                report(true, "");
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                messageCallback.onMessage(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                messageCallback.onMessage(helpMsgId, helpString);
            }
        }, null);
    }

    /**
     * Fails test 17 only if it is the current test and has not yet reported. The other
     * finishTestNN methods work the same way.
     */
    public void finishTest17() {
        finish(17);
    }

    public void finishTest22() {
        finish(22);
    }

    public void finishTest25() {
        finish(25);
    }

    public void finishTest38() {
        finish(38);
    }

    public void finishTest42() {
        finish(42);
    }

    public void finishTest68() {
        finish(68);
    }

    /**
     * Ends the test waiting now as failed.
     */
    public void finishCurrentTest() {
        finish(currentId);
    }

    /**
     * Stops the test waiting now without a result.
     */
    public void cancelCurrentTest() {
        // Set before stop(), so events still arriving are dropped and no result is sent.
        reported = true;
        stop();
    }

    /**
     * Listens for the current test again from the start.
     */
    public void resetCurrentTest() {
        // Only the receiver and sensor tests restart. Tests 57, 63 and 160 fall through and are
        // left as they are. Each start stops the old listeners first through begin().
        switch (currentId) {
            case 17:
                startTest17(currentId);
                break;
            case 22:
                startTest22(currentId);
                break;
            case 25:
                startTest25(currentId);
                break;
            case 38:
                startTest38(currentId);
                break;
            case 42:
                startTest42(currentId);
                break;
            case 43:
                startTest43(currentId);
                break;
            case 54:
                startTest54(currentId);
                break;
            case 68:
                startTest68(currentId);
                break;
            default:
                break;
        }
    }

    /**
     * The screen has closed: nothing listens any more.
     */
    public void releaseCurrentTest() {
        cancelCurrentTest();
        // currentId is kept; only the screen link is cleared.
        fragment = null;
    }

    @Override
    public void onIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.getIntExtra("state", 0) == 1) {
                report(true, "");
            }
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            report(true, "");
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // The raw level, not scaled by EXTRA_SCALE: 57 gives "57%". A missing health extra
            // counts as UNKNOWN and fails.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            report(health == BatteryManager.BATTERY_HEALTH_GOOD, level + "%");
        } else if (Constants.volumeChangedAction.equals(action)) {
            // Volume changes bypass report(): listening goes on, reported stays as it is, and each
            // result carries id 19 or 20 instead of currentId. For example, 3 to 4 gives (true,
            // "4", 19).
            int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
            int previous = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
            // Equal values, as when a stream is already at its limit, report nothing.
            if (volume != previous) {
                resultCallback.onTriple(true, String.valueOf(volume), volume > previous ? 19 : 20);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                // Below the maximum range counts as covered. A far reading passes only after a
                // covered one has set test22Active.
                if (event.values[0] < event.sensor.getMaximumRange()) {
                    test22Active = true;
                } else if (test22Active) {
                    report(true, String.valueOf(event.values[0]));
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Magnitude of the angular speed in rad/s: (0.6, 0.8, 0) gives 1.0, which is not
                // enough. It must exceed 1.
                double rotation = Math.sqrt(event.values[0] * event.values[0]
                        + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
                if (rotation > 1) {
                    report(true, String.valueOf(rotation));
                }
                break;
            case Sensor.TYPE_PRESSURE:
                // The first pressure reading passes whatever its value.
                report(true, String.valueOf(event.values[0]));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * HomeKeyReceiver and UserPresentReceiver report here, so a test reports once.
     * UserPresentReceiver unregisters itself after its report.
     */
    void onReceiverResult(boolean passed, String value, int testId) {
        // Drops results from a receiver of an earlier test.
        if (testId == currentId) {
            if (receiver instanceof UserPresentReceiver) {
                // Cleared before report(), so stop() does not unregister a receiver that has
                // already unregistered itself.
                receiver = null;
            }
            report(passed, value);
        }
    }

    private void begin(int testId) {
        // Stopping first keeps only one test listening at a time.
        stop();
        currentId = testId;
        reported = false;
    }

    private void report(boolean passed, String value) {
        if (reported) {
            return;
        }
        // Set before stop() and the callback, so any event raised during either is dropped. The
        // result uses currentId as it stands at this moment.
        reported = true;
        stop();
        resultCallback.onTriple(passed, value, currentId);
    }

    private void finish(int testId) {
        if (testId == currentId && !reported) {
            report(false, "");
        }
    }

    /**
     * Registers the receiver for the actions and returns the sticky broadcast, if any.
     */
    private Intent listen(BroadcastReceiver receiver, String... actions) {
        // Stored before registering, so stop() can always unregister it.
        this.receiver = receiver;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Returns the current sticky intent for a sticky action, else null.
        return context.registerReceiver(receiver, filter);
    }

    private void listen(int sensorType) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null) {
            // No sensor of this type fails the test at once.
            report(false, "");
            return;
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Stops listening: the receiver, the sensor, the fingerprint reader and the torch.
     */
    private void stop() {
        if (receiver != null) {
            try {
                // Throws IllegalArgumentException when the receiver is no longer registered.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // HomeKeyReceiver unregisters itself for the recent apps.
            }
            receiver = null;
            Constants.isVolumeRegistered = false;
        }
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (torchCameraId != null) {
            try {
                ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(torchCameraId, false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            torchCameraId = null;
        }
    }
}
