/*
 * Holds a verification result: a success flag, an APK package name and a challenge timestamp.
 */
package com.valbedor.models;

public class RecaptchaVerifyResponse {

    boolean success;
    String apk_package_name;
    /**
     * Kept as a raw String; nothing here parses it into a date or time.
     */
    String challenge_ts;

    public String getApk_package_name() {
        return apk_package_name;
    }

    public String getChallenge_ts() {
        return challenge_ts;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setApk_package_name(String apk_package_name) {
        this.apk_package_name = apk_package_name;
    }

    public void setChallenge_ts(String challenge_ts) {
        this.challenge_ts = challenge_ts;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
