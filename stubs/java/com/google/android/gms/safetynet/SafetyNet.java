// Stand-in for Google Play services' reCAPTCHA (com.google.android.gms.safetynet.SafetyNet, from
// play-services-safetynet), which can't run here: the real one asks Google's servers and shows the
// challenge. This entry point hands out the stand-in client.
package com.google.android.gms.safetynet;

import android.app.Activity;

/**
 * Entry point of the SafetyNet API; only getClient, which the app calls.
 */
public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity);
    }
}
