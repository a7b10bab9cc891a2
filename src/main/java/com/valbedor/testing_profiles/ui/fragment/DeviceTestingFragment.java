package com.valbedor.testing_profiles.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.callback.ResultCallback;
import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

/**
 * Make and model selection: each button opens WhoMadeItFragment on the make or model list, and
 * the pick comes back through onResult (a make with its DeviceVendorID, which the model list
 * needs).
 */
public class DeviceTestingFragment extends BaseFragment implements ResultCallback {

    Context context;
    int vendorId;
    String make = "";
    String model = "";
    Button makeButton, modelButton;

    public DeviceTestingFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Listeners get this fragment, so each pick comes back through onResult.
        View view = inflater.inflate(R.layout.fragment_device_testing, container, false);
        context = getActivity();
        makeButton = view.findViewById(R.id.select_make);
        modelButton = view.findViewById(R.id.select_model);
        makeButton.setOnClickListener(new MakeSelectClickListener(this));
        modelButton.setOnClickListener(new ModelSelectClickListener(this));
        // Picks made before a rebuild of the view are shown again here, since the fields outlive
        // the view.
        showSelection();
        return view;
    }

    /**
     * The picked make and model on their buttons; models can be picked once there is a make.
     */
    private void showSelection() {
        makeButton.setText(make.isEmpty() ? getString(R.string.makeit) : make);
        modelButton.setText(model.isEmpty() ? getString(R.string.modelit) : model);
        modelButton.setEnabled(!make.isEmpty());
    }

    @Override
    public void onResult(String result, boolean isMake, int id) {
        if (isMake) {
            // Picking a different make clears the model, which belonged to the old make. Picking
            // the same make again keeps it.
            if (!result.equals(make)) {
                model = "";
            }
            make = result;
            // The model request needs this id, not the make's position in the list.
            vendorId = id;
        } else {
            model = result;
        }
        // A result that arrives before createView is only stored. createView shows it later.
        if (makeButton != null) {
            showSelection();
        }
    }

    /**
     * Back leaves this screen.
     */
    public void handleBackPress() {
        removeFragment(R.id.container);
    }
}
