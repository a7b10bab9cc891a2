/*
 * Declares one callback, onFlag, that receives a single boolean value.
 */
package app.callback;

public interface BooleanCallback {
    void onFlag(boolean flag);
}
