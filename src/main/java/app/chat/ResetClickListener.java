/*
 * On click, it reports true with code 23 through the first callback, if there is one. It then
 * removes the fragment in R.id.container and pops the back stack.
 */
package app.chat;

import android.view.View;

import app.callback.ToggleCallback;

import androidx.fragment.app.FragmentTransaction;

import com.valbedor_demo_v3.R;

class ResetClickListener implements View.OnClickListener {

    final BaseFragment host;
    final ToggleCallback[] callbacks;

    ResetClickListener(BaseFragment host, ToggleCallback[] callbacks) {
        this.host = host;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null or empty array skips the report. A callback that throws is printed and does
            // not stop the removal below.
            if (callbacks != null && callbacks.length > 0) {
                callbacks[0].onResult(true, 23);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // The removal is skipped when the host is not attached to an activity.
            if (host.getActivity() != null) {
                FragmentTransaction fragmentTransaction = host.getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove
                        (host.getFragmentManager().findFragmentById(R.id.container));
                fragmentTransaction.commit();
                host.getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
