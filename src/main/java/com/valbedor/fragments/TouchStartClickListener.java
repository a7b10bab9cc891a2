/*
 * Starts the touch test from its start button: it darkens the background, activates the touch
 * view, disables the next button, header and input, hides the controls, and after 100 ms runs
 * TouchViewRedrawRunnable.
 */
package com.valbedor.fragments;

import android.os.Handler;
import android.view.View;

import app.callback.IndexToggleCallback;
import com.valbedor_demo_v3.R;

class TouchStartClickListener implements View.OnClickListener {
    final TouchTestFragment owner;
    TouchStartClickListener(TouchTestFragment owner) {
        this.owner=owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.backgroundView.setBackgroundColor(owner.getResources().getColor(R.color.dark_grey));
        // The empty array fills the IndexToggleCallback varargs, so no callback is passed.
        owner.updateTestState(owner.getActivity(), true, 23, null, new IndexToggleCallback[0]);
        owner.touchView.setTouchActive(true);
        // btnNext belongs to the activity, so it is looked up only while the fragment is attached.
        if (owner.getActivity() != null) {
            View btnNext = owner.getActivity().findViewById(R.id.btnNext);
            btnNext.setEnabled(false);
        }
        owner.callback.onIndexToggled(R.string.textSkip, false);
        owner.isTesting = false;
        ((HeaderFragment) owner.findFragment(R.id.headerContainer)).setHeaderEnabled(false);
        owner.setInputEnabled(false);
        new Handler().postDelayed(new TouchViewRedrawRunnable(this), 100);
        owner.controlsView.setVisibility(View.GONE);
    }
}
