// Stand-in for Google Play services' reCAPTCHA, which can't run here: the Tasks API's
// com.google.android.gms.tasks.TaskCompletionSource (play-services-tasks), with which the
// reCAPTCHA stand-in completes the Task it returns.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a Task and completes it once, with a result or an exception. Listeners are called on the
 * main looper, also those added after the task completed.
 */
public class TaskCompletionSource<TResult> {
    private final CompletionTask<TResult> task = new CompletionTask<>();

    public TaskCompletionSource() {
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    /**
     * A null exception is not rejected in this stub: it completes the task as a success with a
     * null result, where Play services throws.
     */
    public void setException(Exception e) {
        task.complete(null, e);
    }

    private static final class CompletionTask<TResult> extends Task<TResult> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
        private final List<OnFailureListener> failureListeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        synchronized void complete(TResult result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            for (OnSuccessListener<? super TResult> listener : successListeners) {
                dispatch(listener);
            }
            for (OnFailureListener listener : failureListeners) {
                dispatch(listener);
            }
            successListeners.clear();
            failureListeners.clear();
        }

        /**
         * The activity argument is ignored in this stub, by both add methods, so a listener stays
         * registered and runs even after that activity stops; Play services removes
         * Activity-scoped listeners in onStop.
         */
        @Override
        public synchronized Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
            if (complete) {
                dispatch(listener);
            } else {
                successListeners.add(listener);
            }
            return this;
        }

        @Override
        public synchronized Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
            if (complete) {
                dispatch(listener);
            } else {
                failureListeners.add(listener);
            }
            return this;
        }

        private void dispatch(OnSuccessListener<? super TResult> listener) {
            if (exception == null) {
                final TResult value = result;
                mainHandler.post(() -> listener.onSuccess(value));
            }
        }

        private void dispatch(OnFailureListener listener) {
            if (exception != null) {
                final Exception error = exception;
                mainHandler.post(() -> listener.onFailure(error));
            }
        }
    }
}
