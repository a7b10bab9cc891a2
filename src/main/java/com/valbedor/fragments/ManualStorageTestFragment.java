/*
 * Runs the manual storage check for test 198. createView inflates the layout once, and initViews
 * binds the used, free, read and write rows, registers with the shared TestController and wires
 * the start button. Results arrive as AutomatedTestListModel updates. A pass or a fail toggles the
 * manual test index, hides skip, shows a message and calls finishTest, which marks the test busy
 * and calls completeTest. The lifecycle methods keep the observer registration and the state of
 * test 198 in step, and onRefresh takes the failure path directly.
 */
package com.valbedor.fragments;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbedor.activities.MainActivity;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;

import java.util.Observable;
import java.util.Observer;

/**
 * Screen for test 198; results arrive through the shared TestController as observer updates, and
 * every outcome ends in finishTest.
 */
public class ManualStorageTestFragment extends BaseFragment implements Observer, ActionCallback {
    Button startButton;
    RelativeLayout usedProgress, readProgress, freeProgress, writeProgress;
    ImageView usedStatusIcon, readStatusIcon, freeStatusIcon, writeStatusIcon;
    ScrollView scrollView;
    TextView usedText, freeText, readSpeedText, writeSpeedText;
    AppPrefs appUtils;
    View rootView;
    Context context;
    /**
     * Receives onIndexToggled for appUtils.manualTestIndex, with true once a result arrives and
     * false in onDestroy.
     */
    IndexToggleCallback testStateStore;
    /**
     * Obtained only in initViews, so the lifecycle methods that use it rely on createView having
     * run first.
     */
    TestController testRunner;
    TextView descText;
    /**
     * Set by either outcome of test 198 and by onRefresh; onResume reads it to call finishTest
     * again after the screen returns.
     */
    boolean manualFailed = false;
    MainActivity mainActivity;


    /**
     * Leaves testStateStore null until initViews fills it from the activity.
     */
    public ManualStorageTestFragment() {
    }

    public ManualStorageTestFragment(IndexToggleCallback indexCallback) {
        this.testStateStore = indexCallback;
    }

    /**
     * Runs once per instance because createView calls it only while rootView is null. An exception
     * is printed, and any views not yet bound stay null.
     */
    private void initViews() {
        try {
            // Registers as observer here; onPause and onDestroyView both deregister, so updates
            // stop once paused, and onResume registers again.
            testRunner = TestController.getInstance(getActivity());
            testRunner.addObserver(this);
            // The cast expects the host to be MainActivity; any other host throws here, and the
            // catch below absorbs it.
            mainActivity = (MainActivity) getActivity();
            // A fragment the system recreated through the no-argument constructor takes the
            // callback from the activity, which is what BaseFragment.testScreen passes.
            if (testStateStore == null) testStateStore = mainActivity;
            // Skip stays visible until update receives a result for 198 and hides it.
            mainActivity.setSkipVisible(R.string.textSkip, true);
            scrollView = (ScrollView) rootView.findViewById(R.id.specific_layout);
            usedText = (TextView) rootView.findViewById(R.id.used);
            usedProgress = (RelativeLayout) rootView.findViewById(R.id.used_progress);
            usedStatusIcon = (ImageView) rootView.findViewById(R.id.used_status);
            freeText = (TextView) rootView.findViewById(R.id.free);
            freeProgress = (RelativeLayout) rootView.findViewById(R.id.free_progress);
            freeStatusIcon = (ImageView) rootView.findViewById(R.id.free_staus);
            readProgress = (RelativeLayout) rootView.findViewById(R.id.read_progress);
            readSpeedText = (TextView) rootView.findViewById(R.id.read_speed);
            readStatusIcon = (ImageView) rootView.findViewById(R.id.read_status);
            writeProgress = (RelativeLayout) rootView.findViewById(R.id.write_progress);
            writeSpeedText = (TextView) rootView.findViewById(R.id.write_speed);
            writeStatusIcon = (ImageView) rootView.findViewById(R.id.write_status);
            startButton = (Button) rootView.findViewById(R.id.start_BT);
            descText = (TextView) rootView.findViewById(R.id.desc);

            // Marks test 198 as not busy with this fragment as callback; onPause and
            // finishTest pass true and null instead.
            updateTestState(context, false, 198, this);
            startButton.setOnClickListener(new StorageStartClickListener(this));


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * resetViews and onPause clear every pending callback and message on these four handlers, so
     * steps queued on them stop when the screen resets or pauses.
     */
    Handler usedStepHandler = new Handler();
    Handler freeStepHandler = new Handler();
    Handler writeStepHandler = new Handler();
    Handler readStepHandler = new Handler();

    /**
     * Returns the screen to its starting layout: description and button shown, button enabled,
     * texts emptied, status icons and progress rows hidden.
     */
    private void resetViews() {
        try {
            descText.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            startButton.setEnabled(true);
            usedStepHandler.removeCallbacksAndMessages(null);
            freeStepHandler.removeCallbacksAndMessages(null);
            writeStepHandler.removeCallbacksAndMessages(null);
            readStepHandler.removeCallbacksAndMessages(null);
            usedText.setText("");
            freeText.setText("");
            readSpeedText.setText("");
            writeSpeedText.setText("");

            usedStatusIcon.setVisibility(View.GONE);
            readStatusIcon.setVisibility(View.GONE);
            freeStatusIcon.setVisibility(View.GONE);
            writeStatusIcon.setVisibility(View.GONE);

            usedProgress.setVisibility(View.GONE);
            readProgress.setVisibility(View.GONE);
            freeProgress.setVisibility(View.GONE);
            writeProgress.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        testRunner.deleteObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {

            usedStepHandler.removeCallbacksAndMessages(null);
            freeStepHandler.removeCallbacksAndMessages(null);
            writeStepHandler.removeCallbacksAndMessages(null);
            readStepHandler.removeCallbacksAndMessages(null);
            testRunner.deleteObserver(this);
            updateTestState(context, true, 198, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        updateTestState(context, true, 198, this);
        resetViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // java.util.Observable ignores an observer it already holds. On the first resume after
        // initViews this call therefore adds nothing, and after a pause it registers again.
        testRunner.addObserver(this);
        updateTestState(context, false, 198, this);
        if (manualFailed) {
            finishTest();
        }
    }


    @Override
    public void onDestroy() {
        // Clears the manual test index before the fragment goes away, undoing the true set in
        // update.
        testStateStore.onIndexToggled(appUtils.manualTestIndex, false);
        super.onDestroy();
    }

    /**
     * Keeps rootView across view recreation, so later calls return the same view without inflating
     * again. An exception here returns null instead of a view.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_manual_storage_test, null);
                appUtils = AppPrefs.getInstance(getActivity());
                context = getActivity();
                initViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return rootView;
    }

    /**
     * Treated as a failed manual run: it sets the flag, shows the failure text and finishes.
     */
    @Override
    public void onRefresh() {


        manualFailed = true;
        appUtils.showMessage(context, getResources().getString(R.string.txtManualFail));
        finishTest();


    }


    public void scrollToTop() {
        try {
            scrollViewToTop(scrollView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Clears the callback while marking test 198 busy, then always hands control back through
     * completeTest with false, whatever the outcome was.
     */
    public void finishTest() {
        try {
            updateTestState(context, true, 198, null);
            MainActivity activity = (MainActivity) getActivity();
            // The flag and the failure message apply only when Constants.skipChecks is on; the run
            // goes on either way.
            if (Constants.skipChecks) {
                manualFailed = true;
                appUtils.showMessage(context, getResources().getString(R.string.txtManualFail));

            }
            completeTest(activity, false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        // The cast expects every notification payload to be an AutomatedTestListModel. Other test
        // ids, and success values other than 1 or 0, match neither branch and are ignored.
        AutomatedTestListModel testModel = (AutomatedTestListModel) data;
        if (testModel.getTest_id() == 198 && testModel.getIsTestSuccess() == 1) {
            // Set on success too, so onResume re-runs finishTest in either case.
            manualFailed = true;
            // The index is toggled true on both outcomes; only the message differs.
            testStateStore.onIndexToggled(appUtils.manualTestIndex, true);
            mainActivity.setSkipVisible(R.string.textSkip, false);
            // A pass shows the text stored in preferences, while a fail uses the string resource.
            appUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
            finishTest();
        } else if (testModel.getTest_id() == 198 && testModel.getIsTestSuccess() == 0) {
            manualFailed = true;
            testStateStore.onIndexToggled(appUtils.manualTestIndex, true);
            mainActivity.setSkipVisible(R.string.textSkip, false);
            appUtils.showMessage(context, getResources().getString(R.string.txtManualFail));
            finishTest();
        }
    }
}
