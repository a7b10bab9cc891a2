/*
 * Declares one callback taking a boolean status and an int code; LocationService invokes it from
 * reportStatus.
 */
package app.callback;

public interface StatusCallback {
    void onStatus(boolean status, int code);
}
