package app.chat;

import android.app.AlertDialog;
import android.content.Context;

import com.valbedor.fragments.TestFragment;
import com.valbedor_demo_v3.R;

import app.listener.noop.TestController;

/**
 * The "request failed" question on a test screen: Retry (RetryClickListener) runs the test with
 * requestCode again and restarts the screen's wait after retryDelay; Cancel (CancelClickListener)
 * gives the test up.
 */
public class RequestErrorDialog {

    final TestController callback;
    final TestFragment fragment;
    final int requestCode;
    final long retryDelay;

    public RequestErrorDialog(TestFragment fragment, int requestCode, long retryDelay) {
        // The controller is looked up from the fragment's activity, so the fragment must be
        // attached when this is constructed.
        this.callback = TestController.getInstance(fragment.getActivity());
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.retryDelay = retryDelay;
    }

    public AlertDialog show(Context context, CharSequence message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.retest, new RetryClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .setCancelable(false)
                .show();
    }
}
