/*
 * Handles each JPEG frame from the camera's ImageReader. It hides the preview texture, writes the
 * frame bytes to the fragment's savedImageFile, decodes them, rotates the bitmap through the
 * fragment's applyExifRotation and writes the rotated bitmap back to the same file. It then shows
 * the acknowledge view and posts ImageSetTask to the UI thread.
 */
package com.valbedor.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class ImageSaver implements ImageReader.OnImageAvailableListener {

    final CameraCaptureFragment owner;

    ImageSaver(CameraCaptureFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // New frame from camera
        Image image = null;

        try {
            owner.textureView.setVisibility(View.INVISIBLE);
            // Obtain the latest frame from the camera
            image = reader.acquireNextImage();

            // Copy the JPEG bytes and save them to the image file
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.capacity()];
            buffer.get(bytes);
            // The raw bytes reach the file before the Uri below is built from it and passed to
            // applyExifRotation; saveBitmap later overwrites the file with the rotated bitmap.
            saveImage(bytes);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Uri uri = Uri.fromFile(owner.savedImageFile);
            owner.previewBitmap = owner.applyExifRotation(owner.context, bitmap, uri, owner.hostActivity);
            owner.saveBitmap(owner.savedImageFile, owner.previewBitmap);
            owner.acknowledgeView.setVisibility(View.VISIBLE);
            owner.bottomView.setVisibility(View.GONE);
            owner.hostActivity.runOnUiThread(new ImageSetTask(owner));
            if (owner.currentCameraIndex < owner.cameraList.size() - 1)
                owner.bottomView.setVisibility(View.VISIBLE);
            else owner.bottomView.setVisibility(View.VISIBLE);
            // Returning from inside the try still runs the finally block, so the frame is closed
            // on success too.
            return;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // image stays null when acquireNextImage throws, so close runs only on a frame that
            // was actually acquired.
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Opens savedImageFile for overwrite and writes all the bytes. The finally block closes the
     * stream even when write throws, and the IOException goes up to onImageAvailable.
     */
    private void saveImage(byte[] bytes) throws IOException {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(owner.savedImageFile);
            output.write(bytes);
        } finally {
            if (null != output) {
                output.close();
            }
        }
    }
}
