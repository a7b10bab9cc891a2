/*
 * Declares one callback that receives a result string, success flag and code.
 */
package app.callback;

public interface ResultCallback {
    void onResult(String result, boolean success, int code);
}
