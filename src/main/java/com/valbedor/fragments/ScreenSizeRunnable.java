/*
 * Runs on the UI thread once the screen size is known. It writes the resolution into the fragment,
 * hides the resolution row and shows the mobile OS row. It then sets the status icon from whether
 * that text is empty. Finally it posts a DeviceInfoUpdater on mobileOsHandler after a 1500 ms
 * delay.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * to transition views once the
 * screen size has been found
 */
class ScreenSizeRunnable implements Runnable
{
    final SpecificationState sizeInfo;

    ScreenSizeRunnable(SpecificationState sizeInfo)
    {
        this.sizeInfo = sizeInfo;
    }

    @Override
    public void run()
    {
        // For example, widthPx 1080, heightPx 2340 and ppi 411 give "1080*2340 (411ppi)".
        sizeInfo.listener.fragment.resolutionText.setText(sizeInfo.widthPx + "*" + sizeInfo.heightPx + " (" + sizeInfo.ppi + "ppi)");
        sizeInfo.listener.fragment.resolutionLayout.setVisibility(View.GONE);
        sizeInfo.listener.fragment.mobileOsLayout.setVisibility(View.VISIBLE);

        if(sizeInfo.listener.fragment.resolutionText.getText().toString().isEmpty())
        {
            sizeInfo.listener.fragment.resolutionStatusIcon.setVisibility(View.VISIBLE);
            sizeInfo.listener.fragment.resolutionStatusIcon.setBackgroundResource(R.drawable.ic_icon_false);
        }
        else
        {
            sizeInfo.listener.fragment.resolutionStatusIcon.setVisibility(View.VISIBLE);
            sizeInfo.listener.fragment.resolutionStatusIcon.setBackgroundResource(R.drawable.ic_icon_true);
        }

        // The next step gets this runnable and starts 1.5 seconds later, after the resolution
        // result has been shown.
        sizeInfo.listener.fragment.mobileOsHandler.postDelayed(new DeviceInfoUpdater(this), 1500);
    }
}
