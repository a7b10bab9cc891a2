/*
 * Declares one callback that receives a boolean, a String and an int together.
 */
package app.callback;

public interface TripleCallback {
    void onTriple(boolean flag, String data, int num);
}
