// Stand-in for Fabric's io.fabric.sdk.android.Kit (io.fabric.sdk.android:fabric). Fabric and its
// Crashlytics crash-report service are retired, and their repository is not served here.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * A component that Fabric.with starts.
 */
public abstract class Kit {

    /**
     * Called by Fabric.with with the application context.
     */
    protected abstract void start(Context context, boolean debuggable);
}
