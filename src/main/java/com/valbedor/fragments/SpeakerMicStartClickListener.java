/*
 * Start button handler for the tone and recording test. It registers the fragment as the callback
 * for code 71, then disables and greys the button so it cannot start twice. It then starts tone 1
 * and recording together.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

class SpeakerMicStartClickListener implements View.OnClickListener {

    final SpeakerMicTestFragment owner;

    SpeakerMicStartClickListener(SpeakerMicTestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.updateTestState(owner.getActivity(), true, 71, owner);
        owner.startButton.setEnabled(false);
        owner.startButton.setBackgroundColor(owner.getResources().getColor(R.color.disabledGray_opaque30));
        owner.startTone(1);
        owner.startRecording();
    }
}
