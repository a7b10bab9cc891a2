/*
 * Declares one callback that receives an Android Intent from its caller.
 */
package app.callback;

import android.content.Intent;

public interface IntentCallback {
    void onIntent(Intent i);
}
