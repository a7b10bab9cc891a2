package com.valbedor.fragments;

import app.callback.ToggleCallback;

class ButtonStateListener implements ToggleCallback{
    final VolumeButtonsTestFragment owner;

    ButtonStateListener(VolumeButtonsTestFragment ssController){
        owner = ssController;
    }

    @Override
    public void onResult(boolean b, int i) {
        if(owner.firstChecked && owner.secondChecked) {
            owner.statusHandler.recordResult(1, 54);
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
