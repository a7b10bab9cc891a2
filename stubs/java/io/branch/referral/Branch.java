// Stand-in for Branch's io.branch.referral.Branch (io.branch.sdk.android:library). Branch is a
// deep-link attribution service: the real SDK asks Branch's servers which link opened the app, and
// those can't be reached here. This one hands the link the app was launched with to the listener
// itself, under the same key the real referring params use.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static final String TAG = "BranchSDK";
    private static final String REFERRING_LINK = "~referring_link";

    private static Branch instance;
    private static boolean loggingEnabled;

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /**
     * Null until getAutoInstance has run.
     */
    public static synchronized Branch getInstance() {
        if (instance == null) {
            Log.e(TAG, "Branch instance is not created yet. Make sure you call getAutoInstance(Context).");
        }
        return instance;
    }

    public static void enableLogging() {
        loggingEnabled = true;
    }

    /**
     * Posts the referring params to the listener on the main looper: {"~referring_link": data} for
     * a launching link, empty params without one.
     */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        // Only ~referring_link is set; the real params also carry keys such as
        // +clicked_branch_link.
        JSONObject params = new JSONObject();
        BranchError error = null;
        if (data != null) {
            try {
                params.put(REFERRING_LINK, data.toString());
            } catch (JSONException e) {
                error = new BranchError(e.getMessage());
            }
        }
        if (loggingEnabled) {
            Log.d(TAG, "initSession, referring link: " + data);
        }
        if (callback != null) {
            final JSONObject referringParams = error == null ? params : new JSONObject();
            final BranchError initError = error;
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(referringParams, initError));
        }
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
