/*
 * Builds an IntentFilter for the ACTION_CLOSE_SYSTEM_DIALOGS broadcast and keeps it, with the
 * given context, in private fields.
 */
package app.sensor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DialogCloseReceiver {
    private Context context;
    private IntentFilter closeDialogFilter;

    public DialogCloseReceiver(Context context) {
        this.context = context;
        closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
}
