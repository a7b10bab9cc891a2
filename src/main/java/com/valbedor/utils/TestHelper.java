package com.valbedor.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Helper a manual test screen builds with its prefs, context and host activity (the visual checks
 * and the sensor tests); it keeps them for the screen.
 */
public class TestHelper {

    final AppPrefs prefs;
    final Context context;
    final Activity activity;

    public TestHelper(AppPrefs prefs, Context context, Activity activity) {
        this.prefs = prefs;
        this.context = context;
        this.activity = activity;
    }
}
