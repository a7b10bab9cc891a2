// Stand-in for Google Play services' reCAPTCHA, which can't run here: the Tasks API's
// com.google.android.gms.tasks.OnFailureListener (play-services-tasks).
package com.google.android.gms.tasks;

/**
 * Called when a Task fails with an exception.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
