/*
 * Runs fingerprint test 57 through the shared TestController: it shows a prompt, starts the test
 * while no busy dialog is up, and observes the controller for results. update() records whether a
 * result passed and, on a pass, posts FingerprintPassedTask to the UI thread; onMessage() handles
 * lockout codes by running FingerprintLockoutTask now and posting FingerprintTimeoutTask 30 s
 * later to prompt and rerun the test. resetFingerprint() closes the test by dropping any pending
 * retry, forcing a pass when Constants.skipChecks is set, and calling completeTest. The view is
 * built once; the observer is added in createView and removed in onDestroyView, which also cancels
 * the running test.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.callback.MessageCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class FingerprintFragment extends BaseFragment implements Observer, MessageCallback, ActionCallback {
    androidx.fragment.app.Fragment currentFragment;
    View rootView;
    Context context;
    MainActivity mainActivity;
    TestController fingerprintHelper;
    TextView statusText;
    StringResolver textHelper;
    com.valbedor.utils.AppPrefs settings;
    /**
     * After a lockout this points to the same Handler as retryHandler; clearing it drops the
     * delayed FingerprintTimeoutTask.
     */
    Handler timeoutHandler;
    LinearLayout fingerprintLayout;
    IconView fingerIcon;
    androidx.fragment.app.FragmentManager fragmentManager;
    Handler retryHandler;
    /**
     * Set from each observed result and forced true by onRefresh and the skip path; onResume reads
     * it to report passed or pending.
     */
    boolean succeeded = false;
    /**
     * While false, onResume replaces the status text with the place-finger prompt.
     */
    boolean paused = false;
    /**
     * Receives the passed or pending state in onResume; it stays null until initViews fills it
     * when the no-argument constructor was used.
     */
    IndexToggleCallback callback;

    public FingerprintFragment() {
    }

    @SuppressLint("ValidFragment")
    public FingerprintFragment(IndexToggleCallback callback) {
        this.callback = callback;
    }

    @TargetApi(28)
    private void initViews() {
        try {
            textHelper = new  StringResolver();
            // Called with false here, and with true from onDestroyView and resetFingerprint.
            updateTestState(getActivity(), false, 57, this, new IndexToggleCallback[0]);
            fingerprintLayout = (LinearLayout) rootView.findViewById(R.id.fingerprintlayout);
            fingerIcon = (IconView) rootView.findViewById(R.id.fingerimgid);
            statusText = (TextView) rootView.findViewById(R.id.txt2);

            mainActivity = (MainActivity) getActivity();
            // A fragment the system recreated through the no-argument constructor takes the
            // callback from the activity, which is what BaseFragment.testScreen passes.
            if (callback == null) callback = mainActivity;
            mainActivity.setActionButton(R.string.textSkip, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            updateTestState(getActivity(), true, 57, null, new IndexToggleCallback[0]);

            fingerprintHelper.deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block, so a failure while removing the observer still lets the running
        // test be cancelled.
        try {
            fingerprintHelper.cancelCurrentTest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops a pending FingerprintTimeoutTask so it cannot fire after the view is gone.
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the running test while the screen is in the background; onResume may start it
        // again.
        fingerprintHelper.cancelCurrentTest();
    }

    @Override
    public void onResume() {

        // API 28 and above use FingerprintManagerCompat, older versions the platform
        // FingerprintManager; the two branches otherwise behave the same.
        if (Build.VERSION.SDK_INT >= 28) {
            // With no enrolled fingerprint only the message is shown and the test is not started.
            if (!androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(getActivity()).hasEnrolledFingerprints()) {
                String instruction = textHelper.resolve(getString(R.string.tagnofingerconfigured), getActivity());
                statusText.setText(instruction);
            } else {
                try {
                    if (!paused) {
                        String instruction = textHelper.resolve(getString(R.string.tagplacefinger), getActivity());
                        statusText.setText(instruction);
                    }
                    // While the busy dialog is visible no test starts, so the test stays idle
                    // until a later onResume.
                    if (busyDialog == null || !busyDialog.isShowing()) {
                        fingerprintHelper.runTest(57);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!((FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE)).hasEnrolledFingerprints()) {
                String instruction = textHelper.resolve(getString(R.string.tagnofingerconfigured), getActivity());
                statusText.setText(instruction);
            } else {
                try {
                    if (!paused) {
                        String instruction = textHelper.resolve(getString(R.string.tagplacefinger), getActivity());
                        statusText.setText(instruction);
                    }

                    if (busyDialog == null || !busyDialog.isShowing()) {
                        fingerprintHelper.runTest(57);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // The state goes to the callback only when a header fragment sits in R.id.headerContainer;
        // after a pass the test is also closed through resetFingerprint.
        HeaderFragment headerScreen = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (headerScreen != null) {
            if (succeeded) {
                callback.onIndexToggled(com.valbedor.utils.AppPrefs.STATE_PASSED, true);
                resetFingerprint();
            } else
                callback.onIndexToggled(com.valbedor.utils.AppPrefs.STATE_PENDING, true);

        }


        super.onResume();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and reused. The observer is registered each time the view is
        // created, as onDestroyView removes it; Observable keeps a single registration.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_manual_fingerprint, null);
            settings = com.valbedor.utils.AppPrefs.getInstance(getActivity());
            context = getActivity();
            // The same controller instance is used to observe, run and cancel the test.
            fingerprintHelper = TestController.getInstance(getActivity(), new Object[]{this});

            initViews();
        }
        fingerprintHelper.addObserver(this);


        return rootView;
    }


    @Override
    public void onMessage(int errorCode, CharSequence message) {

        // 7 and 9 are the fingerprint lockout errors; prompt again after 30 seconds
        if (errorCode == 9 || errorCode == 7) {
            try {
                // The Handler binds to the looper of the calling thread, and a new one is made for
                // each lockout. As timeoutHandler, a result, the reset and onDestroyView drop the
                // pending prompt.
                timeoutHandler = retryHandler = new Handler();
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise.
                getActivity().runOnUiThread(new FingerprintLockoutTask(this));

                if (retryHandler != null)
                    retryHandler.postDelayed(new FingerprintTimeoutTask(this), 30000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Marks a pass without consulting the controller, shows the passed text and closes the
        // test; the next onResume then reports passed.
        succeeded = true;

        fingerIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.fingerprint), false, getActivity());
        settings.showMessage(context, com.valbedor.utils.AppPrefs.getInstance(getActivity()).getPassedText());
        resetFingerprint();
    }


    public void showFingerprintLayout() {
        try {
            showView(fingerprintLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetFingerprint() {

        try {

            updateTestState(context, true, 57, this, new IndexToggleCallback[0]);
            MainActivity activity = ((MainActivity) getActivity());
            // Cancels any pending 30 s retry so it cannot restart a test that is being closed.
            if (timeoutHandler != null)
                timeoutHandler.removeCallbacksAndMessages(null);

            // With skipChecks the running test is cancelled and a pass is shown whatever the
            // controller reported.
            if (Constants.skipChecks) {

                try {
                    fingerprintHelper.cancelCurrentTest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                succeeded = true;

                fingerIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.fingerprint), false, getActivity());
                settings.showMessage(context, com.valbedor.utils.AppPrefs.getInstance(getActivity()).getPassedText());
            }
            // An exception in any earlier step skips this call, as the outer catch does nothing.
            completeTest(activity, false);

        } catch (Exception e) {

        }


    }

    @Override
    public void update(Observable observable, Object data) {

        try {
            AutomatedTestListModel model = (AutomatedTestListModel) data;
            // Data that is not an AutomatedTestListModel throws here and is logged below, leaving
            // succeeded unchanged; any result other than PASSED sets it to false.
            succeeded = model.getIsTestSuccess() == StringResolver.PASSED;

            try {
                // Every result, pass or fail, cancels the pending lockout retry.
                if (timeoutHandler != null)
                    timeoutHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed result only updates succeeded; UI work happens only for a pass.
            if (model.getIsTestSuccess() == StringResolver.PASSED) {
                getActivity().runOnUiThread(new FingerprintPassedTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
