/*
 * Second step of the memory check started by StartTestClickListener: after the first delay it
 * hides the capacity spinner, shows the RAM text with a pass or fail icon, then shows the access
 * spinner and queues AccessCheckRunnable 1.5 s later.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

class ProgressDoneRunnable implements Runnable {
    final StartTestClickListener host;

    ProgressDoneRunnable(StartTestClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.fragment.capProgress.setVisibility(View.GONE);
        // Any read or parse failure leaves this text empty, which selects the false icon below.
        host.fragment.capacityText.setText(host.fragment.getMemoryTextSafe());

        if (host.fragment.capacityText.getText().toString().isEmpty()) {
            host.fragment.capStatusIcon.setVisibility(View.VISIBLE);
            host.fragment.capStatusIcon
                    .setBackgroundResource(R.drawable.ic_icon_false);
        } else {
            host.fragment.capStatusIcon.setVisibility(View.VISIBLE);
            host.fragment.capStatusIcon
                    .setBackgroundResource(R.drawable.ic_icon_true);
        }
        host.fragment.accessProgress.setVisibility(View.VISIBLE);

        // Posted on delayHandler so resetViews and onDestroyView can cancel it.
        host.fragment.delayHandler.postDelayed(new AccessCheckRunnable(this), 1500);
    }
}
