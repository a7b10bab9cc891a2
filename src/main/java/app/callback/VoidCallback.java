/*
 * Declares one no-argument callback that implementers run when notified.
 */
package app.callback;

public interface VoidCallback {
    void onAction();
}
