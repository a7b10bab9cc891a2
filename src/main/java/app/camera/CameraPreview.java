/*
 * A SurfaceView that shows a Camera's live preview. The constructor registers the view as its own
 * holder callback, so surfaceCreated attaches the current camera and starts the preview once the
 * surface exists. switchCamera later stops the old camera and restarts the preview on the same
 * holder with the new one.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valbedor.utils.Logger;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.holder = getHolder();
        this.holder.addCallback(this);
        // Older Android versions need push buffers for a camera preview surface; newer ones ignore
        // this setting.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void switchCamera(Camera camera) {
        // Before the surface exists, nothing can be attached. The early return also leaves the old
        // camera in place, because setCamera is not reached.
        if (holder.getSurface() == null)return;

        // Any failure from stopping the old camera is swallowed so that the switch still goes
        // ahead.
        try {
            if (this.camera != null) {
                this.camera.stopPreview();
            }
        } catch (Exception exception) {
        }

        setCamera(camera);

        // A null new camera fails here with a NullPointerException, which the broad catch logs
        // instead of throwing.
        try {
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
        } catch (Exception exception) {
            Logger.error("View", "Error starting camera preview: " + exception.getMessage());
        }
    }

    /**
     * This only swaps the reference; the preview does not restart until switchCamera or
     * surfaceCreated runs.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            Logger.error("View", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
