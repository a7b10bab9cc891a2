/*
 * Builds the screen shown for rooted devices and checks that its header has no back button and
 * shows the default English title. Both its finish button and the back key leave it finishing.
 */
package com.valbedor.activities;

import android.view.View;
import android.widget.TextView;

import com.valbedor_demo_v3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Test
    public void headerHidesBackAndFinishEndsTask() {
        // setup runs create, start and resume, so the header views exist before they are read.
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.headerBack).getVisibility());
        // Shown before any language's translations are stored.
        assertEquals("This device is rooted", ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
        activity.findViewById(R.id.txt_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesApp() {
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        // Back is pressed directly on the first and only activity, and it must still end up
        // finishing.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
