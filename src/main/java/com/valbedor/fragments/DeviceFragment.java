package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.chat.BaseFragment;

/**
 * A screen for one device target: a tap reports the "Clicked" message for its target to the
 * listener; its work runs as Tasks (TaskRunnable).
 */
public class DeviceFragment extends BaseFragment {

    /**
     * Receives the target together with the message; what is done with them is up to the listener.
     */
    public interface Listener {
        void onEvent(String target, String message);
    }

    public interface Task {
        void execute();
    }

    /**
     * Not set here; a null target gives a button with no text.
     */
    Listener listener;
    String target;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        Button button = new Button(getContext());
        button.setText(target);
        button.setOnClickListener(new ClickedMessageListener(this));
        return button;
    }
}
