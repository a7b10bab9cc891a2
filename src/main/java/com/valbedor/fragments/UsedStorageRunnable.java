/*
 * Reads the data partition through StatFs, fills the used-storage row of the owning
 * ManualStorageTestFragment, shows the free-storage spinner and posts FreeStorageRunnable, given
 * this runnable, on the fragment's freeStepHandler.
 */
package com.valbedor.fragments;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * First step of the storage test: shows the storage in use on the data partition, then the free
 * storage follows after 1.5 seconds.
 */
class UsedStorageRunnable implements Runnable {

    final StorageStartClickListener owner;

    UsedStorageRunnable(StorageStartClickListener startClickListener) {
        this.owner = startClickListener;
    }

    @Override
    public void run() {
        ManualStorageTestFragment fragment = owner.owner;
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        // Used bytes are total minus available, so 64 GB total with 40 GB available gives 24 GB.
        long used = stats.getTotalBytes() - stats.getAvailableBytes();
        fragment.usedProgress.setVisibility(View.GONE);
        // A zero total shows an empty text, and the icon choice below reads that same text, so an
        // empty text means the false icon.
        fragment.usedText.setText(stats.getTotalBytes() > 0 ? Formatter.formatShortFileSize(fragment.context, used) : "");
        fragment.usedStatusIcon.setVisibility(View.VISIBLE);
        fragment.usedStatusIcon.setBackgroundResource(fragment.usedText.getText().toString().isEmpty()
                ? R.drawable.ic_icon_false : R.drawable.ic_icon_true);
        fragment.freeProgress.setVisibility(View.VISIBLE);
        fragment.freeStepHandler.postDelayed(new FreeStorageRunnable(this), 1500);
    }
}
