package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.CameraOverlay;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.callback.IndexToggleCallback;
import app.camera.CameraPreview;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;

/**
 * The face-detection test (64), named AudioFragment in the app: the front camera's preview with
 * its face detection on; the first face found passes (FaceDetectionCallback), none within
 * Constants.timeoutMs fails (DelayedFinishRunnable). The header's action button then reads Next.
 */
@SuppressLint("ValidFragment")
public class AudioFragment extends BaseFragment implements Camera.FaceDetectionListener {

    Context activity;
    Context context;
    AppPrefs prefs;
    Handler handler = new Handler(Looper.getMainLooper());
    IndexToggleCallback indexCallback;
    TestController testController;
    boolean completed;

    View rootView;
    View progressView;
    CameraOverlay overlayView;
    Camera camera;
    Camera.Face[] faces = new Camera.Face[0];

    public AudioFragment() {
    }

    public AudioFragment(IndexToggleCallback indexCallback) {
        this.indexCallback = indexCallback;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_face_detection, null);
            activity = getActivity();
            context = getActivity();
            prefs = AppPrefs.getInstance(getActivity());
            testController = TestController.getInstance(getActivity());
            progressView = rootView.findViewById(R.id.faceProgress);
            overlayView = (CameraOverlay) rootView.findViewById(R.id.faceOverlay);
            overlayView.addOverlay(new FaceLayer(overlayView));
            updateTestState(getActivity(), false, 64, this);
            ((MainActivity) getActivity()).setActionButton(R.string.textSkip, true);
            openCamera();
        }
        return rootView;
    }

    private void openCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(id);
                    break;
                }
            }
            if (camera == null) {
                finishTest(false);
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                overlayView.setPreviewSize(size.width, size.height, 1);
            }
            ((FrameLayout) rootView.findViewById(R.id.facePreview)).addView(new CameraPreview(getActivity(), camera), 0);
            camera.setFaceDetectionListener(this);
            camera.startPreview();
            camera.startFaceDetection();
            handler.postDelayed(new DelayedFinishRunnable(this), Constants.timeoutMs);
        } catch (Exception e) {
            e.printStackTrace();
            finishTest(false);
        }
    }

    @Override
    public void onFaceDetection(Camera.Face[] found, Camera camera) {
        faces = found;
        overlayView.invalidate();
        if (found != null && found.length > 0) {
            finishTest(true);
        }
    }

    /**
     * Records the result once: the camera stops and FaceDetectionCallback reports it.
     */
    public void finishTest(boolean passed) {
        if (completed) {
            return;
        }
        completed = true;
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        handler.post(new FaceDetectionCallback(this, passed));
    }

    public void dismissProgress() {
        hideView(progressView);
        updateTestState(getActivity(), true, 64, this);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopFaceDetection();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
    }

    /**
     * Outlines the faces found, in the camera's -1000..1000 face coordinates.
     */
    class FaceLayer extends CameraOverlay.OverlayLayer {
        final Paint paint = new Paint();

        FaceLayer(CameraOverlay overlay) {
            super(overlay);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        @Override
        public void draw(Canvas canvas) {
            for (Camera.Face face : faces) {
                canvas.drawRect((face.rect.left + 1000) * canvas.getWidth() / 2000f, (face.rect.top + 1000) * canvas.getHeight() / 2000f,
                        (face.rect.right + 1000) * canvas.getWidth() / 2000f, (face.rect.bottom + 1000) * canvas.getHeight() / 2000f, paint);
            }
        }
    }
}
