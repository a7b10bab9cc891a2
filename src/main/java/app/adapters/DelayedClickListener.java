/*
 * Handles a tap on a captured image in three steps: it disables the image, reports the image's
 * position to the adapter's callback, and re-enables the image one second later. Taps within that
 * second are ignored, because a disabled view does not fire clicks.
 */
package app.adapters;

import android.view.View;

class DelayedClickListener implements View.OnClickListener {
final CapturedImageAdapter adapter;
final CapturedImageAdapter.CaptureViewHolder holder;
final int position;

    DelayedClickListener(CapturedImageAdapter adapter, CapturedImageAdapter.CaptureViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.imageView.setEnabled(false);
        adapter.handler.onIndex(position);
        holder.imageView.postDelayed(new ReenableRunnable(this), 1000);
    }
}
