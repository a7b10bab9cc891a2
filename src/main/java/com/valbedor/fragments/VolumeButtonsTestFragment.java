package com.valbedor.fragments;

import android.view.View;
import android.widget.CheckBox;

import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;

import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.Observable;

/**
 * The volume keys test (54): ticks volume down (firstChecked, test 20) and volume up
 * (secondChecked, test 19) as the keys change the volume; ButtonStateListener scores 54, which
 * passes when both keys worked. Without them the user skips.
 */
public class VolumeButtonsTestFragment extends TestFragment {

    boolean firstChecked;
    boolean secondChecked;
    CheckBox downBox, upBox;
    ButtonStateListener buttonStateListener;
    TestController statusHandler;

    @Override
    void bindViews(View rootView) {
        downBox = rootView.findViewById(R.id.volumeDown);
        upBox = rootView.findViewById(R.id.volumeUp);
        downBox.setVisibility(View.VISIBLE);
        upBox.setVisibility(View.VISIBLE);
        buttonStateListener = new ButtonStateListener(this);
        // statusHandler refers to the same controller the base class holds.
        statusHandler = controller;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Once testDone is set, nothing more is ticked or scored. Results other than PASSED never
        // tick a box.
        if (testDone || !(data instanceof AutomatedTestListModel) || ((AutomatedTestListModel) data).getIsTestSuccess() != StringResolver.PASSED) {
            return;
        }
        AutomatedTestListModel test = (AutomatedTestListModel) data;
        if (test.getTest_id() == 20 || test.getTest_id() == 19) {
            // OR-assignment keeps a tick once set. A later result never clears it.
            firstChecked |= test.getTest_id() == 20;
            secondChecked |= test.getTest_id() == 19;
            downBox.setChecked(firstChecked);
            upBox.setChecked(secondChecked);
            // Each key result is passed on under its own id, 20 or 19. ButtonStateListener decides
            // 54.
            buttonStateListener.onResult(true, test.getTest_id());
        } else {
            // Results for any other test go through TestFragment's handling.
            super.update(observable, data);
        }
    }

    /**
     * The header's back leaves the test: the keys are no longer listened to.
     */
    public void onHeaderBack() {
        controller.cancelCurrentTest();
    }
}
