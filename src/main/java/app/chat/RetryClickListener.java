package app.chat;

import android.content.DialogInterface;

import com.valbedor.fragments.AccelerometerTestFragment;
import com.valbedor.fragments.TestFragment;
import com.valbedor_demo_v3.R;

class RetryClickListener implements DialogInterface.OnClickListener {

    final RequestErrorDialog holder;
    RetryClickListener(RequestErrorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing first means only one delayed retry is pending at a time.
        holder.fragment.handler.removeCallbacks(holder.fragment.retryRunnable);
        holder.fragment.handler.postDelayed(holder.fragment.retryRunnable, holder.retryDelay);
        // Request code 160 skips the plain retry callback.
        if (holder.requestCode != 160) {
            holder.callback.runTest
                    (holder.requestCode);
        }
        // Both checks look at currentFragment, but the cast uses the fragment now in the
        // container, so the two must match or the cast throws.
        if (holder.fragment.currentFragment instanceof AccelerometerTestFragment) {
            ((AccelerometerTestFragment) holder.fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container)).resumeSensor();
        }
        if (holder.fragment.currentFragment instanceof TestFragment) {
            TestFragment fragment = ((TestFragment) holder.fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container));
            holder.callback.showFragment
                    (holder.requestCode, fragment);
        }
    }
}
