package app.chat;

import android.view.View;

import app.callback.ToggleCallback;

import b.j.a.D;

import com.valbedor_demo_v3.R;

class ResetClickListener implements View.OnClickListener {

    final BaseFragment host;
    final ToggleCallback[] sheets;

    ResetClickListener(BaseFragment host, ToggleCallback[] sheets) {
        this.host = host;
        this.sheets = sheets;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the first callback is told, with code 23; null or empty arrays are skipped.
            if (sheets != null && sheets.length > 0) {
                sheets[0].onResult(true, 23);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Removes the current container fragment and runs the pending transaction at once.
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

    }
}
