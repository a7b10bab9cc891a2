/*
 * Turns the owner fragment's two check flags into status records each time a toggle result
 * arrives. The callback's own arguments are ignored, and onResultDetailed does nothing.
 */
package com.valbedor.fragments;

import app.callback.ToggleCallback;
import app.language.data.repository.StringResolver;

class ButtonStateListener implements ToggleCallback{
    final VolumeButtonsTestFragment owner;

    ButtonStateListener(VolumeButtonsTestFragment controller){
        owner = controller;
    }

    @Override
    public void onResult(boolean b, int i) {
        // Both flags set records PASSED against 54. Exactly one set records 0 against 54 here, and
        // then the matching branch below records -1 against 19 or 20 and 0 against 54 a second
        // time.
        if(owner.firstChecked && owner.secondChecked) {
            owner.statusHandler.recordResult(StringResolver.PASSED, 54);
        }else if(owner.secondChecked || owner.firstChecked){
            owner.statusHandler.recordResult(0, 54);
        }

        if(owner.firstChecked && !owner.secondChecked) {
            owner.statusHandler.recordResult(-1, 19);
            owner.statusHandler.recordResult(0, 54);
        }

        if(!owner.firstChecked && owner.secondChecked) {
            owner.statusHandler.recordResult(-1, 20);
            owner.statusHandler.recordResult(0, 54);
        }
    }

    @Override
    public void onResultDetailed(boolean b, int i, int i1) {
        // Do Nothing
    }
}
