/*
 * Declares two callbacks: a saved flag with button, and that plus an icon resource.
 */
package app.callback;

public interface ToggleCallback {
    void onResult(boolean savedOnline, int button);
    void onResultDetailed(boolean savedOnline, int button, int iconRes);
}
