/*
 * Tells the controller that the screen is on, together with screenId, in two cases: on a screen-on
 * broadcast while ManualTestFragment fills the container, or on user present. It then unregisters
 * itself so that it reports once.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.TripleCallback;

import com.valbedor.activities.MainActivity;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor_demo_v3.R;

/**
 * Listens for user present events
 */
public class UserPresentReceiver extends BroadcastReceiver {
    private TripleCallback controller;
    private int screenId;
    Context activity;

    /**
     * Initializes a new instance of the {@link UserPresentReceiver} class
     */
    public UserPresentReceiver(TripleCallback controller, int screenId, Context activity) {
        this.controller = controller;
        this.screenId = screenId;
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast runs for every broadcast, including screen-off, so the activity passed in must
        // be a MainActivity or this throws ClassCastException.
        MainActivity mContext=(MainActivity)this.activity;
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

        }
        if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {
            // In any other fragment, a screen-on broadcast does nothing and the receiver stays
            // registered.
            if ((mContext.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ManualTestFragment)) {
                this.controller.onTriple(true, Intent.ACTION_SCREEN_ON, this.screenId);
                context.unregisterReceiver(this);
            }
        }

        if ((intent.getAction().equals(Intent.ACTION_USER_PRESENT))) {
            // User present is also reported as ACTION_SCREEN_ON, so the controller cannot tell the
            // two cases apart.
            this.controller.onTriple(true, Intent.ACTION_SCREEN_ON, this.screenId);
            context.unregisterReceiver(this);
        }
    }
}
