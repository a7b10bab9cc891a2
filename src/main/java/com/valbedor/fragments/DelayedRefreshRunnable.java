/*
 * Refreshes the VerifyFragment's tests when run, but only if that fragment is still resumed at
 * that moment.
 */
package com.valbedor.fragments;

class DelayedRefreshRunnable implements Runnable {

    final DiagnosticSyncCallback callback;

    DelayedRefreshRunnable(DiagnosticSyncCallback outer) {
        this.callback = outer;
    }

    public void run() {
        if (callback.owner.isResumed)
            callback.owner.refreshTests();
    }
}
