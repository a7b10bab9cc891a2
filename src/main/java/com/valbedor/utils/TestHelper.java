package com.valbedor.utils;

import android.app.Activity;
import android.content.Context;

/**
 * What a sensor test screen holds on to while it runs: the prefs, its context and its activity.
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
