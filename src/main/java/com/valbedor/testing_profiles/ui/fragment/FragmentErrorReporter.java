package com.valbedor.testing_profiles.ui.fragment;

import android.content.Context;
import android.util.Log;

import com.valbedor.ApiController.ApiRequest;
import com.valbedor.utils.Logger;

/**
 * Reports an exception caught in a test step, under the name of the step: to the log, and with a
 * context also to the server's exception log.
 */
public class FragmentErrorReporter {
    private final Context context;

    public FragmentErrorReporter(Context context) {
        this.context = context;
    }

    public void report(Exception e, String where) {
        Logger.error(where, Log.getStackTraceString(e));
        if (context != null) {
            new ApiRequest<>().logApiError(context, where, "", String.valueOf(e.getMessage()));
        }
    }
}
