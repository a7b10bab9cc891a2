/*
 * Runs test 53, a manual check where the user judges the device casing with an OK or a Not OK
 * button. createView inflates the layout once, wires the buttons, registers with the shared
 * TestController, marks the test as started and calls runTest(53). A button press, onRefresh or
 * the skipChecks branch of refreshCasingStatus greys out both buttons, sets the icon state and
 * shows a pass or fail message. The same paths set casingChecked, which onResume reports to the
 * index listener. onDestroyView marks the test once more and unregisters the observer.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.TestHelper;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class DeviceCasingTestFragment extends BaseFragment implements Observer, ActionCallback {


    /**
     * Inflated only once. Later createView calls return this same view, so the setup that goes
     * with it runs a single time for each instance.
     */
    View contentView;
    LinearLayout deviceCaseLayout;
    IconView deviceCaseIcon;
    Button notOkButton;
    Button okButton;
    IndexToggleCallback testListener;
    Context context;
    /**
     * Set once a verdict is recorded (button press, onRefresh or skipChecks). onResume() reads
     * it to mark this test's index done or pending.
     */
    boolean casingChecked = false;
    TestHelper casingHelper;
    AppPrefs casingUtils;
    private TestController testRunner;

    public DeviceCasingTestFragment() {

    }

    /**
     * The listener is stored only here. With the no-argument constructor testListener stays null,
     * and onResume() would throw once a header fragment exists.
     */
    public DeviceCasingTestFragment(IndexToggleCallback testListener) {
        this.testListener = testListener;
    }

    /**
     * Must run after casingUtils and context are assigned in createView, because TestHelper
     * receives them at construction.
     */
    private void setupViews() {
        ((MainActivity) getActivity()).setSkipButton(R.string.textSkip, true);
        casingHelper = new TestHelper(casingUtils, context, getActivity());

        deviceCaseLayout = (LinearLayout) contentView.findViewById(R.id.layoutDeviceCase);
        deviceCaseIcon = (IconView) contentView.findViewById(R.id.dcImg);
        notOkButton = (Button) contentView.findViewById(R.id.btnDeviceCasingNotOk);
        okButton = (Button) contentView.findViewById(R.id.btnDeviceCasingOk);
        // Both buttons share onClick, which tells them apart by view id.
        okButton.setOnClickListener(this);
        notOkButton.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            // If createView never ran, testRunner is null. The resulting exception is caught and
            // printed rather than thrown.
            updateTestState(getActivity(), true, 53, null, new IndexToggleCallback[0]);
            testRunner.deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The index toggle fires only when a header fragment exists. With no header, resuming
        // changes nothing here.
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (header != null) {
            if (casingChecked) {
                testListener.onIndexToggled(AppPrefs.INDEX_DONE, true);
                // When a verdict has been recorded, each resume runs refreshCasingStatus again,
                // and so calls completeTest again.
                refreshCasingStatus();

            } else
                testListener.onIndexToggled(AppPrefs.INDEX_PENDING, true);

        }
        super.onResume();

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // This guard stops a repeated createView from registering the observer again and
        // re-running the test.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_device_casing_test, null);
            casingUtils = AppPrefs.getInstance(getActivity());
            context = getActivity();


            setupViews();

            testRunner = TestController.getInstance(getActivity());

            // The observer is added before runTest so that notifications raised by that call can
            // reach update().
            testRunner.addObserver(this);

            // The flag passed here is false. It is true in the calls made after a verdict, in
            // onClick and refreshCasingStatus, and in the call made from onDestroyView.
            updateTestState(getActivity(), false, 53, this, new IndexToggleCallback[0]);

            testRunner.runTest(53);
        }
        return contentView;
    }

    @Override
    public void onRefresh() {

        // Records a failing verdict without calling onTriple. The icon takes its false state, both
        // buttons are greyed out and the fail message is shown.
        deviceCaseIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_devicecasing_svg_64), false, getActivity());
        notOkButton.setEnabled(false);
        notOkButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        okButton.setEnabled(false);
        okButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        casingChecked = true;
        casingUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getFailStatus());
        refreshCasingStatus();
    }

    public void hideLayout() {
        hideView(deviceCaseLayout);
    }

    public void refreshCasingStatus() {
        try {
            // Every call marks test 53 with true, whether or not a verdict exists yet.
            updateTestState(context, true, 53, this, new IndexToggleCallback[0]);

            MainActivity activity = (MainActivity) getActivity();

            // When skipChecks is set, the same failing state as onRefresh is applied without any
            // user input.
            if (Constants.skipChecks) {

                deviceCaseIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_devicecasing_svg_64), false, getActivity());
                notOkButton.setEnabled(false);
                okButton.setEnabled(false);
                notOkButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                okButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                casingChecked = true;
                casingUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getFailStatus());
            }

            // Any exception in this method is swallowed without being logged.
            completeTest(activity, false);

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        // Both buttons are disabled before the switch, so only the first tap records a verdict.
        notOkButton.setEnabled(false);
        notOkButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        okButton.setEnabled(false);
        okButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        casingChecked = true;
        switch (v.getId()) {
            case R.id.btnDeviceCasingOk:
                deviceCaseIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_devicecasing_svg_64), true, getActivity());
                updateTestState(getActivity(), true, 53, this, new IndexToggleCallback[0]);
                // OK reports true for "Device Casing" under id 53. The Not OK branch below reports
                // false for the same name and id.
                testRunner.onTriple(true, "Device Casing", 53);
                casingUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
                refreshCasingStatus();
                break;

            case R.id.btnDeviceCasingNotOk:
                deviceCaseIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_devicecasing_svg_64), false, getActivity());
                updateTestState(getActivity(), true, 53, this, new IndexToggleCallback[0]);
                testRunner.onTriple(false, "Device Casing", 53);
                casingUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getFailStatus());
                refreshCasingStatus();
                break;
        }
        super.onClick(v);
    }


    @Override
    public void update(Observable o, Object arg) {
        ((MainActivity) getActivity()).setSkipButton(R.string.textSkip, false);
        AutomatedTestListModel automatedTestListModel = (AutomatedTestListModel) arg;

    }
}
