package app.chat;

import android.view.View;

import b.j.a.D;

import com.valbedor.fragments.CameraCaptureFragment;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.MicSpeakerFragment2;
import com.valbedor.fragments.ShippingController;
import com.valbedor_demo_v3.R;

/**
 * Handles the header back press: refresh the header, let the current fragment react, then remove
 * it.
 */
class HeaderClickListener implements View.OnClickListener {

    final BaseFragment host;

    HeaderClickListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        try {
            ((HeaderFragment) host.findFragmentById(R.id.headerContainer)).updateHeader(true);
            b.j.a.h fragment = host.f().d().a(R.id.container);
            if (fragment instanceof ShippingController) {
                ((ShippingController) fragment).onHeaderBack();
            } else if (fragment instanceof MicSpeakerFragment2) {
                ((MicSpeakerFragment2) fragment).onHeaderBack();
            } else if (fragment instanceof CameraCaptureFragment) {
                ((CameraCaptureFragment) fragment).onHeaderBack();
                // The camera fragment handles back itself, so it is not removed here; the other
                // two are still removed below.
                return;
            }


            try {
                if (host.f() != null) {
                    D fragmentTransaction = host.f().d().a();
                    fragmentTransaction.c
                            (host.r().a(R.id.container));
                    fragmentTransaction.a();
                    host.f().d().e();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
