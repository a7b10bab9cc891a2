/*
 * Declares one no-argument refresh notification that implementers receive when invoked.
 */
package app.callback;

public interface ActionCallback {
    void onRefresh();
}
