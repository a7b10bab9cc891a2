/*
 * Click listener that sends the "Clicked" string resource to the device fragment's listener for
 * that fragment's target.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

class ClickedMessageListener implements View.OnClickListener {

    final DeviceFragment fragment;

    ClickedMessageListener(DeviceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onEvent(fragment.target, fragment.getResources().getString(R.string.Clicked));
    }

}
