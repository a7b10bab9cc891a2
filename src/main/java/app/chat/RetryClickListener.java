/*
 * Retry button of a RequestErrorDialog. It reschedules the fragment's retryRunnable after
 * retryDelay and reruns the test for the request code unless the code is 160. It then resumes the
 * sensor or reshows the screen depending on the current test fragment.
 */
package app.chat;

import android.content.DialogInterface;

import com.valbedor.fragments.AccelerometerTestFragment;
import com.valbedor.fragments.TestFragment;
import com.valbedor_demo_v3.R;

class RetryClickListener implements DialogInterface.OnClickListener {

    final RequestErrorDialog errorDialog;
    RetryClickListener(RequestErrorDialog errorDialog) {
        this.errorDialog = errorDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing first leaves only one pending retryRunnable, even after repeated clicks.
        errorDialog.fragment.handler.removeCallbacks(errorDialog.fragment.retryRunnable);
        errorDialog.fragment.handler.postDelayed(errorDialog.fragment.retryRunnable, errorDialog.retryDelay);
        if (errorDialog.requestCode != 160) {
            errorDialog.callback.runTest
                    (errorDialog.requestCode);
        }
        // currentFragment decides the branch, but the cast applies to whatever R.id.container
        // holds at that moment.
        if (errorDialog.fragment.currentFragment instanceof AccelerometerTestFragment) {
            ((AccelerometerTestFragment) errorDialog.fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container)).resumeSensor();
        }
        if (errorDialog.fragment.currentFragment instanceof TestFragment) {
            TestFragment fragment = ((TestFragment) errorDialog.fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.container));
            errorDialog.callback.showFragment
                    (errorDialog.requestCode, fragment);
        }
    }
}
