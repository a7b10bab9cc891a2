/*
 * Runs as a posted step that reaches the fragment through parent.host. It hides the access
 * progress, reads availMem from ActivityManager, shows it as a short file size, and sets the
 * status icon from the text shown. It then changes the action button and schedules the next step
 * on the fragment's delayHandler.
 */
package com.valbedor.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * Third step of the memory test: shows the memory the system can still hand out (the access
 * result), then after one second MemoryResultCheckRunnable checks both results.
 */
class AccessCheckRunnable implements Runnable {

    final ProgressDoneRunnable parent;

    AccessCheckRunnable(ProgressDoneRunnable progressDoneRunnable) {
        this.parent = progressDoneRunnable;
    }

    @Override
    public void run() {
        ManualMemoryTestFragment fragment = parent.host.fragment;
        fragment.accessProgress.setVisibility(View.GONE);
        ActivityManager activityManager = (ActivityManager) fragment.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // A zero or negative reading leaves the text empty, which the icon below treats as a
        // failure.
        fragment.accessText.setText(memoryInfo.availMem > 0 ? Formatter.formatShortFileSize(fragment.context, memoryInfo.availMem) : "");
        fragment.accessStatusIcon.setVisibility(View.VISIBLE);
        // The icon is chosen from the text on screen, not from availMem: empty text gives the
        // false icon.
        fragment.accessStatusIcon.setBackgroundResource(fragment.accessText.getText().toString().isEmpty()
                ? R.drawable.ic_icon_false : R.drawable.ic_icon_true);
        fragment.activity.setActionButton(R.string.textSkip, false);
        // Passing this lets the next step reach the same fragment through the same chain of
        // parents.
        fragment.delayHandler.postDelayed(new MemoryResultCheckRunnable(this), 1000);
    }
}
