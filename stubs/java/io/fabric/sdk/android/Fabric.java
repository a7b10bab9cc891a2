// Stand-in for Fabric's io.fabric.sdk.android.Fabric (io.fabric.sdk.android:fabric). Fabric and
// its Crashlytics crash-report service are retired, and their repository is not served here. This
// one starts the given kits, which log to android.util.Log instead of reporting to a server.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    static final String TAG = "Fabric";

    private final Context context;
    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Context context, Kit[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Context context, Kit... kits) {
        Builder builder = new Builder(context);
        builder.kits(kits);
        // The kits are started again on every call; the real Fabric keeps its first instance and
        // ignores later calls.
        return with(builder.build());
    }

    /**
     * Starts each kit of the given Fabric.
     */
    public static Fabric with(Fabric fabric) {
        if (fabric == null) {
            throw new IllegalArgumentException("Fabric must not be null.");
        }
        for (Kit kit : fabric.kits) {
            kit.start(fabric.context, fabric.debuggable);
            Log.i(TAG, "Started kit " + kit.getClass().getSimpleName() + (fabric.debuggable ? " (debuggable)" : ""));
        }
        return fabric;
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context appContext = context.getApplicationContext();
            this.context = appContext != null ? appContext : context;
        }

        public Builder kits(Kit... kits) {
            if (kits == null) {
                throw new IllegalArgumentException("Kits must not be null.");
            }
            this.kits = kits.clone();
            return this;
        }

        public Builder debuggable(boolean enabled) {
            this.debuggable = enabled;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
