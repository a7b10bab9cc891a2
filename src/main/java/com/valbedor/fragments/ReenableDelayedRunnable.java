package com.valbedor.fragments;

/**
 * Runnable that enables the fragment's preview button again, reaching it through the
 * PreviewClickListener's fragment reference.
 */
class ReenableDelayedRunnable implements Runnable {
    final PreviewClickListener listener;

    ReenableDelayedRunnable(PreviewClickListener previewClickListener) {
        this.listener = previewClickListener;
    }

    @Override
    public void run() {
        this.listener.fragment.previewButton.setEnabled(true);
    }
}
