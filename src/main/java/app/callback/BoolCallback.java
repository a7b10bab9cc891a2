/*
 * Declares one callback that passes a single changed boolean state.
 */
package app.callback;

public interface BoolCallback {
    void onBoolChanged(boolean state);
}
