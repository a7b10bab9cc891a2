/*
 * Handles the header's back click. It refreshes the header fragment and lets three test fragment
 * types react to going back. For all but the camera fragment, it then removes the current
 * container fragment and pops the back stack.
 */
package app.chat;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.valbedor.fragments.CameraCaptureFragment;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.MicSpeakerFragment;
import com.valbedor.fragments.VolumeButtonsTestFragment;
import com.valbedor_demo_v3.R;

class HeaderClickListener implements View.OnClickListener {

    final BaseFragment host;

    HeaderClickListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        try {
            ((HeaderFragment) host.findFragmentById(R.id.headerContainer)).updateHeader(true);
            androidx.fragment.app.Fragment fragment = host.getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof VolumeButtonsTestFragment) {
                ((VolumeButtonsTestFragment) fragment).onHeaderBack();
            } else if (fragment instanceof MicSpeakerFragment) {
                ((MicSpeakerFragment) fragment).onHeaderBack();
            } else if (fragment instanceof CameraCaptureFragment) {
                ((CameraCaptureFragment) fragment).onHeaderBack();
                // CameraCaptureFragment handles back on its own, so the removal below is skipped
                // for it.
                return;
            }


            try {
                // The removal is skipped when the host is detached; a failure is printed and does
                // not undo the header update.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
