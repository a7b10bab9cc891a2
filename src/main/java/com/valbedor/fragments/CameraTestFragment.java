/*
 * Runs two steps chosen by cameraIndex. For each step, openCamera opens the camera whose facing
 * matches and puts a CameraPreview behind the overlay. The photo button calls takePicture, and
 * onPictureTaken saves and shows the JPEG. The video button starts a MediaRecorder, which a posted
 * TimerTaskRunnable ends through stopTest. handleImage records the step, releases the camera, and
 * either moves to the next camera or records 56 and completes. The main-thread handler is shared,
 * so releaseCamera drops all its pending tasks, including the video timer and dialog dismissal.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.CameraOverlay;
import com.valbedor.customViews.TouchImageView;
import com.valbedor_demo_v3.R;

import app.camera.CameraPreview;
import app.chat.BaseFragment;
import app.listener.noop.TestController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera test (56): the back camera (35) and then the front camera (36) each take a photo,
 * and may record a short video, with a preview of both; the user confirms each camera's photo
 * (OK) or fails it (Not OK). Test 56 then takes its result from 35 and 36.
 */
@SuppressLint("ValidFragment")
public class CameraTestFragment extends BaseFragment implements Camera.PictureCallback {

    /**
     * Entry i of this array and of CAMERA_FACINGS describe one step (35 with the back camera, 36
     * with the front), so the two arrays must stay the same length.
     */
    static final int[] CAMERA_TESTS = {35, 36};
    static final int[] CAMERA_FACINGS = {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT};
    /**
     * Used both as the recording length and as how long the video dialog stays open.
     */
    static final int VIDEO_MS = 3000;

    Activity host;
    Handler handler = new Handler(Looper.getMainLooper());
    TestController testController;
    View rootView;
    FrameLayout previewLayout;
    CameraOverlay overlayView;
    ImageView photoView, videoView;
    Button photoButton, videoButton, previewButton, uploadButton, notOkButton;
    AlertDialog dialog;
    Camera camera;
    CameraPreview cameraPreview;
    MediaRecorder recorder;
    /**
     * startVideo refuses to record while this is true; openCamera clears it for each new preview.
     */
    boolean isSurfaceDestroyed;
    /**
     * 0 is the back camera and 1 the front; only handleImage advances it.
     */
    int cameraIndex;
    File photoFile, videoFile;

    public CameraTestFragment() {
    }

    public CameraTestFragment(Activity host) {
        this.host = host;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated and wired only once; later calls return the same rootView and do
        // not reopen the camera.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera_test, null);
            testController = TestController.getInstance(getActivity());
            previewLayout = (FrameLayout) rootView.findViewById(R.id.cameraPreviewLayout);
            overlayView = (CameraOverlay) rootView.findViewById(R.id.cameraOverlay);
            photoView = (ImageView) rootView.findViewById(R.id.cameraPhoto);
            videoView = (ImageView) rootView.findViewById(R.id.cameraVideo);
            photoButton = (Button) rootView.findViewById(R.id.btnTakePhoto);
            videoButton = (Button) rootView.findViewById(R.id.btnRecordVideo);
            previewButton = (Button) rootView.findViewById(R.id.btnPreview);
            uploadButton = (Button) rootView.findViewById(R.id.btnUpload);
            notOkButton = (Button) rootView.findViewById(R.id.btnCameraNotOk);
            photoButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);
            notOkButton.setOnClickListener(this);
            previewButton.setOnClickListener(new PreviewClickListener(this));
            uploadButton.setOnClickListener(new ImageUploadClickListener(this));
            photoView.setOnTouchListener(new ImageTouchListener(this, new GestureDetector(getActivity(), new ImageGestureListener(this))));
            videoView.setOnTouchListener(new VideoTouchListener(this, new GestureDetector(getActivity(), new VideoGestureListener(this))));
            // Called with false here and with true in handleImage once both steps are done.
            updateTestState(getActivity(), false, 56, this);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setActionButton(R.string.textSkip, true);
            }
            // Opens the back camera first, since cameraIndex starts at 0.
            openCamera();
        }
        return rootView;
    }

    /**
     * Opens the camera of the current step (back, then front) behind the overlay.
     */
    void openCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The first camera with the wanted facing is used; if there is none, camera stays
            // null.
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == CAMERA_FACINGS[cameraIndex]) {
                    camera = Camera.open(id);
                    break;
                }
            }
            if (camera == null) {
                // A device without this camera fails the step, which moves on to the next camera
                // or ends the test.
                handleImage(null, false);
                return;
            }
            cameraPreview = new CameraPreview(getActivity(), camera);
            // The callback is registered before the preview joins the layout, which is when its
            // surface gets created.
            cameraPreview.getHolder().addCallback(new CameraSurfaceCallback(this));
            isSurfaceDestroyed = false;
            previewLayout.addView(cameraPreview, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening the camera fails the step in the same way.
            handleImage(null, false);
        }
    }

    private void releaseCamera() {
        // Drops pending tasks first, so a video timer or dialog dismissal posted for this camera
        // cannot run after the camera is gone.
        handler.removeCallbacksAndMessages(null);
        // The recorder, which was given this camera, is released before the camera itself.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (cameraPreview != null) {
            previewLayout.removeView(cameraPreview);
            cameraPreview = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTakePhoto:
                // No photo is taken without a camera or while a recording runs. Disabling the
                // button blocks a second tap until onPictureTaken enables it again.
                if (camera != null && recorder == null) {
                    photoButton.setEnabled(false);
                    // Only the JPEG callback is given; the shutter and raw callbacks are null.
                    camera.takePicture(null, null, this);
                }
                break;
            case R.id.btnRecordVideo:
                startVideo();
                break;
            case R.id.btnCameraNotOk:
                handleImage(null, false);
                break;
            default:
                // Any other view goes to BaseFragment's click handling.
                super.onClick(view);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera taken) {
        try {
            // The name comes from the step's test number (camera_35.jpg, then camera_36.jpg), so a
            // retake overwrites the earlier photo.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + CAMERA_TESTS[cameraIndex] + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Null data still writes an empty file, which becomes photoFile.
                out.write(data == null ? new byte[0] : data);
            }
            photoFile = file;
            if (data != null) {
                photoView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
            // Preview and upload become available only after a photo; handleImage turns them off
            // again for the next step.
            previewButton.setEnabled(true);
            uploadButton.setEnabled(true);
            // The camera stops its preview after taking a picture, so restarting it lets the user
            // retake.
            taken.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when the write fails, so the user can try again.
        photoButton.setEnabled(true);
    }

    /**
     * Records VIDEO_MS of video from the current camera; TimerTaskRunnable stops it.
     */
    void startVideo() {
        // Allows one recording at a time, and only with an open camera and a live preview surface.
        if (camera == null || recorder != null || isSurfaceDestroyed) {
            return;
        }
        try {
            videoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "camera_" + CAMERA_TESTS[cameraIndex] + ".mp4");
            // Unlocking hands the camera to MediaRecorder; stopTest takes it back with reconnect.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // The setters follow MediaRecorder's required order: source, then output format, then
            // encoder, then output file and prepare.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // The button stays disabled until stopTest.
            videoButton.setEnabled(false);
            handler.postDelayed(new TimerTaskRunnable(this), VIDEO_MS);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup also goes through stopTest, which releases a half-built recorder and
            // re-enables the button.
            stopTest();
        }
    }

    /**
     * Ends the video recording; its thumbnail opens the video on a double tap.
     */
    public void stopTest() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when nothing valid was recorded, or when start
                // never ran. Catching it still lets release and reconnect run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            try {
                // Takes the camera back from the recorder after the unlock in startVideo.
                camera.reconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The video thumbnail appears only after a recording; handleImage hides it again for
            // the next step.
            videoView.setVisibility(View.VISIBLE);
        }
        // Re-enabled even when no recording was running, as when called from handleResult.
        videoButton.setEnabled(true);
    }

    /**
     * Shows the photo large, to zoom with a pinch.
     */
    public void showPreview(Uri uri, boolean fromGesture) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.touch_image, null);
        ((TouchImageView) content.findViewById(R.id.imageView)).setImageURI(uri);
        showDialog(content);
    }

    /**
     * Plays the recorded video.
     */
    public void openUri(Uri uri, boolean fromGesture) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_video, null);
        VideoView video = (VideoView) content.findViewById(R.id.videoView);
        video.setVideoURI(uri);
        video.start();
        showDialog(content);
        // The clip is VIDEO_MS long: its dialog closes when it has played.
        handler.postDelayed(new DismissDialogRunnable(this), VIDEO_MS);
    }

    private void showDialog(View content) {
        // Only one dialog is open at a time; an earlier one is closed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Every dialog layout passed here must contain btn_close1.
        content.findViewById(R.id.btn_close1).setOnClickListener(new DismissClickListener(this));
        dialog = new AlertDialog.Builder(getActivity()).setView(content).create();
        dialog.show();
    }

    /**
     * Result of the screen's PlaybackStateListener (a ToggleCallback, as app.chat.ResetClickListener
     * tells before it removes the screen): a recording still running is ended and an open preview
     * closed.
     */
    public void handleResult() {
        stopTest();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The user's answer on the current camera's photo (uri null for Not OK): records its test,
     * then goes on to the front camera, or after it ends test 56, whose result comes from both.
     */
    public void handleImage(Uri uri, boolean passed) {
        // Releasing first clears the handler's tasks, frees the recorder and camera, and removes
        // the old preview before openCamera adds the next one.
        releaseCamera();
        testController.onTriple(passed, "Camera", CAMERA_TESTS[cameraIndex]);
        // From cameraIndex 0, 0 < 1 moves on to the front camera; at index 1 the test ends below.
        if (cameraIndex < CAMERA_TESTS.length - 1) {
            cameraIndex++;
            photoFile = null;
            videoFile = null;
            previewButton.setEnabled(false);
            uploadButton.setEnabled(false);
            videoView.setVisibility(View.GONE);
            photoView.setImageResource(R.drawable.ic_camera);
            openCamera();
            return;
        }
        testController.onTriple(passed, "Camera", 56);
        // Once the test has ended, no further photo, video or Not OK is accepted.
        photoButton.setEnabled(false);
        videoButton.setEnabled(false);
        notOkButton.setEnabled(false);
        updateTestState(getActivity(), true, 56, this);
        // completeTest runs only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            completeTest((MainActivity) getActivity(), false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera and recorder are freed, and pending tasks dropped, whenever the screen's view
        // goes away.
        releaseCamera();
    }
}
