/*
 * Runs the manual sensor and input tests (compass, multitouch, fingerprint, touch grid, display
 * colours, GPS and accelerometer), each opened alone from the hub's manual list by openTest.
 * Robolectric shadows supply the device side: sensors are added to the SensorManager before the
 * test screen opens, fingerprint hardware and enrolment are set on ShadowFingerprintManager,
 * positions are simulated on the LocationManager, and touches are dispatched as MotionEvents. Most
 * tests then wait for the manual summary and read the verdict with result(id). Others check the
 * message, dialog, Settings screen or Skip button shown when the hardware is absent, not detected
 * or switched off. The @Before method points the shared TestHubTest state and the sensors field at
 * the current test's application.
 */
package com.valbedor.activities;

import android.app.AlertDialog;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.hardware.Sensor;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valbedor.StandInTest;
import com.valbedor.fragments.LayoutFragment;
import com.valbedor.fragments.MultitouchTestFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor.fragments.TestFragment;
import com.valbedor_demo_v3.R;

import app.language.data.repository.StringResolver;
import app.location.LocationService;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadow.api.Shadow;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.TestHubTest.app;
import static com.valbedor.activities.TestHubTest.hub;
import static com.valbedor.activities.TestHubTest.openHub;
import static com.valbedor.activities.TestHubTest.result;
import static com.valbedor.activities.TestHubTest.tapRow;
import static com.valbedor.activities.TestHubTest.testOnScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manual tests of touch, display, motion and position sensors and fingerprint, each opened from
 * the manual list with the device's input given through Robolectric's shadows.
 */
public class ManualTestsTest extends StandInTest {

    @Before
    public void currentApplication() {
        TestHubTest.app = RuntimeEnvironment.getApplication();
        // sensors is taken from the new application each time, so addSensor acts on this test's
        // SensorManager and not the previous one's.
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    SensorManager sensors;

    static MainActivity openTest(int testId) {
        MainActivity activity = openHub(false, testId);
        tapRow(activity, R.id.manualTestRv, 0);
        // A test screen is found in one of two ways: testOnScreen finds it by id, or the shown
        // fragment carries the id as its TEST_ID argument. The null checks are chained so that a
        // missing fragment or missing arguments make the check false instead of throwing.
        waitFor("test " + testId, () -> testOnScreen(activity, testId) != null
                || shown(activity) != null && shown(activity).getArguments() != null && shown(activity).getArguments().getInt(TestFragment.TEST_ID) == testId);
        return activity;
    }

    @Test
    public void compassPassesOnAHeading() {
        // The sensor is added before the screen opens; compassFailsWithoutTheSensor shows the
        // result when it is absent.
        Sensor magneticField = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(magneticField);
        MainActivity activity = openTest(27);
        // A single magnetic reading of x -30, z -40 is enough for the compass to pass.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magneticField, new float[]{-30, 0, -40}).build());
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(27));
    }

    @Test
    public void multitouchPassesOnFourFingers() {
        MainActivity activity = openTest(21);
        View surface = ((MultitouchTestFragment) testOnScreen(activity, 21)).multitouchView;
        long now = SystemClock.uptimeMillis();
        // Each finger needs a pointer id and coordinates; the four fingers sit 100 px apart on y
        // 200, at x 50, 150, 250 and 350.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[4];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[4];
        for (int i = 0; i < 4; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = 50 + 100 * i;
            places[i].y = 200;
            // The first finger sends ACTION_DOWN, and each later one sends ACTION_POINTER_DOWN
            // with its index shifted into the action and i + 1 pointers in the event. For example,
            // finger 3 gives POINTER_DOWN with index 3 and a pointer count of 4.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, i + 1, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Lifting the fourth finger (index 3) while all four are down is followed by a dialog
        // whose Next button leads on to the summary.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (3 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 4, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(21));
    }

    @Test
    public void fingerprintPassesOnAnAuthenticatedFinger() {
        // The fingerprint feature, detected hardware and one enrolled finger let the screen start
        // authentication, and authenticationSucceeds then reports success to it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        MainActivity activity = openTest(57);
        reader.authenticationSucceeds();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(57));
    }

    @Test
    public void fingerprintWithoutAnEnrolledFingerSaysSo() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        // With no enrolled finger, txt2 shows the no-finger message, passed through StringResolver
        // in the same way as the expected value.
        reader.setDefaultFingerprints(0);
        MainActivity activity = openTest(57);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new StringResolver().resolve(activity.getString(R.string.tagnofingerconfigured), activity),
                ((TextView) activity.findViewById(R.id.txt2)).getText().toString());
    }

    /**
     * Declares the fingerprint feature with one enrolled finger; detected decides whether the
     * hardware is found.
     */
    static ShadowFingerprintManager fingerprintReader(boolean detected) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(detected);
        reader.setDefaultFingerprints(1);
        return reader;
    }

    @Test
    public void fingerprintFailureStaysAFailureWhenTheScreenResumes() {
        // the reader is not found: the test reports a failure at once
        fingerprintReader(false);
        MainActivity activity = openTest(57);
        // With the reader not detected the test fails at once. After a pause, a resume and two
        // seconds of looper time, the action button must still read Skip and the result must stay
        // 0.
        hub.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.textSkip), activity.actionButton.getText().toString());
        assertEquals(0, result(57));
    }

    @Test
    public void fingerprintPassesAfterLeavingTheScreenAndComingBack() {
        ShadowFingerprintManager reader = fingerprintReader(true);
        MainActivity activity = openTest(57);
        // the drawer's manual tests, then back to the fingerprint screen
        activity.onNavigationDrawerItemSelected(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Success arrives only after the screen was left and returned to, and it must still record
        // a pass.
        reader.authenticationSucceeds();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(57));
    }

    @Test
    public void touchScreenPassesOnEveryCellAndYes() {
        MainActivity activity = openTest(23);
        // Next starts the grid, and the touches then go to touchGrid.
        activity.findViewById(R.id.btnNext).performClick();
        View grid = activity.findViewById(R.id.touchGrid);
        long now = SystemClock.uptimeMillis();
        // Sixty taps land one at the centre of each cell of the 6 by 10 grid; for example, row 2,
        // column 3 lands at 3.5/6 of the width and 2.5/10 of the height.
        for (int row = 0; row < 10; row++) {
            for (int column = 0; column < 6; column++) {
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                        (column + 0.5f) * grid.getWidth() / 6, (row + 0.5f) * grid.getHeight() / 10, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(23));
    }

    @Test
    public void displayPassesOnYesAfterTheColours() {
        MainActivity activity = openTest(55);
        activity.findViewById(R.id.displayStartBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five taps on the colour view step through the colours before Yes is pressed.
        for (int colour = 0; colour < 5; colour++) {
            activity.findViewById(R.id.displayColor).performClick();
        }
        activity.findViewById(R.id.displayYesBT).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(55));
    }

    @Test
    public void gpsPassesOnThePositionAndMovesTheMap() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and the GPS provider are switched on, and the same position, 52.37 by 4.89, is
        // given to both the GPS and the network provider.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.37);
        here.setLongitude(4.89);
        shadowOf(locations).simulateLocation(here);
        Location network = new Location(here);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(locations).simulateLocation(network);
        // alertShown is a static field in LocationService and keeps its value between tests, so it
        // is reset here to start each test without the alert having been shown.
        LocationService.alertShown = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = openTest(29);
        LayoutFragment gps = (LayoutFragment) shown(activity);
        // Four seconds of looper time let the position arrive and the map move before the summary
        // is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(29));
        // The map camera must be centred on the simulated latitude to within 1e-9.
        assertEquals(52.37, gps.googleMap.getCameraPosition().target.latitude, 1e-9);
        // The position's updates end with the test.
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void gpsWithLocationOffOffersTheSettings() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off there is no source for the position, so the screen raises a
        // dialog; its positive button opens the system's location source settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationService.alertShown = false;
        MainActivity activity = openTest(29);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void accelerometerPassesWhenTheBallRollsOntoEachLabel() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity activity = openTest(59);
        View screen = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view gives draw() a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // The screen is drawn with its description before Start hides it.
        screen.draw(canvas);
        activity.findViewById(R.id.startacc_BT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Top left, then tilted right to the top right corner, then down to the bottom.
        for (float[] tilt : new float[][]{{100, -100, 0}, {-500, 0, 0}, {0, 500, 0}}) {
            // Each reading is sent and the screen is drawn before the next reading, so the three
            // tilts are handled one after another.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilt).build());
            screen.draw(canvas);
        }
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(59));
    }

    @Test
    public void compassFailsWithoutTheSensor() {
        // With no magnetic field sensor added, the compass test ends without a reading and records
        // 0.
        MainActivity activity = openTest(27);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(0, result(27));
    }
}
