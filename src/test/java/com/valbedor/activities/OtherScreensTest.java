/*
 * Opens two activities directly by their intents. MainScreen's camera and tests buttons each start
 * the next activity and leave the default action bar colour in ThemePref. ScanActivity stores the
 * battery level at creation, shows a scanned code, and starts its capture again after a pause.
 */
package com.valbedor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.valbedor.StandInTest;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.ParamKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainScreen and ScanActivity, which nothing in the app starts: opened by their own intents.
 */
public class OtherScreensTest extends StandInTest {

    @Test
    public void mainScreenOpensScannerAndTestsInTheDefaultTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted first, so the tap on cameraBT can go straight to
        // starting ToolbarCaptureActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.findViewById(R.id.cameraBT).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only what
        // testsBT started.
        assertEquals(ToolbarCaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.testsBT).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is the private mode; the preference must hold #111111 after setup.
        assertEquals("#111111", app.getSharedPreferences("ThemePref", 0).getString("actionBarColor", ""));
    }

    @Test
    public void scanScreenShowsEachCodeThenScansAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The sticky battery broadcast at level 64 is in place before the activity is built, so
        // creation finds it and stores "64%" under MMR_68.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals("64%", AppPrefs.getInstance(app).getString(app, ParamKey.MMR_68.name(), ""));
        // Creation starts the capture for a result. Its intent is kept both to deliver the scan
        // result and to compare with the next start.
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK,
                CaptureManager.resultIntent(new BarcodeResult(new Result("A-100", null, null, BarcodeFormat.QR_CODE), null), null));
        assertEquals("A-100", ((TextView) scan.findViewById(R.id.scanResult)).getText().toString());
        // Right after the result no new capture is started.
        assertNull(shadowOf(scan).getNextStartedActivityForResult());

        // After two seconds of main-looper time, a capture for the same component is started
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(capture.intent.getComponent(), shadowOf(scan).getNextStartedActivityForResult().intent.getComponent());
    }
}
