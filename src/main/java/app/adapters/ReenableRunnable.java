/*
 * Runs after the one-second delay and re-enables the image view of the holder that its click
 * listener captured.
 */
package app.adapters;

class ReenableRunnable implements Runnable {
final DelayedClickListener clickListener;

    ReenableRunnable(DelayedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.holder.imageView.setEnabled(true);
    }
}
