/*
 * Second step of the storage test, reaching the fragment through its owner chain. It first shows
 * the free space with a pass or fail icon. It then times a synced 1 MiB write and a read-back of a
 * cache file and shows both speeds. It deletes the file in every case. After 1.5 s it shows the
 * write progress and hands over to ProgressRunnable.
 */
package com.valbedor.fragments;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;

import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Second step of the storage test: shows the free storage, then writes and reads back a 1 MB file
 * in the app's cache to time the write and read speeds, which ProgressRunnable and
 * ResultDisplayRunnable show.
 */
class FreeStorageRunnable implements Runnable {

    /**
     * The sample is 1 MiB, and speed divides by the same 1048576, so the sample counts as exactly
     * 1.0 in the speed.
     */
    static final int SAMPLE_BYTES = 1024 * 1024;

    final UsedStorageRunnable owner;

    FreeStorageRunnable(UsedStorageRunnable usedStorageRunnable) {
        this.owner = usedStorageRunnable;
    }

    @Override
    public void run() {
        ManualStorageTestFragment fragment = owner.owner.owner;
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        fragment.freeProgress.setVisibility(View.GONE);
        // An unreadable partition (total 0) leaves the text empty.
        fragment.freeText.setText(stats.getTotalBytes() > 0 ? Formatter.formatShortFileSize(fragment.context, stats.getAvailableBytes()) : "");
        fragment.freeStatusIcon.setVisibility(View.VISIBLE);
        // The icon follows the text: empty text, as when the size cannot be read, shows the false
        // icon.
        fragment.freeStatusIcon.setBackgroundResource(fragment.freeText.getText().toString().isEmpty()
                ? R.drawable.ic_icon_false : R.drawable.ic_icon_true);

        File sample = new File(fragment.context.getCacheDir(), "storage_test.tmp");
        // The buffer is zero-filled and reused as the read buffer.
        byte[] data = new byte[SAMPLE_BYTES];
        try {
            long start = System.nanoTime();
            try (FileOutputStream out = new FileOutputStream(sample)) {
                out.write(data);
                // sync forces the bytes to storage, so the write time includes the flush and not
                // just a copy into memory.
                out.getFD().sync();
            }
            fragment.writeSpeedText.setText(speed(System.nanoTime() - start));
            start = System.nanoTime();
            try (FileInputStream in = new FileInputStream(sample)) {
                // The loop reads until the end of the file; read returns -1 there, which ends the
                // loop.
                while (in.read(data) > 0) {
                }
            }
            fragment.readSpeedText.setText(speed(System.nanoTime() - start));
        } catch (IOException e) {
            Logger.logError("FreeStorageRunnable", e.getMessage());
        } finally {
            // The file is deleted whether or not the write or read failed.
            sample.delete();
        }
        fragment.writeProgress.setVisibility(View.VISIBLE);
        fragment.writeStepHandler.postDelayed(new ProgressRunnable(this), 1500);
    }

    /**
     * The sample's size over the time taken, in MB/s.
     */
    static String speed(long nanos) {
        // For example, 50 ms is 5e7 ns, so 1.0 / 5e7 * 1e9 gives "20.0 MB/s". Math.max keeps a
        // zero duration from dividing by zero.
        return String.format(Locale.US, "%.1f MB/s", SAMPLE_BYTES / 1048576.0 / Math.max(nanos, 1) * 1e9);
    }
}
