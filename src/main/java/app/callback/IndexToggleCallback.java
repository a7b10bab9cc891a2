/*
 * Declares one callback that receives an index and its boolean state.
 */
package app.callback;

public interface IndexToggleCallback {
    void onIndexToggled(int index, boolean state);
}
