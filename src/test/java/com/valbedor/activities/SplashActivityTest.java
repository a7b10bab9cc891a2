/*
 * Launches the splash screen by intent. A deep link carrying online_refcode stores the code and
 * moves on to language selection, and a link without it keeps the code already stored. An existing
 * file on one of the su paths sends the launch to the root screen.
 */
package com.valbedor.activities;

import android.content.Intent;
import android.net.Uri;

import com.valbedor.StandInTest;
import com.valbedor.utils.AppPrefs;

import app.config.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends StandInTest {

    /**
     * The paths as loaded, kept per test instance so that restoreSuPaths can put them back after a
     * test replaces the static array.
     */
    private final String[] systemSuPaths = SplashActivity.suPaths;

    @After
    public void restoreSuPaths() {
        SplashActivity.suPaths = systemSuPaths;
    }

    private static Intent launch(String link) {
        // A null link gives a plain MAIN launch; otherwise a VIEW intent carries the link as its
        // data.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void linkWithReferralCodeIsStoredAndLanguageScreenFollows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                launch("valbedor://open?online_refcode=REF100")).setup().get();
        waitForStarted(SelectLanguageActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("REF100", AppPrefs.getInstance(splash).getString(splash, Constants.tempQrRefCodeKey, ""));
    }

    @Test
    public void launchWithoutCodeKeepsStoredCode() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString(RuntimeEnvironment.getApplication(), Constants.tempQrRefCodeKey, "OLD");
        // The link has a query but no online_refcode, so OLD must stay.
        Robolectric.buildActivity(SplashActivity.class, launch("valbedor://open?other=1")).setup();
        waitForStarted(SelectLanguageActivity.class);
        assertEquals("OLD", prefs.getString(RuntimeEnvironment.getApplication(), Constants.tempQrRefCodeKey, ""));
    }

    @Test
    public void rootedDeviceGetsRootScreen() throws Exception {
        File su = File.createTempFile("su-", null);
        su.deleteOnExit();
        // The temp file is listed after a path that does not exist, so reaching RootActivity shows
        // that the check goes past a missing path. deleteOnExit removes the file when the JVM
        // exits.
        SplashActivity.suPaths = new String[]{"/nonexistent/su", su.getPath()};
        Robolectric.buildActivity(SplashActivity.class, launch(null)).setup();
        waitForStarted(RootActivity.class);
    }
}
