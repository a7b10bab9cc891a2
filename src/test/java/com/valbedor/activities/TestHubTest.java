/*
 * Opens MainActivity's test hub through the welcome and device-check flow, and tests the hub's
 * lists, automated run, semi-automatic tests, summary, skip and row reuse. openHub prepares
 * permissions, build values, storage and preferences, starts the check, trims the diagnostic list
 * in the MainActivity intent, builds the activity, runs the test-name service and taps past the
 * price screen. The other helpers read results from StringResolver and tap list rows. The static
 * app context and the hub controller are shared with other test classes that call openHub, result
 * and tapRow.
 */
package com.valbedor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.StandInTest;
import com.valbedor.Services.TestNameUpdateService;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor.fragments.TestFragment;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.models.DiagnosticListPojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.adapters.ManualTestAdapter;
import app.config.Constants;
import app.config.ProfileField;
import app.language.data.repository.StringResolver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.DeviceCheckTest.startCheck;
import static com.valbedor.activities.DeviceCheckTest.welcomeFlowPrefs;
import static com.valbedor.activities.MainActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test hub, opened from the price screen of MainActivity as the device check starts it.
 */
public class TestHubTest extends StandInTest {

    static Context app;

    /** The application of the running test (a test of another class may have opened the hub before). */
    @Before
    public void currentApplication() {
        // The field is static and read by helpers other classes call, so it is set again before
        // each test.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The hub on page 0, with the served diagnostic list cut to the given tests (all when none);
     * autoRun lets the automated tests start on their own.
     */
    static MainActivity openHub(boolean autoRun, Integer... testIds) {
        // Grants the permissions held in AppPrefs.permission, so the flow does not wait on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPrefs.getInstance(app).permission);
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        // Gives the data directory fixed stats, so storage queries return the same figures on
        // every run.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 14404297, 0, 0);
        // isAutomatedTestFirst carries autoRun and decides whether the automated tests start by
        // themselves.
        AppPrefs.getInstance(app).putBoolean(app, ProfileField.isAutomatedTestFirst.name(), autoRun);
        // Names are cleared so that every hub starts without stored test names; the service run
        // below fills them in.
        new StringResolver().reset();
        welcomeFlowPrefs("9", "6");
        startCheck();
        Intent main = waitForStarted(MainActivity.class);
        // The served list travels as a serializable extra under jsonArray; it is trimmed in place
        // and put back, so the activity sees only the chosen tests.
        ArrayList<DiagnosticListPojo> served = (ArrayList<DiagnosticListPojo>) main.getSerializableExtra("jsonArray");
        List<Integer> ids = Arrays.asList(testIds);
        // An empty id list keeps every test. Otherwise only listed ids stay, in the served order
        // rather than the order given.
        served.removeIf(test -> !ids.isEmpty() && !ids.contains(test.getTestID()));
        main.putExtra("jsonArray", served);
        // The controller is kept in hub so tests can pause and resume the activity later.
        hub = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = hub.get();
        // The test-name service MainActivity queued is built as an IntentService and run once, so
        // StringResolver holds names such as Bluetooth for the rows.
        Robolectric.buildIntentService(TestNameUpdateService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        waitFor("the price screen", () -> shown(activity) instanceof TradeInEstimateFragment);
        activity.findViewById(R.id.valueBT).performClick();
        // The hub opens only after valueBT on the price screen is tapped, and manualTestRv
        // existing means its pages are in place.
        waitFor("the pages", () -> activity.findViewById(R.id.manualTestRv) != null);
        return activity;
    }

    /** The controller of the hub openHub opened last, to pause and resume it. */
    static ActivityController<MainActivity> hub;

    static int result(int testId) {
        // Reads the stored success value: the tests below treat 1 as passed, 0 as failed and -1 as
        // skipped.
        return new StringResolver().getTest(testId).getIsTestSuccess();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Fragment testOnScreen(MainActivity activity, int testId) {
        Fragment fragment = shown(activity);
        // Null when some other screen shows, or a test screen for another id, so waitFor can poll
        // it until the wanted test is up.
        return fragment instanceof TestFragment && fragment.getArguments().getInt(TestFragment.TEST_ID) == testId ? fragment : null;
    }

    static void tapRow(MainActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The list is laid out first so that a holder exists for the row before it is clicked.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void hubListsTheServedTestsAndItsTabsSetTheHeader() {
        MainActivity activity = openHub(false);
        RecyclerView automated = activity.findViewById(R.id.automatedTestRv);
        layout(automated);
        // With no ids given, every served test shows: 11 automated rows starting with Bluetooth,
        // and 28 manual rows.
        assertEquals(11, automated.getAdapter().getItemCount());
        assertEquals("Bluetooth", ((TextView) automated.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtViewTestName)).getText());
        assertEquals(28, ((RecyclerView) activity.findViewById(R.id.manualTestRv)).getAdapter().getItemCount());

        View header = activity.getSupportFragmentManager().findFragmentById(R.id.headerContainer).getView();
        // The header is hidden on page 0. It shows once the pager is moved to page 1 and the main
        // looper is idled so the page change is handled.
        assertEquals(View.GONE, header.getVisibility());
        ((ManualTestFragment) shown(activity)).viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void automatedRunFailsTheChecksWhoseHardwareIsAbsent() {
        // Before the hub opens there is no vibrator, a light sensor is added and a camera flash is
        // reported, so the automated run meets a mix of present and absent hardware.
        shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity activity = openHub(true, 32, 33, 37, 34, 15, 40, 47, 28, 26, 63, 60);
        waitFor("the automated summary", () -> shown(activity) instanceof SummaryFragment);

        // expected is indexed like Constants.tabCodes, not like the ids passed to openHub.
        // Example: expected[2] is 0, and row 2 of the automated list is then checked for the false
        // icon.
        int[] expected = {1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("test " + Constants.tabCodes[i], expected[i], result(Constants.tabCodes[i]));
        }
        RecyclerView automated = activity.findViewById(R.id.automatedTestRv);
        layout(automated);
        View vibrationStatus = automated.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgViewStatus);
        // getCreatedFromResId tells which drawable the status background was inflated from.
        assertEquals(R.drawable.ic_icon_false, shadowOf(vibrationStatus.getBackground()).getCreatedFromResId());
    }

    @Test
    public void semiAutomaticTestsPassOnTheirEvents() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // The readings 0 and 5 sent for test 22 are the bottom and the top of this range.
        shadowOf(proximity).setMaximumRange(5);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(gyroscope);
        // A sticky broadcast, so a receiver registered later, once the hub is open, still gets
        // level 57 and good health.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        // The loop waits for each id's screen in turn, so this order must match the order in which
        // the hub opens the tests.
        Integer[] semiAutomatic = {17, 54, 43, 42, 22, 25, 38, 68};
        MainActivity activity = openHub(false, semiAutomatic);
        // Tapping the first manual row starts the run; after each pass the hub opens the next test
        // by itself.
        tapRow(activity, R.id.manualTestRv, 0);

        for (int testId : semiAutomatic) {
            waitFor("test " + testId, () -> testOnScreen(activity, testId) != null);
            // Each case sends what its test reacts to; test 68 falls to default, gets nothing, and
            // is still expected to pass.
            switch (testId) {
                case 17:
                    app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
                    break;
                case 54:
                    app.sendBroadcast(volumeChange(5, 4));
                    // Example: the volume goes from 5 to 4 and then from 4 to 6, one step down and
                    // then one up.
                    app.sendBroadcast(volumeChange(4, 6));
                    break;
                case 43:
                    app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
                    break;
                case 42:
                    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
                    break;
                case 22:
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5}).build());
                    break;
                case 25:
                    // The reason extra is set to homekey on the close-system-dialogs broadcast.
                    app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                    break;
                case 38:
                    // A single gyroscope event with a rate of 2 on the x axis and 0 on the others.
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{2, 0, 0}).build());
                    break;
                default:
                    break;
            }
            waitFor("test " + testId + " to pass", () -> result(testId) == 1);
        }
        // Tests 19 and 20 are not in the trimmed list, yet both must read as passed after the run.
        assertEquals(1, result(19));
        assertEquals(1, result(20));
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
    }

    /**
     * Builds the broadcast of a volume change, with the previous and the new stream volume under
     * the platform's extra keys.
     */
    static Intent volumeChange(int previous, int volume) {
        return new Intent(Constants.volumeChangedAction).putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", previous)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume);
    }

    @Test
    public void earphoneTestFailsWhenNoEarphonesComeInTime() {
        MainActivity activity = openHub(false, 17);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the earphone test", () -> testOnScreen(activity, 17) != null);
        // Idles one second beyond Constants.timeoutMs with no plug event sent, so the earphone
        // test's time has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.timeoutMs + 1000));
        assertEquals(0, result(17));
    }

    @Test
    public void summaryCountsTheRunAndRetestsOrGoesOn() {
        MainActivity activity = openHub(true, 32, 63, 17, 43);
        waitFor("the automated summary", () -> shown(activity) instanceof SummaryFragment);
        // Of 32, 63, 17 and 43, the automated summary counts 2, one passed and one failed; 17 and
        // 43 show up later in the manual list.
        assertEquals("2", text(activity, R.id.totaltestTV));
        assertEquals("1", text(activity, R.id.passedtestTV));
        assertEquals("1", text(activity, R.id.failedtestTV));
        Fragment summary = shown(activity);
        activity.findViewById(R.id.retestBT).performClick();
        // The wait needs a different SummaryFragment instance, so the retest is proved by a fresh
        // summary rather than the old one still showing.
        waitFor("the automated summary again", () -> shown(activity) instanceof SummaryFragment && shown(activity) != summary);
        activity.findViewById(R.id.nextBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves the pager to page 1, where the manual list is.
        assertEquals(1, ((ManualTestFragment) shown(activity)).viewPager.getCurrentItem());

        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the earphone test", () -> testOnScreen(activity, 17) != null);
        // actionButton moves past each manual test with no event sent, from 17 to 43 and then to
        // the summary, so neither counts as passed.
        activity.actionButton.performClick();
        waitFor("the power test", () -> testOnScreen(activity, 43) != null);
        activity.actionButton.performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        // The user reads the summary for a while: no automated run starts again behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Fragment manualSummary = shown(activity);
        // test_type Manual marks this as the manual summary, and its retest button opens the first
        // manual test, 17, again.
        assertEquals("Manual", manualSummary.getArguments().getString("test_type"));
        assertEquals("2", text(activity, R.id.totaltestTV));
        assertEquals("0", text(activity, R.id.passedtestTV));
        manualSummary.getView().findViewById(R.id.retestBT).performClick();
        waitFor("the earphone test again", () -> testOnScreen(activity, 17) != null);
    }

    @Test
    public void leavingATestJustAfterItsResultEndsNothing() {
        MainActivity activity = openHub(false, 17, 43);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the earphone test", () -> testOnScreen(activity, 17) != null);
        // The plug event passes 17, back is pressed 300 ms later, and two seconds are idled. The
        // pass must stay at 1 and the hub list must stay shown, with no move on to 43.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.headerBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, result(17));
        assertEquals(ManualTestFragment.class, shown(activity).getClass());
    }

    @Test
    public void skipRecordsTheTestSkippedAndOpensTheNext() {
        MainActivity activity = openHub(false, 17, 54);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the earphone test", () -> testOnScreen(activity, 17) != null);
        HeaderFragment header = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.headerContainer);
        // On a test screen, the header's right button reads Skip.
        assertEquals(activity.getString(R.string.textSkip), header.rightButton.getText().toString());
        header.rightButton.performClick();
        assertEquals(-1, result(17));
        // A skip stores -1 both in the resolver and in preferences under MMR_ plus the id; the
        // default of 0 makes the preference check prove the write.
        assertEquals(-1, AppPrefs.getInstance(app).getInt(app, "MMR_17", 0));
        waitFor("the volume test", () -> testOnScreen(activity, 54) != null);
    }

    @Test
    public void manualRowOfADisabledTestLosesTheGreyDotWhenReused() {
        // Row 0 is disabled and row 1 has 1 as its last argument.
        ManualTestAdapter adapter = new ManualTestAdapter(app, Arrays.asList(
                new AutomatedTestListModel(44, "Manual", R.drawable.ic_device_condition, StringResolver.DISABLED),
                new AutomatedTestListModel(17, "Manual", R.drawable.ic_device_condition, 1)), position -> { });
        ManualTestAdapter.ManualTestViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        // One holder is bound to the disabled row and then to the other, as a recycled row would
        // be, and it must end up with no dot background.
        adapter.onBindViewHolder(row, 1);
        assertNull(row.dot.getBackground());
    }
}
