/*
 * Runs the display test. The start button resets the cycle state and posts one shared
 * ColorCycleRunnable on a main-thread handler. That runnable and the answer listeners reach this
 * fragment's package fields through their owner. Every run ends in finishStep, either from an
 * answer or from skip (onRefresh); finishStep removes pending colour steps before the test is
 * marked done. onDestroyView removes them as well, so no colour step runs once the view is gone.
 */
package com.valbedor.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.callback.TripleCallback;
import app.chat.BaseFragment;
import app.listener.noop.TestController;

/**
 * Display test (55): the screen fills with five colours in turn (ColorCycleRunnable), then the user
 * says whether every colour filled the screen.
 */
public class DisplayTestFragment extends BaseFragment implements ActionCallback {

    /**
     * colorIndex indexes these five colours, and startColorCycle resets it to 0.
     */
    final int[] colorIds = {R.color.RedColor, R.color.green, R.color.colorPrimary, R.color.white, R.color.Black};
    /**
     * The main looper makes each colour step run on the UI thread, where it may change views.
     */
    final Handler colorHandler = new Handler(Looper.getMainLooper());
    /**
     * This single instance is kept because removeCallbacks only cancels posts of the same Runnable
     * object.
     */
    Runnable cycleRunnable;
    int colorIndex;
    boolean colorDone;
    boolean isBusy;
    boolean buttonsShown;
    boolean isPassed;
    boolean started;
    /**
     * Set when the user skips the whole display test (DisplaySkipClickListener).
     */
    static boolean skipAll;
    IndexToggleCallback callback;
    View colorView, buttonLayout, retryLayout;
    Button leftButton, rightButton;
    TripleCallback tripleCallback;
    AppPrefs prefs;
    Context context;
    MainActivity mainActivity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_display_test, container, false);
        context = getActivity();
        mainActivity = (MainActivity) getActivity();
        callback = mainActivity;
        prefs = AppPrefs.getInstance(context);
        tripleCallback = TestController.getInstance(context);
        colorView = rootView.findViewById(R.id.displayColor);
        buttonLayout = rootView.findViewById(R.id.displayStart);
        retryLayout = rootView.findViewById(R.id.displayAnswer);
        leftButton = rootView.findViewById(R.id.displayNoBT);
        rightButton = rootView.findViewById(R.id.displayYesBT);
        cycleRunnable = new ColorCycleRunnable(this);
        rootView.findViewById(R.id.displayStartBT).setOnClickListener(v -> startColorCycle());
        mainActivity.setActionButton(R.string.textSkip, true);
        // The test is marked as started (false) here and as finished (true) in finishStep.
        updateTestState(mainActivity, false, 55, this);
        return rootView;
    }

    /**
     * All cycle state is reset on each start, so a retry begins again from the first colour.
     */
    void startColorCycle() {
        isBusy = true;
        colorDone = false;
        colorIndex = 0;
        // false hides the start layout and shows the colour view for the cycle.
        toggleTestLayout(false);
        colorHandler.post(cycleRunnable);
    }

    /**
     * The colour fills the screen while the cycle runs, the start text otherwise.
     */
    void toggleTestLayout(boolean showButtons) {
        buttonLayout.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        colorView.setVisibility(showButtons ? View.GONE : View.VISIBLE);
    }

    /**
     * A colour is on: the skip button stays off while the colours fill the screen.
     */
    void nextColorStep() {
        mainActivity.setSkipVisible(R.string.textSkip, false);
    }

    void stopColorCycle() {
        colorHandler.removeCallbacks(cycleRunnable);
    }

    void finishStep() {
        // The cycle is stopped first, so no queued colour step changes the screen after the test
        // completes.
        stopColorCycle();
        updateTestState(mainActivity, true, 55, this);
        completeTest(mainActivity, false);
    }

    /**
     * Skip: the test is recorded as skipped.
     */
    @Override
    public void onRefresh() {
        // Skip records -1 for test 55, then ends the test the same way an answer does.
        TestController.getInstance(context).recordResult(-1, 55);
        finishStep();
    }

    @Override
    public void onDestroyView() {
        // Pending colour steps are removed before the view is torn down, since they touch its
        // views.
        stopColorCycle();
        super.onDestroyView();
    }
}
