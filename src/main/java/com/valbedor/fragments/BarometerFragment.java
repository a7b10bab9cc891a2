/*
 * Shows a barometer reading on a gauge and in a text view as one test screen, and finishes the
 * test when a reading reports a pass. createView inflates the layout once, runs initViews and
 * registers the fragment as an observer of the TestController from getInstance. Each update call
 * carries an AutomatedTestListModel, and onDestroyView removes the observer. onResume sends the
 * pending or ready header index depending on testPassed and schedules BarometerStartRunnable after
 * 3 seconds; the pause and destroy callbacks cancel it through hideTask.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.GaugeView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor.utils.TestHelper;
import com.valbedor_demo_v3.R;

import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class BarometerFragment extends BaseFragment implements Observer {
    View rootView;
    AppPrefs appPrefs;
    Context context;
    TestController testRunner;
    RelativeLayout barometerLayout;
    MainActivity mainActivity;
    TestHelper gaugeHelper;
    /**
     * Set on a pass in update, or by finishTest under skipChecks. Once it is true, each later
     * onResume with a header fragment sends the pending index and calls finishTest again.
     */
    boolean testPassed = false;
    /**
     * Stays null after the no-argument constructor until initViews fills it. That fallback needs
     * the activity to be a MainActivity, which is itself an IndexToggleCallback.
     */
    IndexToggleCallback listener;
    TextView valueView;
    private Handler handler;
    /**
     * Holds the exact runnable posted in onResume, since removeCallbacks cancels only the instance
     * it is given; each onResume replaces it.
     */
    Runnable hideTask;
    private GaugeView gaugeView;

    public BarometerFragment() {

    }
    /**
     * When the system recreates this fragment through the no-argument constructor, initViews takes
     * the listener from the activity, which is what BaseFragment.testScreen passes here.
     */
    @SuppressLint("ValidFragment")
    public BarometerFragment(IndexToggleCallback callback) {
        this.listener = callback;
    }

    /**
     * Needs rootView, appPrefs and context already set: TestHelper receives appPrefs and context,
     * and the lookups search rootView. createView assigns all three first.
     */
    private void initViews() {
        mainActivity = (MainActivity) getActivity();
        if (listener == null) listener = mainActivity;
        mainActivity.setSkipButton(R.string.textSkip, true);
        gaugeHelper = new TestHelper(appPrefs,context,getActivity());
        barometerLayout = rootView.findViewById(R.id.barroLay);
        gaugeView=rootView.findViewById(R.id.gauge_view);
        valueView = rootView.findViewById(R.id.barovalue);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy, onDestroyView and onPause assume onResume made the handler, null until then.
        handler.removeCallbacks(hideTask);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(hideTask);
        try {
            testRunner.deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(hideTask);
    }
    @Override
    public void onResume() {
        // Index toggles are sent only while findFragment finds something in the header container;
        // otherwise onResume only schedules the 3-second task.
        if ((HeaderFragment) findFragment(R.id.headerContainer) != null) {
            if (testPassed) {
                listener.onIndexToggled(AppPrefs.pendingIndex, true);
                finishTest();
            } else {
                listener.onIndexToggled(AppPrefs.readyIndex, true);
            }
        }
        // A new handler is made on every onResume, and BarometerStartRunnable is scheduled 3 seconds later.
        handler = new Handler();
        handler.postDelayed(hideTask=new BarometerStartRunnable(this),3000);
        super.onResume();
    }
    @SuppressLint("NewApi")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // rootView survives view recreation, so the inflating, prefs, lookups and testRunner fetch
        // happen once per fragment instance. testRunner is fetched after initViews, so initViews
        // cannot use it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.barometer_fragment, null);
            appPrefs = AppPrefs.getInstance(getActivity());
            context = getActivity();
            initViews();
            testRunner = TestController.getInstance(getActivity());
        }
        // The observer is registered with each new view, as onDestroyView removes it; the view
        // itself is inflated once.
        testRunner.addObserver(this);
        return rootView;
    }

    public void hideLayout() {
        try {
            hideView(barometerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The passed text is shown again here only under skipChecks. completeTest always runs, and
     * its exceptions are only logged.
     */
    public void finishTest() {
        try {
            MainActivity activity = (MainActivity) getActivity();
            if(Constants.skipChecks) {
                // Under skipChecks the 3-second task is cancelled before the screen marks itself
                // passed; without skipChecks it stays scheduled.
                handler.removeCallbacks(hideTask);
                testPassed = true;
                appPrefs.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
            }
            completeTest(activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void update(Observable o, Object arg) {
        try {
            // A non-model argument, or a value Float.parseFloat rejects, throws into the catch
            // before the gauge or text changes, so that reading is dropped. For "1013.25" the
            // gauge target becomes 1013.25f and the text shows the string as received.
            AutomatedTestListModel model = (AutomatedTestListModel) arg;
            float pressure = Float.parseFloat(model.getSensorValue());
            gaugeView.setTargetValue(pressure);
            valueView.setText(model.getSensorValue());
            Logger.log("mnbvc", model.getSensorValue());

            if(model.getIsTestSuccess() == StringResolver.PASSED) {
                mainActivity.setSkipButton(R.string.textSkip, false);
                testPassed = true;
                appPrefs.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
                finishTest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
