package com.valbedor.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Environment;
import android.os.Handler;
import android.util.Size;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collection;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import com.valbedor.StandInTest;
import com.valbedor.fragments.AudioFragment;
import com.valbedor.fragments.CameraCaptureFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.CameraTestFragment;
import com.valbedor.utils.AppPrefs;

import app.config.Constants;
import app.config.ParamKey;
import com.valbedor.fragments.FlashTestFragment;
import com.valbedor_demo_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.TestHubTest.app;
import static com.valbedor.activities.TestHubTest.openHub;
import static com.valbedor.activities.TestHubTest.result;
import static com.valbedor.activities.TestHubTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screens of the manual tests: flash, cameras, face detection and device-condition
 * photos, opened from the manual list of the test hub.
 */
public class CameraTestsTest extends StandInTest {

    @Before
    public void currentApplication() {
        TestHubTest.app = RuntimeEnvironment.getApplication();
    }

    static CameraManager cameras() {
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id.equals("0"));
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, id.equals("0")
                    ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
            try {
                shadowOf(manager).addCamera(id, characteristics);
            } catch (IllegalArgumentException alreadyThere) {
                // the manager is the application's, kept across tests
            }
        }
        return manager;
    }

    @Test
    public void flashPassesWhenTheTorchLitAndTheUserSaysOk() throws Exception {
        CameraManager manager = cameras();
        MainActivity activity = openHub(false, 160);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the flash test", () -> shown(activity) instanceof FlashTestFragment);
        activity.findViewById(R.id.flashbtn).performClick();
        assertTrue(shadowOf(manager).getTorchMode("0"));
        activity.findViewById(R.id.flashbtn).performClick();
        assertFalse(shadowOf(manager).getTorchMode("0"));
        activity.findViewById(R.id.ok).performClick();
        assertEquals(1, result(160));
    }

    @Test
    public void faceDetectionPassesOnTheFirstFaceTheFrontCameraFinds() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = openHub(false, 64);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the face detection test", () -> shown(activity) instanceof AudioFragment);
        Camera.Face face = new Camera.Face();
        face.rect = new Rect(-200, -200, 200, 200);
        // the front camera's face detection reports to the screen; the chime's end passes
        ((AudioFragment) shown(activity)).onFaceDetection(new Camera.Face[]{face}, null);
        waitFor("the result", () -> result(64) == 1);
        assertEquals(activity.getString(R.string.Next), activity.actionButton.getText().toString());
    }

    /**
     * The camera's part under Robolectric: a still capture writes a frame to each surface the
     * request targets (its ImageReader), and the frame's one plane holds a JPEG.
     */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class CapturingSession extends ShadowCameraCaptureSessionImpl {
        /** The JPEG turn each still capture asked for. */
        static final List<Integer> orientations = new ArrayList<>();

        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            orientations.add(request.get(CaptureRequest.JPEG_ORIENTATION));
            for (Surface target : ReflectionHelpers.<Collection<Surface>>callInstanceMethod(request, "getTargets")) {
                target.unlockCanvasAndPost(target.lockCanvas(null));
            }
            return 1;
        }
    }

    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class JpegFrame extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            return new Image.Plane[]{new Image.Plane() {
                public int getRowStride() { return 0; }
                public int getPixelStride() { return 0; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg.toByteArray()); }
            }};
        }
    }

    /**
     * Opens the device condition photos (90) from the manual list, with its preview's texture.
     */
    static MainActivity openPhotoScreen() {
        cameras();
        MainActivity activity = openHub(false, 90);
        // the screen also asks for storage before it opens a camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the device condition photos", () -> shown(activity) instanceof CameraCaptureFragment);
        // the texture the preview draws on, which Robolectric's views do not make
        ((TextureView) activity.findViewById(R.id.texture)).setSurfaceTexture(new SurfaceTexture(0));
        return activity;
    }

    @Test
    @Config(shadows = {CapturingSession.class, JpegFrame.class})
    public void deviceConditionPhotosAreUploadedOnPass() {
        MainActivity activity = openPhotoScreen();
        // the shutter on the front ("1") and then the back ("0") camera; after the last the photos show
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.camera_previewImage).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.texture).getVisibility());
        File photos = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Cellde");
        activity.findViewById(R.id.btnCamPass).performClick();
        String udi = AppPrefs.getInstance(app).getString(app, ParamKey.UDI.name(), "");
        waitFor("the upload", () -> photos.list().length == 0);
        List<String> uploaded = server.capturedImages(udi);
        assertEquals(2, uploaded.size());
        assertTrue(uploaded.get(0).startsWith("0_") && uploaded.get(1).startsWith("1_") && uploaded.get(1).endsWith(".jpg"));
        assertEquals(1, result(90));
    }

    @Test
    @Config(shadows = {CapturingSession.class, JpegFrame.class})
    public void photosTakenInLandscapeAreTurnedWithTheDevice() {
        MainActivity activity = openPhotoScreen();
        // turned to the left: the screen's content turns 90 degrees, the device 270
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        CapturingSession.orientations.clear();
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.camera_previewImage).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // both sensors are turned 90 degrees; the front camera's picture is mirrored
        assertEquals(Arrays.asList(180, 0), CapturingSession.orientations);
    }

    @Test
    public void headerBackShowsThePhotoScreensDescriptionThenLeaves() {
        cameras();
        MainActivity activity = openHub(false, 90);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the device condition photos", () -> shown(activity) instanceof CameraCaptureFragment);
        activity.findViewById(R.id.headerBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof CameraCaptureFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_desRL).getVisibility());
        activity.findViewById(R.id.headerBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ManualTestFragment);
    }

    @Test
    public void faceDetectionFailsWhenNoFaceComesInTime() {
        backAndFrontCameras();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = openHub(false, 64);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the face detection test", () -> shown(activity) instanceof AudioFragment);
        // the prompt ends with no face found
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.timeoutMs + 1000));
        assertEquals(0, result(64));
    }

    /**
     * Face detection with the camera refused for good: the dialog offering skip or the manual list.
     */
    static MainActivity refuseFaceDetectionsCamera() {
        MainActivity activity = openHub(false, 64);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the face detection test", () -> shown(activity) instanceof AudioFragment);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        return activity;
    }

    @Test
    public void faceDetectionIsSkippedWhenTheCameraIsRefused() {
        refuseFaceDetectionsCamera();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the skip", () -> result(64) == -1);
    }

    @Test
    public void refusedFaceDetectionOffersTheManualList() {
        MainActivity activity = refuseFaceDetectionsCamera();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ManualTestFragment) shown(activity)).viewPager.getCurrentItem());
    }

    static void backAndFrontCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @Test
    public void cameraTestPassesWhenBothCamerasPhotosAreConfirmed() {
        backAndFrontCameras();
        MainActivity activity = openHub(false, 56);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the camera test", () -> shown(activity) instanceof CameraTestFragment);
        for (int testId : new int[]{35, 36}) {
            activity.findViewById(R.id.btnTakePhoto).performClick();
            waitFor("the photo of test " + testId, () -> activity.findViewById(R.id.btnUpload).isEnabled());
            activity.findViewById(R.id.btnUpload).performClick();
            assertEquals(1, result(testId));
        }
        assertEquals(1, result(56));
    }

    @Test
    public void cameraTestFailsOnNotOk() {
        backAndFrontCameras();
        MainActivity activity = openHub(false, 56);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the camera test", () -> shown(activity) instanceof CameraTestFragment);
        activity.findViewById(R.id.btnCameraNotOk).performClick();
        activity.findViewById(R.id.btnCameraNotOk).performClick();
        assertEquals(0, result(56));
    }

    @Test
    public void automatedTestActivityOpensTheCameraTestOnOk() {
        backAndFrontCameras();
        AutomatedTestActivity activity = Robolectric.setupActivity(AutomatedTestActivity.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the camera test", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CameraTestFragment);
    }
}
