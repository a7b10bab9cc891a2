/*
 * Drives the chat button through Robolectric with the chat configuration served on. The first test
 * walks from Welcome into the device check, where the button must stay gone, then into
 * MainActivity's price screen. There a touch opens the bottom sheet with the chat page, and Close
 * hides it again. The second test stores the flag in prefs and toggles the chat on a freshly
 * started MainActivity.
 */
package com.valbedor.activities;

import android.Manifest;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbedor.StandInTest;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.ConfigKey;
import com.valbedor_demo_v3.R;

import app.config.SessionHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat sheet with the configuration's CHAT_SHOW_ONLINE served on: the device check keeps it
 * off, the price screen offers it.
 */
public class ChatSheetTest extends StandInTest {

    @Test
    public void servedChatOpensAndClosesOnThePriceScreen() {
        server.configure("CDON", "Android", "CHAT_SHOW_ONLINE", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // SessionHolder's fields are static, so an earlier test in the same run could leave a
        // token or ids behind; clearing them makes the welcome flow start without a session.
        SessionHolder.accessToken = SessionHolder.subscriberProductId = SessionHolder.udi = null;
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 14404297, 0, 0);
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.beginBT).performClick();
        // The intent WelcomeActivity started is reused to build the check, so its extras reach
        // CheckingDeviceActivity.
        CheckingDeviceActivity checking = Robolectric.buildActivity(CheckingDeviceActivity.class, waitForStarted(CheckingDeviceActivity.class)).setup().get();
        assertEquals(View.GONE, checking.findViewById(R.id.clickeble_chat_layout).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup().get();
        View chatButton = main.findViewById(R.id.clickeble_chat_layout);
        waitFor("the chat button", () -> shown(main) instanceof TradeInEstimateFragment && chatButton.getVisibility() == View.VISIBLE);
        // A press at (10, 10) at 0 ms and a release at the same point at 50 ms share down time 0,
        // so they form one gesture through the button's touch dispatch rather than performClick.
        chatButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chatButton.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("the open chat", () -> main.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // The chat page is the first child of recycler_layout, and its shadow records the last URL
        // it loaded.
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.recycler_layout)).getChildAt(0);
        assertEquals(ApiConfig.chatUrl, shadowOf(page).getLastLoadedUrl());

        main.findViewById(R.id.closeChat).performClick();
        // The sheet behaviour must reach STATE_HIDDEN, and the sheet view itself must also be GONE
        // while the button shows again.
        waitFor("the closed chat", () -> main.sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertEquals(View.GONE, main.findViewById(R.id.chat_bottom_sheet).getVisibility());
        assertEquals(View.VISIBLE, chatButton.getVisibility());
    }

    /**
     * A screen that keeps the chat off (MainActivity until the price screen offers it) leaves the
     * hub's tabs nothing to show or hide, whatever the stored configuration says.
     */
    @Test
    public void chatKeptOffIgnoresTheTabsWhenServedOn() {
        // The flag goes into prefs under the key's string form before MainActivity starts, rather
        // than being served.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(RuntimeEnvironment.getApplication(), String.valueOf(ConfigKey.CHAT_SHOW_ONLINE), "true");
        MainActivity main = MainActivityTest.startMain();
        // Turning the chat off and then on again must still leave the button GONE on this screen.
        main.setChatVisible(false);
        main.setChatVisible(true);
        assertEquals(View.GONE, main.findViewById(R.id.clickeble_chat_layout).getVisibility());
    }
}
