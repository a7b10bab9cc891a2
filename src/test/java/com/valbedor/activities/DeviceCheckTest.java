/*
 * Starts CheckingDeviceActivity from the prefs the welcome flow leaves and checks where the check
 * sends each store. Store 9 goes on to MainActivity's price screen, store 12 to the not tradable
 * screen, and store 77 back to landing. A missing UDI is fetched first, and an unreachable server
 * sends the check back to landing. shown is also used by ChatSheetTest and CheckoutTest to read
 * the fragment in R.id.container.
 */
package com.valbedor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.valbedor.StandInTest;
import com.valbedor.fragments.LandingFragment;
import com.valbedor.fragments.NotTradableFragment;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device check as WelcomeActivity starts it: CheckingDeviceActivity's VerifyFragment.
 */
public class DeviceCheckTest extends StandInTest {

    /**
     * The prefs the welcome flow leaves for the device check: token, UDI and the store's ids.
     */
    static void welcomeFlowPrefs(String storeId, String partnerId) {
        // QrCodeID and the store id key get the same store; the ref code starts empty, and the not
        // tradable test waits for it to be filled.
        Context c = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(c);
        prefs.putString(c, ParamKey.access_token.name(), "token");
        prefs.putString(c, ParamKey.token_type.name(), "Bearer ");
        prefs.putString(c, ParamKey.SubscriberProductID.name(), "1");
        prefs.putString(c, ParamKey.UDI.name(), "UDI123456");
        prefs.putString(c, Constants.storeIdKey, storeId);
        prefs.putString(c, "QrCodeID", storeId);
        prefs.putString(c, Constants.enterprisePartnerIdKey, partnerId);
        prefs.putString(c, Constants.userIdKey, "1");
        prefs.putString(c, Constants.refCodeKey, "");
    }

    static CheckingDeviceActivity startCheck() {
        // A bare intent carries no extras, so the store can only come from prefs.
        return Robolectric.buildActivity(CheckingDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckingDeviceActivity.class)).setup().get();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void deviceCheckOpensThePriceScreen() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        // Registers disk stats for the data directory before the check reads them.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 14404297, 0, 0);
        welcomeFlowPrefs("9", "6");
        startCheck();
        Intent main = waitForStarted(MainActivity.class);
        // The store id from prefs reaches MainActivity as the QR code result extra.
        assertEquals("9", main.getStringExtra(Constants.qrCodeResultKey));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor("the price screen", () -> shown(activity) instanceof TradeInEstimateFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Google Pixel 4, 64GB", ((TextView) activity.findViewById(R.id.txtdevicemodel)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txtdeviceprice)).getText().toString().endsWith(" £ 140.00*"));
    }

    @Test
    public void notTradableStoreTakesNotifyMeEmail() {
        welcomeFlowPrefs("12", "6");
        CheckingDeviceActivity activity = startCheck();
        waitFor("the not tradable screen", () -> shown(activity) instanceof NotTradableFragment);
        NotTradableFragment fragment = (NotTradableFragment) shown(activity);
        ((CheckBox) activity.findViewById(R.id.checkbox_verify)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.passedtx);
        email.setText("not an email");
        dialog.findViewById(R.id.entrpass).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(email.getError());

        // A valid email stores a reference code, which the fragment shows, and keeps the email
        // under nonTradeEmailKey.
        email.setText("ann@example.com");
        dialog.findViewById(R.id.entrpass).performClick();
        waitFor("the reference code", () -> !AppPrefs.getInstance(activity).getString(activity, Constants.refCodeKey, "").isEmpty());
        assertEquals(AppPrefs.getInstance(activity).getString(activity, Constants.refCodeKey, ""), fragment.refCodeView.getText().toString());
        assertEquals("ann@example.com", AppPrefs.getInstance(activity).getString(activity, Constants.nonTradeEmailKey, ""));
    }

    @Test
    public void missingUdiIsFetchedBeforeTheTests() {
        welcomeFlowPrefs("9", "6");
        Context c = RuntimeEnvironment.getApplication();
        // The UDI is emptied, so the check must fetch one; once MainActivity has started, the
        // fetch is done.
        AppPrefs.getInstance(c).putString(c, ParamKey.UDI.name(), "");
        startCheck();
        waitForStarted(MainActivity.class);
        assertTrue(AppPrefs.getInstance(c).getString(c, ParamKey.UDI.name(), "").startsWith("UDI"));
    }

    @Test
    public void unknownStoreGoesBackToScanningWhereAScannedStoreIsChecked() {
        welcomeFlowPrefs("77", "6");
        CheckingDeviceActivity activity = startCheck();
        waitFor("the landing screen", () -> shown(activity) instanceof LandingFragment);
        // The default x tells an emptied store id apart from a missing one.
        assertEquals("", AppPrefs.getInstance(activity).getString(activity, Constants.storeIdKey, "x"));

        // A scan of store 21 from the landing screen starts a new check and finishes this one;
        // that new check must then pass 21 on to MainActivity.
        LandingActivityTest.scan(activity, Activity.RESULT_OK,
                CaptureManager.resultIntent(new BarcodeResult(new Result("21", null, null, BarcodeFormat.QR_CODE), null), null));
        Intent check = waitForStarted(CheckingDeviceActivity.class);
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(CheckingDeviceActivity.class, check).setup();
        assertEquals("21", waitForStarted(MainActivity.class).getStringExtra(Constants.qrCodeResultKey));
    }

    /**
     * A check that can't reach the server goes back to the landing screen under the title that
     * the failure gives it.
     */
    @Test
    public void unreachableServerLeavesTheLandingScreenWithItsTitle() throws Exception {
        welcomeFlowPrefs("9", "6");
        int closedPort;
        // Port 0 binds a free port. Closing the socket right away leaves nothing listening, so
        // both base URLs point at a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiConfig.primaryBaseUrl = ApiConfig.secondaryBaseUrl = "http://127.0.0.1:" + closedPort + "/";
        try {
            CheckingDeviceActivity activity = startCheck();
            waitFor("the landing screen", () -> shown(activity) instanceof LandingFragment);
            assertEquals(new StringResolver().resolve(activity.getString(R.string.tagDASHBOARD), activity),
                    ((TextView) activity.findViewById(R.id.title)).getText().toString());
        } finally {
            // The base URLs are static, so finally restores the server's URL even if the test
            // fails; otherwise later tests would miss the server.
            ApiConfig.primaryBaseUrl = ApiConfig.secondaryBaseUrl = server.url();
        }
    }
}
