/*
 * Declares one callback, onFlagSet, that receives a single boolean.
 */
package app.callback;

public interface FlagCallback {
    void onFlagSet(boolean flag);
}
