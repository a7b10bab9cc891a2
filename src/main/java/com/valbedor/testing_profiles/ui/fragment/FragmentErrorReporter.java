package com.valbedor.testing_profiles.ui.fragment;

import androidx.fragment.app.Fragment;

import com.valbedor.utils.Logger;

/**
 * Logs an exception caught by a screen's helper, with where it was caught and the screen it was
 * caught for (none when null).
 */
public class FragmentErrorReporter {

    final Fragment fragment;

    public FragmentErrorReporter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void report(Exception e, String where) {
        // The tag is the class name, a dot, then where, such as "ProfileTestFragment.onResume".
        // The exception is logged as its string form, without a stack trace.
        Logger.logError(fragment == null ? where : fragment.getClass().getSimpleName() + "." + where, String.valueOf(e));
    }
}
