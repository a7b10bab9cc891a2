/*
 * Implements the index toggle callback with a method that ignores every call.
 */
package app.listener.noop;

import app.callback.IndexToggleCallback;

class NoopToggleA implements IndexToggleCallback {
    @Override
    public void onIndexToggled(int i, boolean b) {}
}
