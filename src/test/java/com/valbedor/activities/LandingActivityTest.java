/*
 * Covers the app before a store is known. It tests the captcha screen WelcomeActivity shows when
 * captcha verification is served on, and LandingActivity with its QR scan, battery reading and
 * exit dialog. captchaScreen() serves the configuration and a captcha token lifetime, then taps
 * Begin. scan() goes through the capture activity's launch and hands back a result in zxing's
 * CaptureManager form; DeviceCheckTest reuses it.
 */
package com.valbedor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.valbedor.StandInTest;
import com.valbedor.fragments.CaptchaFragment;
import com.valbedor.fragments.LandingFragment;
import com.valbedor.fragments.NotTradableFragment;
import com.valbedor.fragments.VerifyFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.Constants;
import app.config.ParamKey;
import app.language.data.model.TranslationEntry;
import app.language.data.repository.StringResolver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Captcha verification (configuration CaptchaVerificationProcess on, no store yet), the landing
 * screen it opens, QR pairing from there and the exit dialog.
 */
public class LandingActivityTest extends StandInTest {

    private static Fragment shown(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Welcome → Begin with the captcha configuration served: the captcha screen. */
    private static WelcomeActivity captchaScreen(long tokenLifetimeMillis) {
        // Captcha is on and the QR scanner off; the tests below show the token lifetime set here
        // deciding whether the verify answer is true or false.
        server.configure("CDON", "Android", "CaptchaVerificationProcess", "true");
        server.configure("CDON", "Android", "ShowQrScanner", "false");
        server.setRecaptchaTokenLifetime(tokenLifetimeMillis);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.beginBT).performClick();
        waitFor("the captcha screen", () -> shown(welcome) instanceof CaptchaFragment);
        return welcome;
    }

    private static LandingActivity landing() {
        return Robolectric.buildActivity(LandingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)).setup().get();
    }

    /** Scan → the capture screen, which returns the given result the way zxing's CaptureManager does. */
    static void scan(Activity landing, int resultCode, Intent result) {
        landing.findViewById(R.id.scan).performClick();
        // The scan must be started for a result with zxing's request code. The capture intent is
        // then built into ToolbarCaptureActivity to check that its scanner view is shown.
        ShadowActivity.IntentForResult capture = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, capture.requestCode);
        assertTrue(Robolectric.buildActivity(ToolbarCaptureActivity.class, capture.intent).setup().get()
                .findViewById(R.id.zxing_barcode_scanner).isShown());
        shadowOf(landing).clearNextStartedActivities(); // the capture screen's camera permission request
        // The given code and data reach the landing screen as its activity result.
        shadowOf(landing).receiveResult(capture.intent, resultCode, result);
    }

    @Test
    public void verifiedCaptchaOpensLanding() {
        // 120000 ms is two minutes, long enough for the token to still hold at verify.
        WelcomeActivity welcome = captchaScreen(120000);
        welcome.findViewById(R.id.verify).performClick();
        waitForStarted(LandingActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void expiredTokenKeepsCaptchaScreen() {
        // A lifetime of 0 leaves the token already expired when it is checked.
        WelcomeActivity welcome = captchaScreen(0);
        Button verify = welcome.findViewById(R.id.verify);
        verify.performClick();
        // Two lines are logged under response retro, and the second carries the answer. Here it is
        // false, so the captcha screen stays with Verify enabled and nothing is started.
        waitFor("the siteverify answer", () -> ShadowLog.getLogsForTag("response retro").size() == 2);
        assertEquals("ddfalse", ShadowLog.getLogsForTag("response retro").get(1).msg);
        assertTrue(shown(welcome) instanceof CaptchaFragment);
        assertTrue(verify.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineVerifyInDeviceCheckModeCanBeTappedAgain() {
        // A stored QrCodeID puts the verify in device check mode. With no active network the
        // answer is logged as true, yet nothing is started and Verify can be tapped again.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(RuntimeEnvironment.getApplication(), "QrCodeID", "9");
        WelcomeActivity welcome = captchaScreen(120000);
        shadowOf((ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Button verify = welcome.findViewById(R.id.verify);
        verify.performClick();
        waitFor("the siteverify answer", () -> ShadowLog.getLogsForTag("response retro").size() == 2);
        assertEquals("ddtrue", ShadowLog.getLogsForTag("response retro").get(1).msg);
        assertTrue(verify.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void notTradableScreenShowsOnLanding() {
        LandingActivity landing = landing();
        // NotTradableFragment is swapped in directly, and the landing title must then read
        // app_name_a.
        landing.getSupportFragmentManager().beginTransaction().replace(R.id.container, new NotTradableFragment()).commitNow();
        assertTrue(shown(landing) instanceof NotTradableFragment);
        assertEquals(landing.getString(R.string.app_name_a), landing.title.getText().toString());
    }

    @Test
    public void scannedStoreCodeOpensDeviceCheckForThatStore() {
        // A sticky battery broadcast at level 64 is read when the landing starts and stored as 64%
        // under MMR_68.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
        LandingActivity landing = landing();
        assertEquals("64%", AppPrefs.getInstance(landing).getString(landing, ParamKey.MMR_68.name(), ""));
        scan(landing, Activity.RESULT_OK,
                CaptureManager.resultIntent(new BarcodeResult(new Result("21", null, null, BarcodeFormat.QR_CODE), null), null));
        Intent check = waitForStarted(CheckingDeviceActivity.class);
        assertEquals("21", AppPrefs.getInstance(landing).getString(landing, "QrCodeID", ""));
        // The check built from that intent must first show VerifyFragment with the scanned store
        // in its arguments.
        Fragment verify = firstScreen(CheckingDeviceActivity.class, check);
        assertEquals("21", verify.getArguments().getString(Constants.storeIdKey));
        assertTrue(verify instanceof VerifyFragment);
    }

    @Test
    public void cancelledScanChangesNothing() {
        LandingActivity landing = landing();
        // A cancelled scan with no data must start nothing, store no QrCodeID and keep
        // LandingFragment.
        scan(landing, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertEquals("", AppPrefs.getInstance(landing).getString(landing, "QrCodeID", ""));
        assertTrue(shown(landing) instanceof LandingFragment);
    }

    @Test
    public void backOnLandingAsksToQuitAndYesCloses() {
        // The translation is saved before the landing starts, so the exit dialog's message comes
        // from tagquit_app.
        TranslationEntry quit = new TranslationEntry();
        quit.setKey("tagquit_app");
        quit.setValue("Do you want to quit?");
        new StringResolver().save(quit);
        LandingActivity landing = landing();
        landing.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit?", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Yes click's work runs on the looper before the landing is checked as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.isFinishing());
    }
}
