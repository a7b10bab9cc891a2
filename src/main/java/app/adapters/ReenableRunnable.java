package app.adapters;

/**
 * Re-enables the image that DelayedClickListener disabled.
 */
class ReenableRunnable implements Runnable {
final DelayedClickListener holder;

    ReenableRunnable(DelayedClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.imageView.setEnabled(true);
    }
}
