/*
 * Declares one callback that receives an int code and a message.
 */
package app.callback;

public interface MessageCallback {
    void onMessage(int code, CharSequence message);
}
