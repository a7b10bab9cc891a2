// Stand-in for Google Play services' reCAPTCHA, which can't run here: the Tasks API's
// com.google.android.gms.tasks.OnSuccessListener (play-services-tasks).
package com.google.android.gms.tasks;

/**
 * Called when a Task completes successfully.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
