/*
 * Skips the display color test. It disables forward and header navigation, records the step as
 * skipped, sets the fragment's flags so the color test counts as done, hides the buttons, stops
 * the color cycle and queues the final step.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

class DisplaySkipClickListener implements View.OnClickListener {

    final DisplayTestFragment fragment;

    DisplaySkipClickListener(DisplayTestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, so the Next button is only disabled
        // while it is attached.
        if (fragment.getActivity() != null)
            fragment.getActivity().findViewById(R.id.btnNext).setEnabled(false);
        ((HeaderFragment) fragment.findFragment(R.id.headerContainer)).setNavigationEnabled(false);
        fragment.updateTestState(fragment.getActivity(), true, 55, null);
        fragment.mainActivity.setSkipButton(R.string.textSkip, false);
        fragment.colorIndex = 0;
        fragment.isBusy = false;
        // skipAll is static, so it is seen by every DisplayTestFragment instance.
        DisplayTestFragment.skipAll = true;
        fragment.started = true;
        fragment.colorDone = true;
        fragment.callback.onIndexToggled(fragment.prefs.skipCode, false);
        fragment.buttonLayout.setVisibility(View.GONE);
        fragment.stopColorCycle();
        // Posting queues finishStep on the handler, so it runs after the cycle has already been
        // stopped above.
        fragment.colorHandler.post(fragment::finishStep);

    }

}
