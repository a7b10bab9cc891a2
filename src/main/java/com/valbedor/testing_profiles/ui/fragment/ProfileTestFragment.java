package com.valbedor.testing_profiles.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AutomatedTestItemAdapter;
import app.adapters.PositionListener;
import app.callback.VoidCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;

import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.TextSpeaker;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Page 0 of the test hub: the automated tests of the session, run one after another through
 * TestController (each check shows a sweep while it runs, then pass or fail, and its result is read
 * aloud), then the automated summary over the hub. A tap on a row runs that check again.
 */
public class ProfileTestFragment extends BaseFragment implements VoidCallback, Observer, PositionListener {

    RecyclerView testListView;
    AutomatedTestItemAdapter adapter;
    ArrayList<AutomatedTestListModel> tests = new ArrayList<>();
    TestController controller;
    /**
     * The check running, its row, and the last row of this run; startRequested holds a start asked
     * for before the page was built.
     */
    AutomatedTestListModel currentTest;
    int currentPosition;
    int lastPosition;
    boolean running;
    /**
     * Only a run over every row opens the summary. Re-running a single row does not.
     */
    boolean fullRun;
    boolean startRequested;
    /**
     * Reads each result aloud: the check's name and statusText.
     */
    TextSpeaker speaker;
    Context speakerContext;
    String statusText = "";
    /**
     * A check that reports nothing within Constants.longTimeoutMs is ended by TimerTimeoutTask.
     */
    final Handler timerHandler = new Handler(Looper.getMainLooper());
    Runnable timerRunnable;
    boolean timerRunning;

    public ProfileTestFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_profile_test, container, false);
        testListView = rootView.findViewById(R.id.automatedTestRv);
        // Every view build replaces the list with the enabled automated tests as stored.
        tests = ManualTestFragment.enabledTests("Automate");
        adapter = new AutomatedTestItemAdapter(getActivity(), tests, this);
        testListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        testListView.setAdapter(adapter);
        speakerContext = getActivity();
        speaker = hub().soundHelper;
        controller = TestController.getInstance(getActivity());
        // The observer is removed in onDestroyView, so results that arrive with no view are not
        // delivered here.
        controller.addObserver(this);
        // A start asked for before the view existed runs now, once adapter and controller are set.
        if (startRequested) {
            onAction();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        controller.deleteObserver(this);
        // The timeout is cancelled before the view goes, so it never fires on a missing page.
        // Clearing running lets a rebuilt view start again.
        stopTimer();
        running = false;
        super.onDestroyView();
    }

    ManualTestFragment hub() {
        return (ManualTestFragment) getParentFragment();
    }

    /**
     * Runs all the automated tests, unless they are running already.
     */
    @Override
    public void onAction() {
        // A null adapter means the view is not built yet. The start is deferred to createView.
        if (adapter == null) {
            startRequested = true;
            return;
        }
        startRequested = false;
        // An empty list runs nothing and leaves the pager unlocked.
        if (running || tests.isEmpty()) {
            return;
        }
        // Five tests run rows 0 to 4.
        run(0, tests.size() - 1);
    }

    @Override
    public void onPositionSelected(int position) {
        // A tap during a run is ignored.
        if (!running) {
            run(position, position);
        }
    }

    /**
     * The results as stored now, when no run is going on.
     */
    public void refresh() {
        // During a run the list holds live results, and currentPosition indexes into it. Reloading
        // it would break that.
        if (adapter == null || running) {
            return;
        }
        tests.clear();
        tests.addAll(ManualTestFragment.enabledTests("Automate"));
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs all the automated tests again.
     */
    public void restart() {
        if (adapter == null) {
            startRequested = true;
            return;
        }
        refresh();
        onAction();
    }

    private void run(int first, int last) {
        running = true;
        // In a one-test list, re-running row 0 also counts as a full run: first 0, last 0, size 1.
        fullRun = first == 0 && last == tests.size() - 1;
        lastPosition = last;
        // The pager stays locked until finishRun, so the page cannot be left mid-run.
        hub().setPagerLocked(true);
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (header != null) {
            header.setLoading(true);
        }
        runTest(first);
    }

    private void runTest(int position) {
        // With first equal to last, the call after the single check ends the run.
        if (position > lastPosition) {
            finishRun();
            return;
        }
        currentPosition = position;
        currentTest = tests.get(position);
        // 3: running, the row shows its sweep.
        currentTest.setIsTestSuccess(3);
        adapter.notifyItemChanged(position);
        // Each check gets a fresh timeout, which update cancels before the next check starts.
        timerRunnable = new TimerTimeoutTask(this);
        timerHandler.postDelayed(timerRunnable, Constants.longTimeoutMs);
        timerRunning = true;
        TestController.getInstance(getActivity(), this).runTest(currentTest.getTest_id());
    }

    /**
     * The result of the running check: shown on its row and read aloud, then the next check.
     */
    @Override
    public void update(Observable observable, Object data) {
        // This ignores results outside a run, data of other types, and results for any test but
        // the one running, such as a late one from an earlier check.
        if (!running || !(data instanceof AutomatedTestListModel)
                || ((AutomatedTestListModel) data).getTest_id() != currentTest.getTest_id()) {
            return;
        }
        stopTimer();
        AutomatedTestListModel result = (AutomatedTestListModel) data;
        // The result object replaces the row's model.
        tests.set(currentPosition, result);
        adapter.notifyItemChanged(currentPosition);
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        // Any result other than PASSED is read as failed.
        statusText = result.getIsTestSuccess() == StringResolver.PASSED ? prefs.getPassedText() : prefs.getFailedText();
        // Posted, so speaking starts after this update returns. The next check starts at once,
        // while the result is still being spoken.
        timerHandler.post(new SpeakResultTask(this, result));
        runTest(currentPosition + 1);
    }

    /**
     * Ends the check with the given result.
     */
    public void completeTest(int testId, int result) {
        // Any result other than PASSED counts as a fail. The message is empty.
        controller.onTriple(result == StringResolver.PASSED, "", testId);
    }

    public void stopTimer() {
        timerHandler.removeCallbacks(timerRunnable);
        timerRunning = false;
    }

    /**
     * After the last check of a full run the automated summary opens over the hub.
     */
    private void finishRun() {
        // Cleared before the summary opens, so taps and refresh work again.
        running = false;
        hub().setPagerLocked(false);
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (header != null) {
            timerHandler.post(new ScreenRefreshTask(this, header));
        }
        if (fullRun) {
            // The summary is added over the container, not swapped in, under the SUMMARY_FRAGMENT
            // tag.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SummaryFragment.newInstance("Automate"), ScreenId.SUMMARY_FRAGMENT.name())
                    .commit();
        }
    }

    /**
     * Next on the automated summary: the header shows what the hub set once the summary is gone.
     */
    public void onSummaryNext() {
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (header != null) {
            // Waits 500 ms before refreshing the header.
            timerHandler.postDelayed(new ScreenDelayedRefreshTask(this, header), 500);
        }
    }

    /**
     * Back leaves this screen.
     */
    public void handleBackPress() {
        removeFragment(R.id.container);
    }
}
