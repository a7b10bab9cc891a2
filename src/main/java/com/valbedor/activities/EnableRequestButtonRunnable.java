/*
 * Runs after the delay posted by DebouncedClickListener and re-enables
 * RequestAllPermissionsActivity's request button, reaching it through that listener.
 */
package com.valbedor.activities;

class EnableRequestButtonRunnable implements Runnable {

    final DebouncedClickListener owner;

    EnableRequestButtonRunnable(DebouncedClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.requestButton.setEnabled(true);
    }
}
