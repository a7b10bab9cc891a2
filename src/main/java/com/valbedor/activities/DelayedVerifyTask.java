/*
 * Deferred step that makes the owning callback's WelcomeActivity refresh its content with true.
 */
package com.valbedor.activities;

class DelayedVerifyTask implements Runnable {

    final VerifyCallback owner;

    DelayedVerifyTask(VerifyCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        this.owner.activity.refreshContent(true);
    }
}
