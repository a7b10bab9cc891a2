/*
 * Runs the manual tests that wait on something beyond a screen tap: an NFC tag, the device's
 * memory and storage facts, or an Ok or Not Ok press. Each test opens the hub with openHub for the
 * given ids, taps row 0 of the manual list and waits for the matching fragment before acting.
 * Verdicts are read back with result(id) and compared with the summary's counts in passedtestTV
 * and totaltestTV. app, hub, openHub, tapRow, text and result all come from TestHubTest as shared
 * static state, which is why app is set again before every test.
 */
package com.valbedor.activities;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valbedor.StandInTest;
import com.valbedor.fragments.CrackScreenTestFragment;
import com.valbedor.fragments.DeviceCasingTestFragment;
import com.valbedor.fragments.LiquidScreenTestFragment;
import com.valbedor.fragments.ManualMemoryTestFragment;
import com.valbedor.fragments.ManualSpecificationTestFragment;
import com.valbedor.fragments.ManualStorageTestFragment;
import com.valbedor.fragments.NfcTestFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor_demo_v3.R;

import app.language.data.model.TranslationEntry;
import app.language.data.repository.StringResolver;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.shadows.ShadowNfcAdapter;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.TestHubTest.app;
import static com.valbedor.activities.TestHubTest.hub;
import static com.valbedor.activities.TestHubTest.openHub;
import static com.valbedor.activities.TestHubTest.result;
import static com.valbedor.activities.TestHubTest.tapRow;
import static com.valbedor.activities.TestHubTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manual tests of issue 7 that wait for a tag, the device's facts or the user's verdict,
 * opened from the manual list.
 */
public class ManualChecksTest extends StandInTest {

    @Before
    public void currentApplication() {
        // Robolectric gives each test a new application, and the static field shared with
        // TestHubTest would otherwise still point at the previous test's one.
        TestHubTest.app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the NFC test (94) from the manual list, on a device with NFC switched on.
     */
    static MainActivity openNfcTest() {
        // Declaring the NFC feature and enabling the shadow adapter gives the fragment an enabled
        // NfcAdapter to work with.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // 94 is the only id given, so row 0 of the manual list is the NFC test.
        MainActivity activity = openHub(false, 94);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the NFC test", () -> shown(activity) instanceof NfcTestFragment);
        return activity;
    }

    @Test
    public void nfcTestPassesOnATagReadWhileItRuns() {
        MainActivity activity = openNfcTest();

        // Saving an entry under the prompt's key makes StringResolver return this text. The assert
        // below then shows that the prompt reaches nfc_desc through the resolver.
        TranslationEntry prompt = new TranslationEntry();
        prompt.setKey("tagnafce");
        prompt.setValue("Hold an NFC tag to the back of the device");
        new StringResolver().save(prompt);
        activity.findViewById(R.id.start_BT).performClick();
        assertEquals("Hold an NFC tag to the back of the device", text(activity, R.id.nfc_desc));
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        // MainActivity being the enabled activity shows that Start turned on foreground dispatch.
        // Its PendingIntent holds the intent that a discovered tag is delivered with.
        assertEquals(activity, adapter.getEnabledActivity());
        PendingIntent dispatch = adapter.getIntent();
        // The action and the tag are filled into the saved intent by hand, and onNewIntent is
        // called directly, which together deliver a tag read while the test runs.
        Intent tag = new Intent(shadowOf(dispatch).getSavedIntent()).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
        activity.onNewIntent(tag);

        // A single tag read passes test 94, and the summary counts one pass.
        assertEquals(1, result(94));
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals("1", text(activity, R.id.passedtestTV));
    }

    @Test
    public void nfcTestPassedKeepsItsStartButtonHiddenOnResume() {
        MainActivity activity = openNfcTest();
        activity.findViewById(R.id.start_BT).performClick();
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(activity)).getIntent();
        activity.onNewIntent(new Intent(shadowOf(dispatch).getSavedIntent()).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        // Pausing and resuming run onPause and onResume after the pass; the Start button must
        // still be gone afterwards.
        hub.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.start_BT).getVisibility());
    }

    @Test
    public void visualChecksRecordTheUsersVerdict() {
        // With three ids, three screens follow in order (casing, crack, liquid damage), each
        // closed by an Ok or Not Ok press. The crack screen's buttons use the same ids as the
        // casing screen's.
        MainActivity activity = openHub(false, 53, 84, 91);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the casing test", () -> shown(activity) instanceof DeviceCasingTestFragment);
        activity.findViewById(R.id.btnDeviceCasingNotOk).performClick();
        waitFor("the crack test", () -> shown(activity) instanceof CrackScreenTestFragment);
        activity.findViewById(R.id.btnDeviceCasingOk).performClick();
        waitFor("the liquid damage test", () -> shown(activity) instanceof LiquidScreenTestFragment);
        activity.findViewById(R.id.btnDeviceCasingNotOk).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);

        // One Ok among three verdicts gives one pass out of three, and each Not Ok records 0.
        assertEquals(1, result(84));
        assertEquals(0, result(91));
        assertEquals(0, result(53));
        assertEquals("3", text(activity, R.id.totaltestTV));
        assertEquals("1", text(activity, R.id.passedtestTV));
    }

    @Test
    public void factTestsPassOnceTheDeviceFactsAreRead() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 000 000 000 bytes of available memory show as "3.0 GB", so the displayed figure
        // divides by one billion; dividing by 1024 cubed would give about 2.79.
        memory.availMem = 3_000_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = openHub(false, 96, 197, 198);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the specification test", () -> shown(activity) instanceof ManualSpecificationTestFragment);
        // The specification test passes as soon as Start reads the facts, and the hub then moves
        // on to the memory test.
        activity.findViewById(R.id.start_BT).performClick();
        waitFor("the memory test", () -> shown(activity) instanceof ManualMemoryTestFragment);
        assertEquals(1, result(96));
        TextView capacity = activity.findViewById(R.id.capcity);
        TextView access = activity.findViewById(R.id.access);
        activity.findViewById(R.id.start_BT).performClick();
        waitFor("the memory facts", () -> access.getText().length() > 0);
        assertEquals("3.0 GB", access.getText().toString());
        // The capacity is read from /proc/meminfo, here the host's: the code names no size from
        // 16 GB on, which fails the test.
        int memoryResult = capacity.getText().length() > 0 ? 1 : 0;
        waitFor("the storage test", () -> shown(activity) instanceof ManualStorageTestFragment);
        assertEquals(memoryResult, result(197));
        activity.findViewById(R.id.start_BT).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(198));
        assertEquals(String.valueOf(2 + memoryResult), text(activity, R.id.passedtestTV));
    }

    @Test
    public void specificationTestEndsAfterLeavingTheScreenAndComingBack() {
        MainActivity activity = openHub(false, 96);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the specification test", () -> shown(activity) instanceof ManualSpecificationTestFragment);
        // the drawer's manual tests, then back to the specification screen
        activity.onNavigationDrawerItemSelected(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Back returns to the specification screen, and Start there must still end the test with a
        // pass.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.start_BT).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(96));
    }

    @Test
    public void storageTestEndsAfterThePausedScreenResumes() {
        MainActivity activity = openHub(false, 198);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the storage test", () -> shown(activity) instanceof ManualStorageTestFragment);
        // The pause and resume happen while the storage screen is up, before Start is pressed, and
        // the test must still finish with a pass.
        hub.pause().resume();
        activity.findViewById(R.id.start_BT).performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        assertEquals(1, result(198));
    }
}
