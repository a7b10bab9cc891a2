/*
 * Passes any plain result straight to CameraTestFragment.handleResult, ignoring pass and testId.
 * The detailed result with a stage is ignored.
 */
package com.valbedor.fragments;

import app.callback.ToggleCallback;

class PlaybackStateListener implements ToggleCallback {
    final CameraTestFragment owner;

     PlaybackStateListener(CameraTestFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onResult(boolean pass, int testId) {
            owner.handleResult();

        }

        @Override
        public void onResultDetailed(boolean pass, int testId, int stage) {

        }
    }
