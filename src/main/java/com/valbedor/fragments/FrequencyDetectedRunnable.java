/*
 * Posted with one detected frequency, it tests the value against four bands. Each band is checked
 * only while its own guard flag on the fragment is false. A hit gives that band's icon state true
 * and sets the matching flag on the fragment. The highest band also stops recording. Only when all
 * four flags are then set does it record passes for codes 30, 31 and 71, show the passed text and
 * send the completed status over the socket.
 */
package com.valbedor.fragments;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;
import app.config.Constants;
import app.language.data.repository.StringResolver;

import org.json.JSONArray;

class FrequencyDetectedRunnable implements Runnable {

    final SpeakerMicTestFragment owner;
    final double frequency;

    FrequencyDetectedRunnable(SpeakerMicTestFragment fragment, double detectedFrequency) {
        this.owner = fragment;
        this.frequency = detectedFrequency;
    }

    @Override
    public void run() {
        // A read that ends after the screen is left posts once more; the screen gone, it counts no
        // more.
        if (!owner.isAdded()) {
            return;
        }
        // Both bounds are exclusive: 495.0 matches, while 490.0 and 501.0 do not. This band stops
        // being checked once toneFourDone is set, which LowToneCompletionListener does when the
        // low tone finishes.
        if (!owner.toneFourDone && frequency > 490 && frequency < 501) {
            owner.lowFrequencyIcon.setStatefulDrawable(owner.getResources().getDrawable(R.drawable.ic_low_frequency), true, owner.getActivity());
            owner.recordingActive = true;
        }
        if (!owner.lowTestDone && frequency > 1990 && frequency < 2001) {
            owner.midFrequencyIcon.setStatefulDrawable(owner.getResources().getDrawable(R.drawable.ic_mid_frequency), true, owner.getActivity());
            owner.toneOneDone = true;
        }
        if (!owner.midTestDone && frequency > 7800 && frequency < 8001) {
            owner.highFrequencyIcon.setStatefulDrawable(owner.getResources().getDrawable(R.drawable.ic_high_frequency), true, owner.getActivity());
            owner.toneTwoDone = true;
        }
        if (!owner.highTestDone && frequency > 11800 && frequency < 12001) {
            owner.sHighFrequencyIcon.setStatefulDrawable(owner.getResources().getDrawable(R.drawable.ic_s_high_frequency), true, owner.getActivity());
            owner.toneThreeDone = true;
            // Recording stops on the highest band even when a lower band was never heard, so the
            // pass below needs the other three flags to be set already.
            owner.stopRecording();
            owner.mainActivity.setSkipButton(R.string.textSkip, false);
            if (owner.recordingActive && owner.toneOneDone && owner.toneTwoDone &&
                    owner.toneThreeDone) {
                owner.testRunner.recordResult(StringResolver.PASSED, 30);
                owner.testRunner.recordResult(StringResolver.PASSED, 31);
                owner.testRunner.recordResult(StringResolver.PASSED, 71);
                owner.testFinished = true;
                owner.appPrefs.showMessage(owner.context, AppPrefs.getInstance(owner.getActivity()).getPassedText());
                // Index 3 is set before buildStatusArray so that the array sent with the end event
                // includes it.
                owner.testStatuses[3] = "completed";
                JSONArray results = owner.buildStatusArray();
                owner.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "",
                        owner.appPrefs.getString(owner.getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId, Constants.manual2Key, results);
                // completeTest is called only when firstRun is set; otherwise the results are
                // recorded and sent but the screen stays.
                if (owner.firstRun) owner.completeTest(owner.mainActivity, false);
            }
        }
    }
}
