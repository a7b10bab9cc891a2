/*
 * Runnable that reports the outcome of a face-detection step for the audio fragment. It toggles
 * the current test index on the fragment's callback, shows the passed or failed message, and
 * reports through the test controller. Progress is dismissed at the end on both paths.
 */
package com.valbedor.fragments;

import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

class FaceDetectionCallback implements Runnable {
    /**
     * Unboxed in run, so it must not be null or run throws NullPointerException.
     */
    final Boolean passed;
    final AudioFragment fragment;

    FaceDetectionCallback(AudioFragment audioFragment, Boolean passed) {
        this.fragment = audioFragment;
        this.passed = passed;
    }

    @Override
    public void run() {
        // The callback is optional; when it is set, the index in AppPrefs.testIndex is marked
        // toggled.
        if (this.fragment.indexCallback != null) {
            this.fragment.indexCallback.onIndexToggled(AppPrefs.testIndex, true);
        }
        boolean status = true;
        if (this.passed.booleanValue()) {
            // Errors while showing the message are caught, so the result is still reported and
            // progress is dismissed.
            try {
                this.fragment.prefs.showMessage(this.fragment.activity, AppPrefs.getInstance(this.fragment.getActivity()).getPassedText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.fragment.testController.onTriple(status, "FaceDetection", 64);
            Logger.debug("nextpressssss", "finishcallBack");
            this.fragment.dismissProgress();
            return;
        }
        try {
            this.fragment.prefs.showMessage(this.fragment.getActivity(), AppPrefs.getInstance(this.fragment.getActivity()).getFailedText());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The failed path reports false with the same name and code as the passed path.
        status = false;
        this.fragment.testController.onTriple(status, "FaceDetection", 64);
        Logger.debug("nextpressssss", "finishcallBack");
        this.fragment.dismissProgress();
    }
}
