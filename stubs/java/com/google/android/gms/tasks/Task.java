// Stand-in for Google Play services' reCAPTCHA, which can't run here: the part of the Tasks API
// (com.google.android.gms.tasks.Task, from play-services-tasks) that the reCAPTCHA result is read
// through. Only the members the app calls.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * The result of an asynchronous call. Listeners added with an Activity run on the main thread.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);
}
