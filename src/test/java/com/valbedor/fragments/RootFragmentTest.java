/*
 * Checks that WelcomeActivity shows RootFragment in its container when
 * ManualTestFragment.requested is set, and that the fragment's back button removes it while the
 * activity keeps running.
 */
package com.valbedor.fragments;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valbedor.StandInTest;
import com.valbedor.activities.WelcomeActivity;
import com.valbedor_demo_v3.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RootFragmentTest extends StandInTest {

    @Test
    public void requestedManualTestShowsRootOnWelcomeUntilItsBackButton() {
        // The flag is static, so the finally block resets it; otherwise later tests would also
        // open on RootFragment.
        ManualTestFragment.requested = true;
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Fragment root = welcome.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(root instanceof RootFragment);
            root.getView().findViewById(R.id.rootBackBT).performClick();
            // Runs the removal posted by the click before the container is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(welcome.getSupportFragmentManager().findFragmentById(R.id.container));
            assertFalse(welcome.isFinishing());
        } finally {
            ManualTestFragment.requested = false;
        }
    }
}
