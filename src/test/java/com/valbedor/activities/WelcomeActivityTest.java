/*
 * Drives WelcomeActivity under Robolectric through its begin button and checks what each path
 * leaves behind: values in AppPrefs and the static SessionHolder fields, toasts, dialogs, and the
 * activities and services it starts. setUp runs before every test, and the helpers build on it:
 * tapBegin builds and resumes the activity and clicks beginBT, pref reads a string preference with
 * "" as its default, and translate saves a translation the activity can resolve. Preferences set
 * before tapBegin choose the path taken, such as a known, unknown or referral-coded store.
 */
package com.valbedor.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valbedor.Services.OnClearFromRecentService;
import com.valbedor.StandInTest;
import com.valbedor.fragments.VerifyFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.Constants;
import app.config.ParamKey;
import app.config.SessionHolder;
import app.language.data.model.TranslationEntry;
import app.language.data.repository.StringResolver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WelcomeActivityTest extends StandInTest {

    private Application app;
    private AppPrefs prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prefs = AppPrefs.getInstance(app);
        // SessionHolder fields are static and outlive a single test in the JVM, so the chained
        // assignment nulls all three before every test.
        SessionHolder.accessToken = SessionHolder.subscriberProductId = SessionHolder.udi = null;
    }

    private String pref(String key) {
        return prefs.getString(app, key, "");
    }

    private WelcomeActivity tapBegin() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.beginBT).performClick();
        return activity;
    }

    /**
     * Called before the activity is built, because the activity resolves its texts while it sets
     * up; keys carry a "tag" prefix, as in tagwelcome.
     */
    private static void translate(String key, String value) {
        TranslationEntry entry = new TranslationEntry();
        entry.setKey(key);
        entry.setValue(value);
        new StringResolver().save(entry);
    }

    @Test
    public void headerIsTranslatedBatteryStoredAndThirdTapShowsVersion() {
        translate("tagwelcome", "Bienvenue");
        translate("tagbuild_version", "Version");
        prefs.putString(app, Constants.androidIdKey, "device-1");
        // Sent sticky so the intent is still delivered to a receiver registered later, during
        // setup; level 57 is expected back as "57%" under MMR_68.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Bienvenue", ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("57%", pref(ParamKey.MMR_68.name()));

        View content = activity.findViewById(R.id.contentLL);
        // The first two taps show nothing; only the third opens the version dialog, as the null
        // check below confirms.
        content.performClick();
        content.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        content.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message joins the translated "Version" saved above with " - " and the version 1.7.
        assertEquals("Version - 1.7", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void beginRunsBypassTokenConfigurationAndUdi() {
        tapBegin();
        // The begin flow finishes asynchronously, so the test waits until the UDI preference is
        // non-empty before checking the other results.
        waitFor("the UDI", () -> !pref(ParamKey.UDI.name()).isEmpty());
        assertEquals("9", pref(Constants.storeIdKey));
        assertEquals(SessionHolder.accessToken, pref(ParamKey.access_token.name()));
        // The token type is stored with a trailing space, "Bearer ", not as "Bearer".
        assertEquals("Bearer ", pref(ParamKey.token_type.name()));
        assertEquals("1", SessionHolder.subscriberProductId);
        assertFalse(pref(Constants.trackingIdKey).isEmpty());
        assertEquals("false", pref("CaptchaVerificationProcess"));
        assertTrue(prefs.getBoolean(app, "isBaseurl", false));
        assertEquals(SessionHolder.udi, pref(ParamKey.UDI.name()));
        assertFalse(pref(ParamKey.UDID.name()).isEmpty());
    }

    @Test
    public void verifiedStoreOpensCheckingDevice() {
        tapBegin();
        Intent checking = waitForStarted(CheckingDeviceActivity.class);
        assertTrue(checking.hasExtra("jsonArray"));
        assertEquals("£", pref(Constants.currencySymbolKey));
        // The started service is also resolved through the package manager, which succeeds only if
        // the manifest declares it.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), service.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(service, 0));

        // firstScreen, given the activity class and this intent, is expected to yield a
        // VerifyFragment whose arguments carry store 9 and partner 6.
        Fragment verify = firstScreen(CheckingDeviceActivity.class, checking);
        assertTrue(verify instanceof VerifyFragment);
        assertEquals("9", verify.getArguments().getString(Constants.storeIdKey));
        assertEquals("6", verify.getArguments().getString(Constants.enterprisePartnerIdKey));
    }

    @Test
    public void unknownStoreClearsIdsShowsMessageAndStays() {
        prefs.putString(app, Constants.storeIdKey, "99");
        prefs.putString(app, Constants.enterprisePartnerIdKey, "6");
        prefs.putString(app, "QrCodeID", "99");
        WelcomeActivity activity = tapBegin();
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Store 99 of partner 6 was not found", ShadowToast.getTextOfLatestToast());
        // QrCodeID and the store id are both reset to "", the progress dialog field is nulled, and
        // no activity is started, so the user stays on this screen.
        assertEquals("", pref("QrCodeID"));
        assertEquals("", pref(Constants.storeIdKey));
        assertNull(activity.progressDialog);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void referralCodeBindsItsStoreBeforeBootstrap() {
        // Referral code MH2101 is expected to resolve to store 21 of partner 8, priced in euros,
        // and to be kept under existingRefCodeKey.
        prefs.putString(app, Constants.tempQrRefCodeKey, "MH2101");
        tapBegin();
        waitForStarted(CheckingDeviceActivity.class);
        assertEquals("21", pref(Constants.storeIdKey));
        assertEquals("8", pref(Constants.enterprisePartnerIdKey));
        assertEquals("MH2101", pref(Constants.existingRefCodeKey));
        assertEquals("€", pref(Constants.currencySymbolKey));
    }

    @Test
    public void unknownReferralCodeIsRefusedWithItsMessage() {
        // An unknown code is refused before any store or token is stored, so both preferences stay
        // empty.
        prefs.putString(app, Constants.tempQrRefCodeKey, "NOPE");
        tapBegin();
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown reference code 'NOPE'", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref(Constants.storeIdKey));
        assertEquals("", pref(ParamKey.access_token.name()));
    }

    @Test
    public void offlineBeginOpensWifiSettingsAndRetriesOnReturn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeActivity activity = tapBegin();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, which starts the Wi-Fi settings
        // screen for a result.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult wifi = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry happens even with RESULT_CANCELED, so the settings screen's result code does
        // not matter.
        Shadows.shadowOf(activity).receiveResult(wifi.intent, android.app.Activity.RESULT_CANCELED, null);
        waitForStarted(CheckingDeviceActivity.class);
    }

    @Test
    public void workProfileWithoutImeiStoresTradability() {
        prefs.putString(app, Constants.storeIdKey, "30");
        prefs.putString(app, Constants.enterprisePartnerIdKey, "10");
        prefs.putString(app, "QrCodeID", "30");
        tapBegin();
        waitForStarted(CheckingDeviceActivity.class);
        assertEquals("true", pref("WorkProfile_Android_Cellde_Online"));
        // Because the default is true, this assert passes only if false was actually stored.
        assertFalse(prefs.getBoolean(app, Constants.isMakeModelExistsKey, true));
        assertTrue(pref(Constants.notTradeInReasonKey).endsWith("is not in the catalogue"));
    }
}
