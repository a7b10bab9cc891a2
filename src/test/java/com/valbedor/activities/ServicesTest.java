/*
 * Builds each of the app's two services from the intent its screen queued, then drives it.
 * OnClearFromRecentService stores the kill flag as false on start, and sets it to true and stops
 * itself when the task is removed. TestNameUpdateService fills in the test names that
 * StringResolver reports.
 */
package com.valbedor.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.valbedor.Services.OnClearFromRecentService;
import com.valbedor.Services.TestNameUpdateService;
import com.valbedor.StandInTest;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.Constants;
import app.config.SessionHolder;
import app.language.data.repository.StringResolver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.valbedor.activities.DeviceCheckTest.startCheck;
import static com.valbedor.activities.DeviceCheckTest.welcomeFlowPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two services as the app starts them: OnClearFromRecentService from the welcome flow, the
 * test-name service from MainActivity.
 */
public class ServicesTest extends StandInTest {

    @Test
    public void swipingTheAppAwayStoresTheKillFlagAndStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The session values are cleared, so the welcome flow starts with no token, product or
        // udi.
        SessionHolder.accessToken = SessionHolder.subscriberProductId = SessionHolder.udi = null;
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.beginBT).performClick();
        waitForStarted(CheckingDeviceActivity.class);
        // The intent the welcome flow queued is the one used to build the service, so the service
        // runs with what the app sent.
        Intent start = shadowOf(app).getNextStartedService();
        OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class, start).create().startCommand(0, 1).get();
        AppPrefs prefs = AppPrefs.getInstance(app);
        // The default of true makes this check prove that false was written on start.
        assertFalse(prefs.getBoolean(app, Constants.killApplicationKey, true));

        service.onTaskRemoved(new Intent(app, SplashActivity.class));
        // The default here is false, so only a stored true passes.
        assertTrue(prefs.getBoolean(app, Constants.killApplicationKey, false));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void testNamesOfTheDeviceCheckListAreStored() {
        // Names are reset so that the empty name of test 32, read before the service runs, is not
        // left over from another test.
        new StringResolver().reset();
        welcomeFlowPrefs("9", "6");
        startCheck();
        // MainActivity is built from the intent the device check started it with, which queues the
        // test-name service.
        Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TestNameUpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals("", new StringResolver().getTest(32).getName());

        Robolectric.buildService(TestNameUpdateService.class, start).create().startCommand(0, 1);
        // Before the service runs, test 32 has an empty name; afterwards, the wait ends only once
        // it reads Bluetooth.
        waitFor("the test names", () -> "Bluetooth".equals(new StringResolver().getTest(32).getName()));
    }
}
