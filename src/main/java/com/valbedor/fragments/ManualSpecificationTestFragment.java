/*
 * Shows a screen for a manual check reported under code 96 and waits for its result from the
 * shared TestController observable. update acts on a result for code 96 with success 1 or 0: it
 * sets testFailed, toggles the index to STATUS_DONE, shows the passed or fail message and calls
 * finishTest, which clears the callback for code 96 and calls completeTest. onPause and onResume
 * register this fragment for code 96, and onPause also resets the screen. onDestroyView cancels
 * the five handlers' pending steps, removes the observer and clears the callback.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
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

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;
import com.valbedor.activities.MainActivity;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class ManualSpecificationTestFragment extends BaseFragment implements Observer, ActionCallback {

    TextView descText, modelText, resolutionText, mobileOsText, lastBootText, bootTimeText;
    ImageView modelStatusIcon, mobileOsStatusIcon, resolutionStatusIcon, lastBootStatusIcon, uptimeStatusIcon;
    RelativeLayout modelLayout, resolutionLayout, mobileOsLayout, lastBootLayout, uptimeLayout;
    ScrollView scrollView;
    Button startButton;
    View rootView;
    AppPrefs settings;
    TestController testModel;
    MainActivity activity;
    Context context;
    /**
     * Set by any result for code 96, by onRefresh, and by finishTest when Constants.skipChecks is
     * on. onResume checks it, so a result that arrives while the fragment is paused still finishes
     * the test when the fragment comes back.
     */
    boolean testFailed = false;
    /**
     * Receives STATUS_DONE from update. It is set by the one-argument constructor or, when still
     * null, by initViews from the activity.
     */
    IndexToggleCallback listener;
    /**
     * Separate handlers so that resetViews and onDestroyView can drop every pending delayed step with
     * removeCallbacksAndMessages(null).
     */
    Handler resolutionHandler = new Handler(), mobileOsHandler = new Handler(), lastBootHandler = new Handler(), uptimeHandler = new Handler(),
            handler5 = new Handler();

    /*************************************************************************************
     * Default empty constructor
     *************************************************************************************/
    public ManualSpecificationTestFragment() {
    }

    /*************************************************************************************
     * Constructor with the index toggle callback
     *
     * @param toggleCallback the index toggle callback
     *************************************************************************************/
    public ManualSpecificationTestFragment(IndexToggleCallback toggleCallback) {
        this.listener = toggleCallback;
    }

    /************************************************************************************
     * Method to initialize views
     ************************************************************************************/
    private void initViews() {
        try {
            // The observer is registered here and again by createView each time the view is made,
            // and removed in onDestroy and onDestroyView; initViews runs only while rootView is still null.
            testModel = TestController.getInstance(getActivity());
            testModel.addObserver(this);
            activity = (MainActivity) getActivity();
            // A fragment the system recreated through the no-argument constructor takes the
            // listener from the activity, which is what BaseFragment.testScreen passes.
            if (listener == null) listener = activity;
            // setSkipButton gets true here, while onRefresh and update pass false once a result is
            // known.
            activity.setSkipButton(R.string.textSkip, true);
            // findViewById needs rootView, so initViews must follow inflation in createView. If
            // any step here throws, the exception is printed and the fields after it stay null.
            scrollView = rootView.findViewById(R.id.specific_layout);
            descText = rootView.findViewById(R.id.desc);
            modelText = rootView.findViewById(R.id.model);
            resolutionText = rootView.findViewById(R.id.resolution);
            mobileOsText = rootView.findViewById(R.id.mobile_os);
            lastBootText = rootView.findViewById(R.id.lastboot);
            bootTimeText = rootView.findViewById(R.id.boottime);
            startButton = rootView.findViewById(R.id.start_BT);
            modelLayout = rootView.findViewById(R.id.model_layout);
            resolutionLayout = rootView.findViewById(R.id.resolution_layout);
            mobileOsLayout = rootView.findViewById(R.id.mobile_os_layout);
            lastBootLayout = rootView.findViewById(R.id.lastboot_layout);
            uptimeLayout = rootView.findViewById(R.id.uptime_layout);
            modelStatusIcon = rootView.findViewById(R.id.modelStatus);
            mobileOsStatusIcon = rootView.findViewById(R.id.mobile_os_Status);
            resolutionStatusIcon = rootView.findViewById(R.id.resolutionStatus);
            lastBootStatusIcon = rootView.findViewById(R.id.lastboot_Status);
            uptimeStatusIcon = rootView.findViewById(R.id.uptimeStatus);
            startButton.setOnClickListener(new SpecificationStartClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************
     * Method to reset views
     ************************************************************************************/
    private void resetViews() {
        try {
            // Called from onPause: the screen returns to its start state, with the button enabled
            // and every row hidden and empty.
            descText.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            startButton.setEnabled(true);
            // Pending steps are cancelled before the rows are cleared, so none of them can run
            // after the reset and show a row again.
            resolutionHandler.removeCallbacksAndMessages(null);
            mobileOsHandler.removeCallbacksAndMessages(null);
            lastBootHandler.removeCallbacksAndMessages(null);
            uptimeHandler.removeCallbacksAndMessages(null);
            handler5.removeCallbacksAndMessages(null);
            modelText.setText("");
            resolutionText.setText("");
            mobileOsText.setText("");
            lastBootText.setText("");
            bootTimeText.setText("");
            modelLayout.setVisibility(View.GONE);
            modelStatusIcon.setVisibility(View.GONE);
            resolutionLayout.setVisibility(View.GONE);
            resolutionStatusIcon.setVisibility(View.GONE);
            mobileOsLayout.setVisibility(View.GONE);
            mobileOsStatusIcon.setVisibility(View.GONE);
            lastBootStatusIcon.setVisibility(View.GONE);
            lastBootLayout.setVisibility(View.GONE);
            uptimeStatusIcon.setVisibility(View.GONE);
            uptimeLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************
     * Stops observing test updates
     ************************************************************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // deleteObserver also runs in onDestroyView; java.util.Observable ignores a second delete
        // of the same observer.
        testModel.deleteObserver(this);
    }

    /************************************************************************************
     * Clears pending callbacks and stops observing test updates
     ************************************************************************************/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Cancelling every handler here keeps queued steps from reaching views that are being
            // destroyed.
            resolutionHandler.removeCallbacksAndMessages(null);
            mobileOsHandler.removeCallbacksAndMessages(null);
            lastBootHandler.removeCallbacksAndMessages(null);
            uptimeHandler.removeCallbacksAndMessages(null);
            handler5.removeCallbacksAndMessages(null);
            testModel.deleteObserver(this);
            // Passes null as the callback for code 96, as finishTest does, where onPause and
            // onResume pass this fragment.
            updateTestState(context, true, 96, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************
     * Registers this fragment as the test callback and resets the views
     ************************************************************************************/
    @Override
    public void onPause() {
        super.onPause();
        // The fragment stays the callback for code 96 while paused, but resetViews clears the
        // screen, so a started check must be started again after a pause.
        updateTestState(context, true, 96, this);
        resetViews();
    }

    /************************************************************************************
     * Updates the test callback and finishes the test if it has already ended
     ************************************************************************************/
    @Override
    public void onResume() {
        super.onResume();
        // The second argument here is false, where onPause and finishTest pass true.
        updateTestState(context, false, 96, this);
        // A set testFailed means a result, a refresh or skipChecks already ended the test, so
        // finishTest runs again on return.
        if (testFailed) finishTest();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /************************************************************************************
     * Method to inflate views
     *
     * @param inflater  the layout inflater
     * @param container the view group
     * @return the root view
     ************************************************************************************/
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        try {
            // rootView is kept after the first inflation, so later calls skip inflation and
            // initViews and return the same view with its state.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_manual_specification_test, null);
                settings = AppPrefs.getInstance(getActivity());
                context = getActivity();
                initViews();
            }
            // Runs on every call; java.util.Observable skips an observer already in its list, so
            // repeated calls still register this fragment only once.
            testModel.addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure leaves the fragment with no view.
            return null;
        }
        return rootView;
    }

    /************************************************************************************
     * Method to format time duration
     *
     * @param millis the duration in milliseconds
     * @return the duration as days and hh:mm:ss
     ************************************************************************************/
    @SuppressLint("DefaultLocale")
    public String formatDuration(long millis) {
        // Whole days come off first, and the remainder is split into hours, minutes and seconds.
        // For example, 90061000 ms is 1 day plus 3661000 ms, which gives "1Days,01:01:01".
        int days = (int) (millis / (1000 * 60 * 60 * 24));
        millis -= TimeUnit.DAYS.toMillis(days);
        String formattedString = "";
        try {
            // Minutes and seconds are what is left after whole hours and whole minutes: 3661000 ms
            // gives 1 hour, 61 − 60 = 1 minute and 3661 − 3660 = 1 second.
            formattedString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            // Each call also writes the time part to standard output.
            System.out.println(formattedString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // formattedString starts empty, so if formatting throws, only the day part is returned,
        // such as "1Days,".
        return String.valueOf(days) + "Days," + formattedString;
    }

    /************************************************************************************
     * Marks the test as failed and finishes it
     ************************************************************************************/
    @Override
    public void onRefresh() {
        // Any refresh counts as a failed check. The skip button is turned off, start is disabled
        // and testFailed is set before the fail message and finishTest.
        activity.setSkipButton(R.string.textSkip, false);
        startButton.setEnabled(false);
        testFailed = true;
        settings.showMessage(context, getResources().getString(R.string.txtManualFail));
        finishTest();
    }

    /************************************************************************************
     * Method to scroll view to top position
     ************************************************************************************/
    public void scrollToTop() {
        try {
            scrollViewToTop(scrollView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************
     * Method to finish the test
     ************************************************************************************/
    public void finishTest() {
        try {
            // The callback for code 96 is cleared first, so the fragment is no longer registered
            // when the screen completes.
            updateTestState(context, true, 96, null);
            MainActivity mainActivity = (MainActivity) getActivity();
            // When Constants.skipChecks is on, the start button is hidden, and testFailed and the
            // fail message are set regardless of how the test got here.
            if (Constants.skipChecks) {
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                testFailed = true;
                settings.showMessage(context, getResources().getString(R.string.txtManualFail));
            }
            // completeTest is called in every case; pass or fail is reported only through the
            // messages.
            completeTest(mainActivity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************
     * Method called when updated/changes happened on observables
     *
     * @param observable the observable
     * @param data       the object
     ************************************************************************************/
    @Override
    public void update(Observable observable, Object data) {
        // Every notification is cast to AutomatedTestListModel, so TestController must pass only
        // that type. A result for another id, or with a success value other than 1 or 0, is
        // ignored.
        AutomatedTestListModel responseModel = (AutomatedTestListModel) data;
        if (responseModel.getTest_id() == 96 && responseModel.getIsTestSuccess() == 1) {
            // Both outcomes set testFailed and toggle STATUS_DONE, so onResume will finish again;
            // only the message shown differs between this branch and the next.
            testFailed = true;
            listener.onIndexToggled(AppPrefs.STATUS_DONE, true);
            activity.setSkipButton(R.string.textSkip, false);
            settings.showMessage(context, getResources().getString(R.string.TestPassed));
            finishTest();
        } else if (responseModel.getTest_id() == 96 && responseModel.getIsTestSuccess() == 0) {
            testFailed = true;
            listener.onIndexToggled(AppPrefs.STATUS_DONE, true);
            activity.setSkipButton(R.string.textSkip, false);
            settings.showMessage(context, getResources().getString(R.string.txtManualFail));
            finishTest();
        }
    }
}
