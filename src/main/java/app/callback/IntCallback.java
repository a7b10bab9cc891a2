/*
 * Declares one callback that receives a single int index value.
 */
package app.callback;

public interface IntCallback {
    void onIndex(int index);
}
