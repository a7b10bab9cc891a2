package com.valbedor.fragments;

/**
 * Plays tone number toneType of the mic tests: 2 the mid tone (prompt three), 3 the high tone
 * (prompt two), 4 the super high tone (prompt one); tone 1, the low tone, plays at once.
 */
class DelayedToneRunnable implements Runnable {
    final MicSpeakerFragment micSpeakerFragment;
    final SpeakerMicTestFragment speakerMicFragment;
    /**
     * Values other than 2, 3 and 4 play nothing.
     */
    final int toneType;

    DelayedToneRunnable(MicSpeakerFragment fragment, int toneType) {
        this.micSpeakerFragment = fragment;
        this.speakerMicFragment = null;
        this.toneType = toneType;
    }

    DelayedToneRunnable(SpeakerMicTestFragment fragment, int toneType) {
        this.micSpeakerFragment = null;
        this.speakerMicFragment = fragment;
        this.toneType = toneType;
    }

    @Override
    public void run() {
        // Exactly one of the two fragments is non-null, depending on which constructor was used.
        if (micSpeakerFragment != null) {
            if (toneType == 2) {
                micSpeakerFragment.playPromptThree();
            } else if (toneType == 3) {
                micSpeakerFragment.playPromptTwo();
            } else if (toneType == 4) {
                micSpeakerFragment.playPromptOne();
            }
        } else {
            if (toneType == 2) {
                speakerMicFragment.playPromptThree();
            } else if (toneType == 3) {
                speakerMicFragment.playPromptTwo();
            } else if (toneType == 4) {
                speakerMicFragment.playPromptOne();
            }
        }
    }
}
