package com.valbedor.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callback.ActionCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;

import com.valbedor.activities.MainActivity;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Screen of a semi-automatic test (the TEST_ID argument): it tells the user what to do, starts the
 * test in TestController, which waits for the device's event, shows the result when it comes and
 * goes on to the next test. Skip records the test as skipped (-1). This screen waits until the
 * event comes or the user skips; TimerFragment gives up after a while.
 */
public class TestFragment extends BaseFragment implements Observer, ActionCallback {

    public static final String TEST_ID = "test_id";

    int testId;
    boolean testDone;
    TestController controller;
    MainActivity activity;
    AppPrefs prefs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    TextView statusText, valueText;
    /**
     * RequestErrorDialog's Retry: the wait that restarts; the screen that was shown when the
     * request failed; the wait dialog its Cancel hides.
     */
    public Runnable retryRunnable = () -> statusText.setText(instruction());
    public Fragment currentFragment = this;
    public ProgressDialog loader;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_semi_test, container, false);
        // Arguments are required here; a missing TEST_ID reads as 0.
        testId = getArguments().getInt(TEST_ID);
        // The host must be a MainActivity, or the cast throws.
        activity = (MainActivity) getActivity();
        prefs = AppPrefs.getInstance(activity);
        loader = new ProgressDialog(activity);
        AutomatedTestListModel test = new StringResolver().getTest(testId);
        ((ImageView) rootView.findViewById(R.id.semiTestIcon)).setImageResource(test.getResource());
        ((TextView) rootView.findViewById(R.id.semiTestName)).setText(test.getName());
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (header != null) {
            header.setTitle(test.getName(), getClass().getName());
        }
        statusText = rootView.findViewById(R.id.semiTestStatus);
        valueText = rootView.findViewById(R.id.semiTestValue);
        statusText.setText(instruction());
        controller = TestController.getInstance(activity);
        bindViews(rootView);
        activity.setActionButton(R.string.textSkip, true);
        // The observer is added before the test starts, so a result that arrives at once is not
        // missed.
        controller.addObserver(this);
        // Marked with false while the test runs; finishTest marks it with true.
        updateTestState(activity, false, testId, this);
        controller.showFragment(testId, this);
        startTest();
        return rootView;
    }

    /**
     * What the user is to do for the test.
     */
    CharSequence instruction() {
        int index = 0;
        // testId must be in Constants.deviceCodes, and the instruction array follows the same
        // order; an id that is absent runs past the end and throws.
        while (Constants.deviceCodes[index] != testId) {
            index++;
        }
        return getResources().getStringArray(R.array.semiTestInstructions)[index];
    }

    /**
     * The screen's own views, before the test starts.
     */
    void bindViews(View rootView) {
    }

    void startTest() {
        controller.runTest(testId);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The controller reports every test, so only this test's result counts, and only once.
        if (!testDone && data instanceof AutomatedTestListModel && ((AutomatedTestListModel) data).getTest_id() == testId) {
            onResult((AutomatedTestListModel) data);
        }
    }

    /**
     * The test's result: shown, then the next test.
     */
    void onResult(AutomatedTestListModel result) {
        testDone = true;
        // Pending posts, such as a countdown tick, are dropped once the result is in.
        handler.removeCallbacksAndMessages(null);
        // Any value other than PASSED shows as failed.
        statusText.setText(result.getIsTestSuccess() == StringResolver.PASSED ? prefs.getPassedText() : prefs.getFailedText());
        valueText.setText(result.getSensorValue());
        finishTest();
    }

    /**
     * Skip: the test stops waiting and is recorded as skipped.
     */
    @Override
    public void onRefresh() {
        // A skip after the result, or a second skip, does nothing.
        if (testDone) {
            return;
        }
        testDone = true;
        handler.removeCallbacksAndMessages(null);
        // The running test is cancelled before the skip is recorded, so it stops waiting for its
        // event.
        controller.cancelCurrentTest();
        controller.recordResult(-1, testId);
        statusText.setText(prefs.getSkippedText());
        prefs.showResult(activity, prefs.getSkippedText());
        finishTest();
    }

    private void finishTest() {
        activity.setActionButton(R.string.textSkip, false);
        // Skip is turned off before the test is marked done and the next test starts.
        updateTestState(activity, true, testId, this);
        completeTest(activity, false);
    }

    @Override
    public void onDestroyView() {
        // Pending ticks, the observer and the current test are all released, and the state keeps
        // no callback, so nothing reaches this view once it is gone.
        handler.removeCallbacksAndMessages(null);
        controller.deleteObserver(this);
        controller.releaseCurrentTest();
        updateTestState(activity, true, testId, null);
        super.onDestroyView();
    }
}
