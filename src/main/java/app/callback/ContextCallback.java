/*
 * Declares one callback that receives a Context together with an active flag.
 */
package app.callback;

import android.content.Context;

public interface ContextCallback {
    void onContextToggled(Context context, boolean active);
}
