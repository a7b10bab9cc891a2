/*
 * Runnable that speaks a test result aloud through the owner's speaker, joining the test name with
 * the owner's status text in lower case.
 */
package com.valbedor.testing_profiles.ui.fragment;

import com.valbedor.models.AutomatedTestListModel;

class SpeakResultTask implements Runnable {

    final ProfileTestFragment owner;
    final AutomatedTestListModel model;

    SpeakResultTask(ProfileTestFragment fragment, AutomatedTestListModel result) {
        owner = fragment;
        model = result;
    }

    @Override
    public void run() {
        // Volume tests are not announced.
        if (!model.getName().contains("Volume Up") && !model.getName().contains("Volume Down")) {
            // The status text is read when the task runs, not when it is created.
            owner.speaker.speak(owner.speakerContext, model.getName() + " " + owner.statusText.toLowerCase());
        }
    }
}
