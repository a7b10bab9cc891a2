package com.valbedor.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.CameraOverlay;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.callback.IndexToggleCallback;
import app.camera.CameraPreview;
import app.chat.BaseFragment;
import app.config.Constants;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;
import app.task.DefaultTask;

import java.io.IOException;

/**
 * The face-detection test (64), named AudioFragment in the app: the front camera's preview with
 * its face detection on while a prompt plays. The first face found stops the prompt and plays a
 * chime whose end passes the test (MediaCompletionListener); the prompt ending first
 * (CompletionListener) or no face within Constants.timeoutMs (DelayedFinishRunnable) fails it.
 * The header's action button then reads Next. Without the camera permission a dialog offers to
 * ask again, to skip (recorded -1) or to go back to the manual list.
 */
@SuppressLint("ValidFragment")
public class AudioFragment extends BaseFragment implements Camera.FaceDetectionListener {

    /**
     * activity and context hold the same object.
     */
    Context activity;
    Context context;
    AppPrefs prefs;
    Handler handler = new Handler(Looper.getMainLooper());
    IndexToggleCallback indexCallback;
    TestController testController;
    /**
     * Set by both finishTest overloads; finishTest(boolean) ignores any outcome after the first.
     */
    boolean completed;

    View rootView;
    View progressView;
    CameraOverlay overlayView;
    Camera camera;
    /**
     * Starts as an empty array, so FaceLayer draws nothing before the first detection.
     */
    Camera.Face[] faces = new Camera.Face[0];

    MediaPlayer mediaPlayer;
    boolean isStarted;
    boolean isStopped;
    boolean playbackFinished;
    DefaultTask playbackChecker = new DefaultTask();

    public AudioFragment() {
    }

    public AudioFragment(IndexToggleCallback indexCallback) {
        this.indexCallback = indexCallback;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The view is kept across view recreations, so the camera and permission setup run only on
        // first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_face_detection, null);
            activity = getActivity();
            context = getActivity();
            prefs = AppPrefs.getInstance(getActivity());
            testController = TestController.getInstance(getActivity());
            progressView = rootView.findViewById(R.id.faceProgress);
            overlayView = (CameraOverlay) rootView.findViewById(R.id.faceOverlay);
            overlayView.addOverlay(new FaceLayer(overlayView));
            // 64 is this test's number. It is also the permission request code below.
            updateTestState(getActivity(), false, 64, this);
            ((MainActivity) getActivity()).setActionButton(R.string.textSkip, true);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // The answer arrives in onRequestPermissionsResult, which does not check the code.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 64);
            }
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
            // A device without a front camera fails the test at once.
            if (camera == null) {
                finishTest(false);
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                overlayView.setPreviewSize(size.width, size.height, 1);
            }
            ((FrameLayout) rootView.findViewById(R.id.facePreview)).addView(new CameraPreview(getActivity(), camera), 0);
            // The listener is set before detection starts. startFaceDetection needs the preview
            // already running, so the order of these three calls matters.
            camera.setFaceDetectionListener(this);
            camera.startPreview();
            camera.startFaceDetection();
            // The time limit starts with the camera. stopPlayback removes it together with every
            // other pending runnable.
            handler.postDelayed(new DelayedFinishRunnable(this), Constants.timeoutMs);
            playPrompt();
        } catch (Exception e) {
            e.printStackTrace();
            finishTest(false);
        }
    }

    /**
     * A denied camera permission: while the system still lets the app ask, the dialog offers to
     * ask again; either dialog offers to skip the test or to go back to the manual list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            return;
        }
        StringResolver strings = new StringResolver();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(strings.resolve(getString(R.string.tagcamera_permission_msg), context));
        // False once the user has refused for good, so then only skipping or the manual list is
        // offered.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            builder.setPositiveButton(strings.resolve(getString(R.string.tagOk), context),
                    (dialog, which) -> requestPermissions(new String[]{Manifest.permission.CAMERA}, 64));
            builder.setNegativeButton(R.string.textSkip, new PermissionRationaleSkipListener(this));
            builder.setNeutralButton(R.string.manualTests, new OpenManualTestListener(this));
        } else {
            builder.setPositiveButton(R.string.textSkip, new PermissionDeniedSkipListener(this));
            builder.setNeutralButton(R.string.manualTests, new OpenManualTestDialogListener(this));
        }
        builder.show();
    }

    /**
     * The prompt is prepared at once and starts a second after the camera (StartPlaybackRunnable);
     * its end before a face fails the test. A prompt that cannot be read only leaves the time limit.
     */
    private void playPrompt() {
        try {
            // Prepared synchronously so it is ready when StartPlaybackRunnable runs a second
            // later.
            player(R.raw.tone_low, new NoOpPreparedListener(this), new CompletionListener(this, false)).prepare();
            // A start still pending is dropped by stopPlayback, for example when a face appears in
            // the first second.
            handler.postDelayed(new StartPlaybackRunnable(this), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new player of raw clip rawId; a playback error stops it and counts as its end
     * (AudioErrorListener).
     */
    private MediaPlayer player(int rawId, MediaPlayer.OnPreparedListener prepared, MediaPlayer.OnCompletionListener completion) throws IOException {
        // Overwrites the field. The earlier player must be released first; onFaceDetection does
        // this through stopPlayback.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
        mediaPlayer.setOnPreparedListener(prepared);
        mediaPlayer.setOnCompletionListener(completion);
        mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
        return mediaPlayer;
    }

    /**
     * The first face stops the prompt, the camera and the time limit, and plays the chime that
     * passes the test when it ends.
     */
    @Override
    public void onFaceDetection(Camera.Face[] found, Camera camera) {
        // Kept for FaceLayer; invalidate redraws the boxes and clears them when none are found.
        faces = found;
        overlayView.invalidate();
        // stopPlayback sets this.camera to null, so only the first face plays the chime. Callbacks
        // that arrive later do nothing.
        if (found != null && found.length > 0 && this.camera != null) {
            // Stops the prompt so its completion cannot fail the test. It also cancels the time
            // limit and releases the camera.
            stopPlayback();
            try {
                // Prepared asynchronously, so the detection callback does not wait for the clip.
                player(R.raw.tone_high, new PlayerPreparedListener(this), new MediaCompletionListener(this)).prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the result once: sound and camera stop and FaceDetectionCallback reports it.
     */
    public void finishTest(boolean passed) {
        if (completed) {
            return;
        }
        completed = true;
        // Must come before setPlaybackResult. stopPlayback clears every pending runnable on the
        // handler and would drop the result if it were posted first.
        stopPlayback();
        setPlaybackResult(passed);
    }

    /**
     * A skipped test (its -1 already recorded): sound and camera stop, the header's button takes
     * no more taps and the next test follows.
     */
    public void finishTest() {
        // Not guarded by completed. Setting it makes a later finishTest(boolean) ignore the
        // timeout or prompt end.
        completed = true;
        stopPlayback();
        // Posted after stopPlayback's clearing for the same reason, so the post is not lost.
        handler.post(new DisableButtonRunnable(this));
        completeTest((MainActivity) getActivity(), false);
    }

    void setPlaybackResult(Boolean passed) {
        handler.post(new FaceDetectionCallback(this, passed));
    }

    void setPlaybackFinished(boolean finished) {
        playbackFinished = finished;
    }

    /**
     * Stops the clip after a playback error; the player stays for its completion listener.
     */
    void stopAudio() {
        isStopped = true;
        if (mediaPlayer != null) {
            // reset, not release: the player stays for its completion listener. stopPlayback
            // releases it later.
            mediaPlayer.reset();
        }
    }

    /**
     * Ends the test's sound, camera and pending steps (time limit, prompt start).
     */
    void stopPlayback() {
        isStopped = true;
        // A null token removes every pending runnable on this handler: the time limit, the prompt
        // start, and any result or button post not yet run.
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so later calls do not use a released player.
            mediaPlayer = null;
        }
    }

    public void dismissProgress() {
        hideView(progressView);
        updateTestState(getActivity(), true, 64, this);
    }

    private void releaseCamera() {
        if (camera != null) {
            // Detection and preview stop before release. The null below marks the camera as gone
            // for onFaceDetection.
            camera.stopFaceDetection();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * A finished test coming back to the screen: nothing delayed fires and the progress stays
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (completed) {
            handler.post(new ResumeRunnable(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen frees the camera and the player even when the test has not finished.
        stopPlayback();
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
                // Maps -1000..1000 onto the canvas: -1000 gives 0, 0 gives half the width or
                // height, and 1000 gives the full size.
                canvas.drawRect((face.rect.left + 1000) * canvas.getWidth() / 2000f, (face.rect.top + 1000) * canvas.getHeight() / 2000f,
                        (face.rect.right + 1000) * canvas.getWidth() / 2000f, (face.rect.bottom + 1000) * canvas.getHeight() / 2000f, paint);
            }
        }
    }
}
