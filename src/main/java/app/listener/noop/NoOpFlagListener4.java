package app.listener.noop;

import app.callback.IndexToggleCallback;

/**
 * A no-op implementation of IndexToggleCallback.
 */
class NoOpFlagListener4 implements IndexToggleCallback {

    @Override
    public void onIndexToggled(int index, boolean flag) {
    }

}
