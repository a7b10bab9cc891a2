/*
 * Handles the Branch SDK's session-start result for the splash screen. When the referring link
 * carries the online referral-code query parameter, its trimmed value is saved as the temporary QR
 * referral code. Every outcome (success, SDK error or an exception while parsing) ends in
 * continueLaunch, so the launch goes on whether or not a link was read.
 */
package com.valbedor.activities;

import android.net.Uri;

import app.config.Constants;

import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

import java.util.Set;

import org.json.JSONObject;

class BranchLinkCallback implements io.branch.referral.Branch.BranchReferralInitListener {

    final SplashActivity activity;

    BranchLinkCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, io.branch.referral.BranchError error) {
        if (error == null) {
            try {
                Logger.debug("branch data::", referringParams.toString());
                if (referringParams.has("~referring_link")) {
                    Uri uri = Uri.parse(referringParams.optString("~referring_link"));
                    Set<String> set = uri.getQueryParameterNames();
                    // A link without a query gives an empty set, so nothing is read. An opaque URI
                    // makes getQueryParameterNames throw, and the catch still calls
                    // continueLaunch.
                    if (set != null && set.size() > 0 && set.contains(Constants.onlineRefCodeKey)) {
                        String referralCode = uri.getQueryParameter(Constants.onlineRefCodeKey).trim();
                        // A value that is blank after trimming leaves any code already stored
                        // untouched.
                        if (!referralCode.equalsIgnoreCase("")) {
                            AppPrefs.getInstance(activity).putString(activity, Constants.tempQrRefCodeKey, referralCode);
                        }
                    }
                }
                Logger.info("BRANCHMAGIC", "ERROE NULL");
                activity.continueLaunch();
            } catch (final Exception e) {
                Logger.info("BRANCHMAGIC", "EXCEPTION");
                activity.continueLaunch();
                e.printStackTrace();
            }
        }//no error
        else {
            Logger.error("BRANCH SDK", error.getMessage());
            Logger.info("BRANCHMAGIC", "ERROE");
            activity.continueLaunch();
        }
    }
}
