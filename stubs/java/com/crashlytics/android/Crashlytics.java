// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:
// crashlytics), a crash-report service: it is retired and its repository is not served here. This
// kit writes uncaught crashes to android.util.Log instead of sending them to a server.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static boolean handlerInstalled;

    public Crashlytics() {
    }

    /**
     * Logs every uncaught exception, then hands it to the handler that was there before, so the
     * app still crashes as it would without this kit. Installed once per process, however often
     * the kit is started.
     */
    @Override
    protected void start(Context context, boolean debuggable) {
        synchronized (Crashlytics.class) {
            if (handlerInstalled) {
                return;
            }
            handlerInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "Uncaught exception on thread " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
