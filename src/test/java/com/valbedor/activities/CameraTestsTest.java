package com.valbedor.activities;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.valbedor.StandInTest;
import com.valbedor.fragments.AudioFragment;
import com.valbedor.fragments.FlashTestFragment;
import com.valbedor_demo_v3.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.TestHubTest.app;
import static com.valbedor.activities.TestHubTest.openHub;
import static com.valbedor.activities.TestHubTest.result;
import static com.valbedor.activities.TestHubTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screens of the manual tests: flash, cameras, face detection and device-condition
 * photos, opened from the manual list of the test hub.
 */
public class CameraTestsTest extends StandInTest {

    static CameraManager cameras() {
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id.equals("0"));
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, id.equals("0")
                    ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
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
        activity.findViewById(R.id.ok).performClick();
        assertEquals(1, result(160));
    }

    @Test
    public void faceDetectionPassesOnTheFirstFaceTheFrontCameraFinds() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        MainActivity activity = openHub(false, 64);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the face detection test", () -> shown(activity) instanceof AudioFragment);
        Camera.Face face = new Camera.Face();
        face.rect = new Rect(-200, -200, 200, 200);
        // the front camera's face detection reports to the screen
        ((AudioFragment) shown(activity)).onFaceDetection(new Camera.Face[]{face}, null);
        waitFor("the result", () -> result(64) == 1);
        assertEquals(activity.getString(R.string.Next), activity.actionButton.getText().toString());
    }
}
