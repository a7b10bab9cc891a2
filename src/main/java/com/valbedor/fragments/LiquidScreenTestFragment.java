/*
 * Runs a manual device-casing check under test id 91. The user taps OK or Not OK, the result goes
 * to the shared TestController, and the screen is finished through completeTest. createView
 * inflates the layout once, wires both buttons to this fragment, registers it as an Observer on
 * the controller and starts the test. onDestroyView updates the test state and unregisters.
 * damageDetected marks that an outcome is already recorded, and onResume uses it to report
 * completed or pending status through the injected IndexToggleCallback.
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
import com.valbedor.customViews.CustomButton;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.TestHelper;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Silences the Android lint check against fragment constructors that take arguments, which this
 * class declares.
 */
@SuppressLint("ValidFragment")
public class LiquidScreenTestFragment extends BaseFragment implements Observer, ActionCallback {

    IconView crackIcon;
    Button btnCasingNotOk, btnCasingOk;
    private TestController testManager;
    TestHelper dialogHelper;
    LinearLayout deviceCaseLayout;
    Context context;

    View rootView;
    AppPrefs utils;

    /**
     * Becomes true whenever any outcome is recorded, whether OK, Not OK, onRefresh or skipped
     * checks, not only when damage is reported.
     */
    boolean damageDetected=false;
    IndexToggleCallback callback;

    public LiquidScreenTestFragment() {
    }
    /**
     * The callback is used in onResume() without a null check, so only this constructor gives a
     * usable instance when onResume() runs.
     */
    public LiquidScreenTestFragment(IndexToggleCallback callback) {
        this.callback=callback;
    }

    /**
     * Reads rootView, utils and context, so createView must set all three first. The host activity
     * must be a MainActivity for the casts here and elsewhere.
     */
    private void initViews() {
        ((MainActivity) getActivity()).setSkipButton(R.string.textSkip, true);
        dialogHelper = new TestHelper(utils, context, getActivity());

        deviceCaseLayout = (LinearLayout) rootView.findViewById(R.id.layoutDeviceCase);
        crackIcon = (IconView) rootView.findViewById(R.id.crackimg);
        btnCasingNotOk = (CustomButton) rootView.findViewById(R.id.btnDeviceCasingNotOk);
        btnCasingOk = (CustomButton) rootView.findViewById(R.id.btnDeviceCasingOk);

        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        btnCasingOk.setOnClickListener(this);
        btnCasingNotOk.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            // Unlike createView, this passes true and a null callback. Any exception, such as
            // testManager being null when createView never ran, is only printed.
            updateTestState(getActivity(), true, 91, null);
            // Removing the observer keeps TestController from calling update() on a fragment whose
            // view is gone.
            testManager.deleteObserver(this);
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
        // Status is reported only while the header fragment exists. With an outcome already
        // recorded, it reports TEST_COMPLETED and calls finishTest again, so completeTest can run
        // a second time after onClick already ran it.
        HeaderFragment headerFragment = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (headerFragment != null) {
            if (damageDetected){
                callback.onIndexToggled(AppPrefs.TEST_COMPLETED, true);
                finishTest();

            }else {
                callback.onIndexToggled(AppPrefs.TEST_PENDING, true);
            }

        }
        super.onResume();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // rootView survives view recreation, so inflating, registering and runTest(91) happen only
        // on the first call for this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_liquid_screen_test, null);
            utils = AppPrefs.getInstance(getActivity());
            context = getActivity();
            initViews();
            testManager = TestController.getInstance(getActivity());
            // Registering before runTest lets update() receive notifications that starting the
            // test produces.
            testManager.addObserver(this);
            // 91 is the id of this test
            updateTestState(this.getActivity(), false, 91, this);
            testManager.runTest(91);

        }


        return rootView;
    }

    /**
     * Treats the test as skipped. It records result 0 for test 91, shows the icon in the same
     * false state the Not OK branch uses, greys out both buttons and shows the skipped text before
     * finishing.
     */
    @Override
    public void onRefresh() {
        testManager.recordResult(0, 91);
        crackIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_liquid_damage), false, getActivity());
        btnCasingNotOk.setEnabled(false);
        btnCasingNotOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        btnCasingOk.setEnabled(false);
        btnCasingOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        damageDetected = true;
        utils.showMessage(context, AppPrefs.getInstance(getActivity()).getSkippedText());
        finishTest();
    }


    public void hideDeviceCase() {
        hideView(deviceCaseLayout);
    }

    /**
     * With Constants.skipChecks set, it first applies the same skipped state as onRefresh. Every
     * path then calls completeTest with false, and exceptions are only printed.
     */
    public void finishTest() {
        try {
            MainActivity mainActivity = (MainActivity) getActivity();

            if (Constants.skipChecks) {

                btnCasingNotOk.setEnabled(false);

                btnCasingOk.setEnabled(false);

                crackIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_liquid_damage), false, getActivity());
                btnCasingNotOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                btnCasingOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                damageDetected = true;
                utils.showMessage(context, AppPrefs.getInstance(getActivity()).getSkippedText());
            }
            completeTest(mainActivity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        // Buttons are disabled before the switch so a second tap cannot report another result.
        btnCasingNotOk.setEnabled(false);

        btnCasingOk.setEnabled(false);
        btnCasingNotOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        btnCasingOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        damageDetected = true;
        switch (view.getId()) {
            // Not OK reports a failed "Device Casing" result through onTriple(false, ...) and
            // shows the manual-fail text. The OK case below mirrors it with true and the passed
            // text.
            case R.id.btnDeviceCasingNotOk:
                updateTestState(this.getActivity(), true, 91,this);
                crackIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_liquid_damage), false, getActivity());
                btnCasingNotOk.setEnabled(false);
                btnCasingNotOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                btnCasingOk.setEnabled(false);
                btnCasingOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                testManager.onTriple(false, "Device Casing", 91);
                utils.showMessage(context, getResources().getString(R.string.txtManualFail));
                finishTest();
                break;

            case R.id.btnDeviceCasingOk:
                updateTestState(this.getActivity(), true, 91,this);
                crackIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_liquid_damage), true, getActivity());
                btnCasingNotOk.setEnabled(false);
                btnCasingNotOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                btnCasingOk.setEnabled(false);
                btnCasingOk.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                testManager.onTriple(true, "Device Casing", 91);
                utils.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
                finishTest();
                break;

            default:
                break;
        }
        // The base click handling runs last, after finishTest has already been called.
        super.onClick(view);
    }

    /**
     * Observable callback from TestController. It only sets the skip button with false, the
     * counterpart of the true passed in initViews.
     */
    @Override
    public void update(Observable observable, Object o) {
        ((MainActivity) getActivity()).setSkipButton(R.string.textSkip, false);
        AutomatedTestListModel message = (AutomatedTestListModel) o;
    }

}
