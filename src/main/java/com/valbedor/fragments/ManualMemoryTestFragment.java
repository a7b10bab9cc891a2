/*
 * Runs a manual memory check screen: the user taps start, StartTestClickListener and
 * ProgressDoneRunnable then step through progress views on handler and delayHandler, and the total
 * RAM read from /proc/meminfo is shown as a rounded size. It registers with the shared
 * TestController as an Observer; a result for test id 197 marks the test finished, reports the
 * manual index through the IndexToggleCallback and completes the test. onResume and initViews call
 * updateTestState with false, while onPause, onDestroyView and finishTest call it with true, and
 * pending handler work is dropped on pause and on view destruction.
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

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;
import com.valbedor.activities.MainActivity;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Memory test UI
 */
public class ManualMemoryTestFragment extends BaseFragment implements Observer, ActionCallback {

    /**
     * Test finished boolean
     */
    boolean testFinished = false;

    /**
     * Inflated once in createView and reused, so returning to the fragment keeps the same views
     * and listeners.
     */
    View rootView;

    Context context;

    /**
     * Set only by the one-argument constructor.
     */
    IndexToggleCallback listener;

    TestController manager;

    /**
     * handler runs the first 1.5 s step of the check and delayHandler the second; both are cleared
     * in resetViews and onDestroyView so no step runs on a hidden screen.
     */
    Handler handler = new Handler();
    Handler delayHandler = new Handler();

    AppPrefs prefs;

    MainActivity activity;

    /**
     * The framework recreates fragments through a public no-argument constructor; this one leaves
     * listener unset.
     */
    public ManualMemoryTestFragment() {
    }

    public ManualMemoryTestFragment(IndexToggleCallback indexCallback) {
        this.listener = indexCallback;
    }

    /**
     * Observer logic
     */

    @Override
    public void update(Observable o, Object arg) {
        // Every TestController notification arrives here; arg must be an AutomatedTestListModel,
        // and only id 197 with success 1 (shows the passed text) or 0 (shows the fail text) is
        // acted on, while anything else is ignored.
        AutomatedTestListModel model = (AutomatedTestListModel) arg;
        if ((model.getTest_id() == 197) && (model.getIsTestSuccess() == 1)) {
            testFinished = true;

            // Both outcomes report the index as true and reset the action button with false, where
            // initViews set it with true.
            listener.onIndexToggled(AppPrefs.manualIndex, true);
            activity.setActionButton(R.string.textSkip, false);
            prefs.showMessage(context, AppPrefs.getInstance(getActivity())
                    .getPassedText());
            finishTest();

        } else if ((model.getTest_id() == 197) && (model.getIsTestSuccess() == 0)) {
            testFinished = true;

            listener.onIndexToggled(AppPrefs.manualIndex, true);

            activity.setActionButton(R.string.textSkip, false);
            prefs.showMessage(context, getResources().getString(R.string.txtManualFail));
            finishTest();
        }
    }

    /**
     * Views
     */
    ScrollView scrollView;
    TextView capacityText;
    TextView accessText;
    TextView descText;
    Button startButton;

    RelativeLayout capProgress;
    RelativeLayout accessProgress;

    ImageView capStatusIcon;
    ImageView accessStatusIcon;


    private void initViews() {
        try {

            manager = TestController.getInstance(getActivity());
            // Registered before the views are bound; removed again in both onDestroyView and
            // onDestroy.
            manager.addObserver(this);

            // If the host is not a MainActivity this cast throws and the catch below leaves the
            // remaining views unbound.
            activity = (MainActivity) getActivity();
            activity.setActionButton(R.string.textSkip, true);
            scrollView = (ScrollView) rootView.findViewById(R.id.specific_layout);

            startButton = (Button) rootView.findViewById(R.id.start_BT);
            capacityText = (TextView) rootView.findViewById(R.id.capcity);

            capProgress = (RelativeLayout) rootView
                    .findViewById(R.id.cap_progress);
            capStatusIcon = (ImageView) rootView.findViewById(R.id.cap_status);

            accessProgress = (RelativeLayout) rootView
                    .findViewById(R.id.access_progress);
            accessStatusIcon = (ImageView) rootView
                    .findViewById(R.id.access_status);

            accessText = (TextView) rootView.findViewById(R.id.access);
            descText = (TextView) rootView.findViewById(R.id.desc);

            // The click listener reads the fields bound above, so it is attached only after all of
            // them are found.
            startButton.setOnClickListener(new StartTestClickListener(ManualMemoryTestFragment.this));

            updateTestState(context, false, 197, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reset the test views
     */

    private void resetViews() {
        try {
            descText.setVisibility(View.VISIBLE);

            startButton.setVisibility(View.VISIBLE);
            startButton.setEnabled(true);

            // Dropping queued callbacks stops a half-run check from changing views after pause;
            // the views are then returned to their pre-start look.
            handler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacksAndMessages(null);

            capacityText.setText("");
            accessText.setText("");

            capStatusIcon.setVisibility(View.GONE);
            accessStatusIcon.setVisibility(View.GONE);

            capProgress.setVisibility(View.GONE);
            accessProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Second removal after onDestroyView; java.util.Observable's deleteObserver does nothing
        // for an observer that is not registered.
        manager.deleteObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            handler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacksAndMessages(null);

            manager.deleteObserver(this);

            // Passes null as the last argument here, unlike onPause, which passes this.
            updateTestState(context, true, 197, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        updateTestState(context, true, 197, this);

        resetViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A result may have arrived while paused; testFinished then makes finishTest run again on
        // return.
        updateTestState(context, false, 197, this);

        if (testFinished) {
            finishTest();
        }
    }

    @Override
    public void onStop() {
        // Reports the index as false before stopping, the opposite of what a test-197 result
        // sends.
        listener.onIndexToggled(AppPrefs.manualIndex, false);
        super.onStop();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        try {

            // The guard keeps the first inflated view, and prefs, context and the controller
            // registration in initViews are set up only once with it.
            if (rootView == null) {

                // Inflated without a parent, so the root element's layout params are not applied.
                rootView = inflater.inflate(R.layout.fragment_manual_memory_test, null);

                prefs = AppPrefs.getInstance(getActivity());

                context = getActivity();

                initViews();

            }
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh counts as a failed finish: the fail message is shown and the test is
        // completed.
        testFinished = true;
        prefs.showMessage(context, getResources().getString(R.string.txtManualFail));
        finishTest();
    }

    /**
     * Used by ProgressDoneRunnable; any exception, such as a null line or an unparsable number,
     * becomes an empty string, which that runnable shows with the false icon.
     */
    final String getMemoryTextSafe() {
        try {
            return readTotalMemory();
        } catch (Exception ignored) {
            return "";
        }
    }

    public String readTotalMemory() {
        String memText = "";
        DecimalFormat df = new DecimalFormat("#.##");
        try {

            // Only the first line of /proc/meminfo is read; on Linux that line is MemTotal, in kB.
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // The loop keeps the last run of digits, so "MemTotal: 3891712 kB" yields 3891712.
            while (m.find()) {
                value = m.group(1);
            }

            reader.close();

            // Example: 3891712 kB is about 3800.5 MB and 3.71 GB, so the GB branch picks the < 4
            // case and shows "4 GB".
            double totRam = Double.parseDouble(value);
            double totRamMB = totRam / 1024.0;
            double totRamGB = totRam / 1048576.0;
            // totRam is in kB, so dividing by 1024 cubed gives TB.
            double totRamTB = totRam / 1073741824L;

            if (totRamTB > 1) {
                memText = df.format(totRamTB).concat(" TB");
            } else if (totRamGB > 1) {

                // GB values round up to the next common size, e.g. 1.4 GB shows "2 GB" and 5.5 GB
                // shows "6 GB".
                if (totRamGB < 2) {
                    memText = "2 GB";
                } else if (totRamGB < 3) {
                    memText = "3 GB";
                } else if (totRamGB < 4) {
                    memText = "4 GB";
                } else if (totRamGB < 6) {
                    memText = "6 GB";
                } else if (totRamGB < 8) {
                    memText = "8 GB";
                } else if (totRamGB < 16) {
                    memText = "16 GB";
                }

            } else if (totRamMB > 1) {

                // Between 1 MB and 1 GB: 600 MB or more reads as 1 GB and less as 512 MB; exactly
                // 600 takes the first branch.
                if (totRamMB >= 600) {
                    memText = "1" + " GB";

                } else if (totRamMB <= 600) {
                    memText = "512" + " MB";
                }

            } else {
                // Reached only for 1 kB or less, formatted with up to two decimals.
                memText = df.format(totRam).concat(" KB");
            }
        } catch (IOException ex) {
            // Only IOException is caught here, returning the empty memText; other exceptions, such
            // as NumberFormatException, go up to getMemoryTextSafe.
            ex.printStackTrace();
        }
        return memText;
    }

    /**
     * Scroll to top of ScrollView
     */
    public void scrollToTop() {

        try {
            scrollViewToTop(scrollView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishTest() {
        try {

            // Test state is updated with true and no callback before completion, as in
            // onDestroyView.
            updateTestState(context, true, 197, null);

            MainActivity activity = (MainActivity) getActivity();
            // With Constants.skipChecks set, finishing always marks the test finished and shows
            // the fail message.
            if (Constants.skipChecks) {
                testFinished = true;
                prefs.showMessage(context, getResources().getString(R.string.txtManualFail));
            }

            // completeTest runs whatever the outcome; the outcome message was already shown by the
            // caller.
            completeTest(activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
