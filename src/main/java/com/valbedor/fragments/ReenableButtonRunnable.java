package com.valbedor.fragments;

/**
 * Runnable that enables the camera fragment's upload button again; ImageUploadClickListener posts
 * it one second after an upload.
 */
class ReenableButtonRunnable implements Runnable {
    final ImageUploadClickListener listener;

    ReenableButtonRunnable(ImageUploadClickListener imageUploadClickListener) {
        this.listener = imageUploadClickListener;
    }

    @Override
    public void run() {
        this.listener.fragment.uploadButton.setEnabled(true);
    }
}
