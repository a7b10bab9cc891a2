/*
 * Declares one callback that receives a single String of text.
 */
package app.callback;

public interface StringCallback {
    void onText(String text);
}
