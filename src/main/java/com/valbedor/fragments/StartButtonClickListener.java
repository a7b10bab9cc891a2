package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * Starts the receiver and mic test: the button is locked, the first tone plays and recording
 * starts so the detector can catch it.
 */
class StartButtonClickListener implements View.OnClickListener {
    final MicSpeakerFragment fragment;

    StartButtonClickListener(MicSpeakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Test 93 is marked running with this fragment as callback before the tone plays.
        fragment.updateTestState(fragment.getActivity(), true, 93, fragment);
        // The locked button keeps a second tap from starting another tone and recording.
        fragment.startButton.setEnabled(false);
        fragment.startButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque30));
        fragment.playTone(1);
        fragment.startRecording();
    }
}
