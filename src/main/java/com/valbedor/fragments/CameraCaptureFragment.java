/*
 * Guides the user through photographing the device with two cameras in turn, then either uploads
 * the photos as a pass verdict or discards them as a fail. createView inflates the layout once;
 * initViews finds the views, builds cameraList and its adapter, and wires the buttons;
 * startCameraPreview opens the first camera. Tapping the preview image runs takePicture, which
 * opens a capture session feeding an ImageReader watched by ImageSaver. Next and Retake move
 * through cameraList by way of currentCameraIndex and switchToNextCamera. After the last camera
 * the captured images show with the verdict buttons. Pass sends every image in one multipart
 * request, while Fail deletes the files and shows the description. The open CameraDevice, the
 * ImageReader, currentCameraIndex and isConditionSubmitted are shared by all of these paths, and
 * closeCamera and stopBackgroundHandlers reset them.
 */
package com.valbedor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.customViews.TouchImageView;
import com.valbedor.models.CameraPojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.FileUtils;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;
import app.adapters.CapturedImageAdapter;
import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.callback.IntCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.config.PermissionRegistry;
import app.listener.noop.TestController;
import app.language.data.repository.StringResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * As an IntCallback this fragment is handed to CapturedImageAdapter, so taps on a captured image
 * come back through onIndex; its own onTouch turns two-finger spacing into a sensor crop region.
 */
public class CameraCaptureFragment extends BaseFragment implements ActionCallback, IntCallback, View.OnTouchListener {

    /**
     * One entry per camera, in capture order; the position matches currentCameraIndex, and each
     * entry supplies the camera id, the file path and the bitmap used by the adapter, the image
     * dialog, the upload and deleteCapturedFiles.
     */
    ArrayList<CameraPojo> cameraList;
    Dialog imageDialog;
    Context context;
    ScrollView recyclerScroll;

    /**
     * Id most recently passed to openCamera; onTouch reads its characteristics to size the zoom
     * crop.
     */
    String cameraId;
    TextureView textureView;
    protected CameraDevice cameraDevice;
    /**
     * Set in openCamera to the first SurfaceTexture output size the camera reports;
     * createPreviewSession sizes the texture buffer from it.
     */
    private Size previewSize;
    /**
     * Built in createPreviewSession; onTouch writes the crop region into it and updatePreview
     * builds the repeating request from it.
     */
    protected CaptureRequest.Builder previewRequestBuilder;
    protected CameraCaptureSession captureSession;
    Bitmap previewBitmap;
    /**
     * Bound to the main looper, so the session and image-available callbacks that receive this
     * handler run on the UI thread.
     */
    Handler backgroundHandler = new Handler(Looper.getMainLooper());
    /**
     * Reader created by the latest takePicture; closeCamera closes it and sets it to null.
     */
    private ImageReader imageReader;
    Activity hostActivity;
    TextView descriptionText;
    ScrollView descriptionScroll;
    Button retakeButton;
    Button yesButton;
    Button passButton;
    Button failButton;
    Button nextButton;
    /**
     * Main-looper handler for the delayed button restore after Next; onPause and
     * stopBackgroundHandlers clear its queue, which drops that pending restore.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once a verdict is submitted (yes button, onRefresh or the skipChecks branch); onResume
     * then shows the submitted header instead of reopening the camera, and the yes button reports
     * only while it is false.
     */
    boolean isConditionSubmitted = false;
    ImageView previewImage;

    LinearLayout buttonLayout;
    int delayMs = 5000;
    /**
     * Index into cameraList of the camera in use; openCamera shows the front toast at 0 and the
     * back toast at any other index.
     */
    int currentCameraIndex = 0;
    /**
     * True from startCameraPreview until the list is used up in switchToNextCamera or
     * stopBackgroundHandlers runs.
     */
    boolean isCapturing = false;
    int lastIndex = 0;
    int lastOrientation = -1;
    int lastRotation = -1;
    RecyclerView cameraRecycler;
    LinearLayoutManager cameraLayoutManager;
    CapturedImageAdapter cameraAdapter;
    private ProgressDialog progressDialog;
    AppPrefs surveyUtils;
    ImageView imagePreview;
    IconView iconView;
    LinearLayout bottomView;
    String currentCameraId;
    /**
     * Assigned in takePicture to a time-named .jpg in the app's Downloads/Cellde folder before the
     * capture session is created.
     */
    File savedImageFile;
    private FrameLayout mainLayout;
    RelativeLayout acknowledgeView;
    private TestController eventTracker;
    /**
     * stopBackgroundHandlers clears any queued work on it and then sets it to null.
     */
    Handler cleanupHandler;
    /**
     * Cached so that createView inflates the layout, wires the views and opens the camera only on
     * the first call; later calls return the same view.
     */
    View rootView;
    /**
     * Holds this fragment; startCameraPreview installs it on textureView before the first camera
     * opens.
     */
    TextureView.SurfaceTextureListener textureListener = new CameraSurfaceListener(this);

    public CameraCaptureFragment(IndexToggleCallback callback) {

    }

    /**
     * Dispatches on the clicked view's id: the two verdict buttons, Retake, Next and the preview
     * image, which triggers a capture.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Pass greys out both verdict buttons before the upload starts, so a second tap cannot
            // send the images again; the verdict is recorded as true under "Device Casing" with
            // score 90.
            case R.id.btnCamPass:
                updateTestState(getActivity(), true, 90
                        , this);
                passButton.setEnabled(false);
                failButton.setEnabled(false);
                passButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                failButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                updateTestState(getActivity(), true, 90
                        , this);
                eventTracker.onTriple(true, "Device Casing", 90);
                uploadSurveyImages();

                break;
            // Fail records a false verdict, deletes the captured files, then calls
            // onCloseDescription, which stops the camera and shows the description, or closes the
            // screen if the description is already showing.
            case R.id.btnCamFail:
                updateTestState(getActivity(), true, 90
                        , this);
                StringResolver util = new StringResolver();
                updateTestState(getActivity(), true, 90
                        , this);
                eventTracker.onTriple(false, "Device Casing", 90);
                deleteCapturedFiles();
                onCloseDescription();
                break;

            // Retake disables Retake and Next while the camera is reopened and enables them again
            // afterwards.
            case R.id.retake:
                updateTestState(getActivity(), true, 90
                        , null);

                updateTestState(getActivity(), false, 90
                        , this);
                retakeButton.setEnabled(false);
                nextButton.setEnabled(false);
                int currentIndex = currentCameraIndex;
                int lastIndex = cameraList.size() - 1;

                acknowledgeView.setVisibility(View.GONE);
                // Stepping back one lets switchToNextCamera, which steps forward, reopen the same
                // camera: index 1 becomes 0, then 0 < 1 raises it back to 1 and cameraList[1]
                // opens; from index 0 it goes -1, then 0, and the first camera reopens.
                currentCameraIndex--;
                switchToNextCamera();
                retakeButton.setEnabled(true);
                nextButton.setEnabled(true);

                break;

            case R.id.camera_previewImage:
                captureIfReady();
                break;

            // Next runs its body on the UI thread: after the last camera it shows the captured
            // images, otherwise it moves to the next camera.
            case R.id.next:
                updateTestState(getActivity(), true, 90
                        , null);
                updateTestState(getActivity(), false, 90
                        , this);
                retakeButton.setEnabled(false);
                nextButton.setEnabled(false);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        if (currentCameraIndex == cameraList.size() - 1) {
                            stopBackgroundHandlers();
                            acknowledgeView.setVisibility(View.GONE);
                            previewImage.setVisibility(View.GONE);
                            recyclerScroll.setVisibility(View.VISIBLE);
                            textureView.setVisibility(View.GONE);
                            buttonLayout.setVisibility(View.VISIBLE);


                            passButton.setEnabled(false);
                            passButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                            failButton.setEnabled(false);
                            failButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                            nextButton.setEnabled(true);
                            nextButton.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                            retakeButton.setEnabled(true);
                            retakeButton.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                            cameraAdapter.notifyDataSetChanged();
                        } else {

                            // switchToNextCamera closes the current camera and opens the next one
                            // before the buttons come back.
                            switchToNextCamera();
                            // The restore is posted to handler with an 800 ms delay, so onPause or
                            // stopBackgroundHandlers can still cancel it before it runs.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acknowledgeView.setVisibility(View.GONE);
                                    textureView.setVisibility(View.VISIBLE);
                                    passButton.setEnabled(true);
                                    passButton.setBackgroundColor(getResources().getColor(R.color.black_opaque30));
                                    failButton.setEnabled(true);
                                    failButton.setBackgroundColor(getResources().getColor(R.color.black_opaque30));
                                    nextButton.setEnabled(true);
                                    nextButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                                    retakeButton.setEnabled(true);
                                    retakeButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                                }
                            }, 800);
                        }
                    }
                });

                break;
        }
    }


    /**
     * Stops the camera and handlers, then deletes the captured files; each step has its own try,
     * so a failure while stopping does not skip the deletion.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            stopBackgroundHandlers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            updateTestState(getActivity(), true, 90, null);
            deleteCapturedFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the captured image files.
     */
    final void deleteCapturedFiles() {
        // The try surrounds the whole loop, so an exception on one entry (such as a null path)
        // stops the loop and later files are kept; a missing file is skipped without error.
        try {
            for (int i = 0; i < cameraList.size(); i++) {
                File localPath = cameraList.get(i).getFilePath();
                if (localPath.exists()) {
                    localPath.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater,
                            ViewGroup container) {
        // After the first call rootView is set, so a recreated view hierarchy reuses the inflated
        // layout and does not open the camera a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_capture_device_condition, container, false);
            initViews();
            startCameraPreview();
        }
        return rootView;
    }

    /**
     * Method used to initialize the views and fetch the view id's from xml layout
     */
    private void initViews() {
        try {
            // Releases any device or reader still held by this instance before the views are set
            // up again.
            closeCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        // Runs before any permission check in openCamera.
        setCameraPermissions();
        surveyUtils = AppPrefs.getInstance(getActivity());
        context = getActivity();
        eventTracker = TestController.getInstance(
                getActivity());
        updateTestState(getActivity(), false, 90
                , this);
        mainLayout = (FrameLayout) rootView.findViewById(R.id.mainLyt);
        yesButton = (Button) rootView.findViewById(R.id.camera_yesTV);
        retakeButton = (Button) rootView.findViewById(R.id.retake);
        nextButton = (Button) rootView.findViewById(R.id.next);
        recyclerScroll = (ScrollView) rootView.findViewById(R.id.recycler_layout);
        descriptionScroll = (ScrollView) rootView.findViewById(R.id.camera_desRL);
        iconView = (IconView) rootView.findViewById(R.id.imgd);
        acknowledgeView = (RelativeLayout) rootView.findViewById(R.id.ackknowledgeView);
        previewImage = (ImageView) rootView.findViewById(R.id.camera_previewImage);

        bottomView = (LinearLayout) rootView.findViewById(R.id.bottomView);
        hostActivity = getActivity();
        context = getActivity();

        imagePreview = (ImageView) rootView.findViewById(R.id.img_prv);
        cameraRecycler = (RecyclerView) rootView.findViewById(R.id.rcycleVw);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.ll_btn);
        mainActivity.updateHeader(AppPrefs.HEADER_CAPTURE, true);
        passButton = (Button) rootView.findViewById(R.id.btnCamPass);
        failButton = (Button) rootView.findViewById(R.id.btnCamFail);
        descriptionText = (TextView) rootView.findViewById(R.id.txtdesc);

        // initCameraList needs context, which is set above, and must run before
        // setupCameraRecycler hands the same list to the adapter.
        initCameraList();
        setupCameraRecycler();
        failButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        // textureView must be found before setupZoomGesture, which attaches its touch listener to
        // it.
        textureView = (TextureView) rootView.findViewById(R.id.texture);
        setupZoomGesture();
        // The yes button disables and greys all four buttons on every tap, but only the first tap
        // gets past the isConditionSubmitted check to show the passed message, close the
        // description and record the verdict.
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    failButton.setEnabled(false);
                    passButton.setEnabled(false);
                    nextButton.setEnabled(false);
                    retakeButton.setEnabled(false);
                    failButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                    passButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                    nextButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                    retakeButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isConditionSubmitted) return;
                isConditionSubmitted = true;

                surveyUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
                onCloseDescription();
                updateTestState(getActivity(), true, 90
                        , CameraCaptureFragment.this);
                eventTracker.onTriple(true, "Device Casing", 90);
            }
        });

        cameraRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * Method to initialize the RecyclerView and its adapter to hold the captured images.
     */
    private void setupCameraRecycler() {
        // Horizontal list over the shared cameraList; the adapter gets this fragment as its
        // callback, so a tapped image opens showImageDialog through onIndex.
        cameraLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        cameraRecycler.setLayoutManager(cameraLayoutManager);
        cameraAdapter = new CapturedImageAdapter(context, cameraList, this);
        cameraRecycler.setAdapter(cameraAdapter);
    }

    /**
     * Method to initialize the zoom gesture listener and attach touch listener to the TextureView.
     */
    private void setupZoomGesture() {
        ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener;
        // Multiplies zoomScale by each reported factor, so the factors compound: two steps of 1.1
        // from 1 leave 1.21.
        onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                try {
                    float currentFactor = detector.getScaleFactor();
                    float newFactor = (zoomScale * currentFactor);
                    zoomScale = newFactor;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        };
        final ScaleGestureDetector scaleGestureDetector;
        scaleGestureDetector = new ScaleGestureDetector(getActivity(), onScaleGestureListener);

        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only move events reach the detector; returning true makes the TextureView
                // consume every touch.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                    scaleGestureDetector.onTouchEvent(motionEvent);

                return true;
            }
        });
    }

    /**
     * Method to open and start the Camera Preview session.
     */
    final void startCameraPreview() {
        // Needs initViews to have run, because it reads textureView, acknowledgeView,
        // descriptionScroll and cameraList; it always starts again from index 0.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.updateHeader(AppPrefs.HEADER_CAPTURE, false);
        textureView.setVisibility(View.VISIBLE);
        acknowledgeView.setVisibility(View.GONE);
        descriptionScroll.setVisibility(View.GONE);
        acknowledgeView.setVisibility(View.GONE);
        currentCameraIndex = 0;
        // With the list from initCameraList, index 0 is camera id "1".
        currentCameraId = cameraList.get(currentCameraIndex).getCmaeraid();
        textureView.setSurfaceTextureListener(textureListener);
        openCamera(currentCameraId);
        isCapturing = true;
    }


    /**
     * Initializes the camera list with the camera IDs "1" and "0".
     */
    private void initCameraList() {

        // An existing list is cleared rather than replaced, so an adapter already holding it sees
        // the new entries.
        if (cameraList == null) {
            cameraList = new ArrayList<>();
        } else {
            cameraList.clear();
        }
        // CameraManager is fetched here but the ids are fixed, not read from it; the order added
        // sets the capture order.
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            CameraPojo bean = new CameraPojo();
            bean.setCmaeraid("1");


            cameraList.add(bean);
            CameraPojo bean1 = new CameraPojo();
            bean1.setCmaeraid("0");


            cameraList.add(bean1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method to switch to the next available camera in the list, or to show the captured images after the last one.
     */
    final void switchToNextCamera() {

        // Closes the current camera before opening the next; with two cameras, index 0 moves to 1
        // and opens id "0", while index 1 falls into the else branch.
        textureView.setVisibility(View.VISIBLE);
        imagePreview.setVisibility(View.INVISIBLE);
        closeCamera();

        if (currentCameraIndex < cameraList.size() - 1) {
            delayMs = 5000;
            currentCameraIndex++;
            currentCameraId = cameraList.get(currentCameraIndex).getCmaeraid();
            openCamera(currentCameraId);


        } else {
            // Once the last camera is done, capturing stops, the index goes back to 0 and the
            // captured-image list, buttons and description text show.
            MainActivity mainActivity = (MainActivity) hostActivity;
            isCapturing = false;
            textureView.setVisibility(View.INVISIBLE);
            imagePreview.setVisibility(View.GONE);
            currentCameraIndex = 0;
            cameraRecycler.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            recyclerScroll.setVisibility(View.VISIBLE);
            cameraAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Method to update the JPEG orientation based on orientation changes.
     */
    private int getJpegOrientation(CameraCharacteristics cameraCharacteristics, int deviceOrientation) {
        // An unknown orientation gives 0, so the JPEG carries no extra rotation.
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return 0;
        }
        // Worked example: sensor 90, back camera, device at 100 degrees rounds to (145 / 90) * 90
        // = 90, giving (90 + 90 + 360) % 360 = 180; a front camera with sensor 270 at device 90
        // uses -90, giving (270 - 90 + 360) % 360 = 180.
        int sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        // Round device orientation to a multiple of 90
        deviceOrientation = (deviceOrientation + 45) / 90 * 90;

        // Reverse device orientation for front-facing cameras
        boolean facingFront = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
        if (facingFront) {
            deviceOrientation = -deviceOrientation;
        }

        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation + deviceOrientation + 360) % 360;
    }

    /**
     * Rotates the bitmap according to the EXIF orientation of the image at the given Uri.
     */
    public Bitmap applyExifRotation(Context context, Bitmap capturedBitmap, Uri
            selectedImagePath, Activity activity) throws IOException {

        // ExifInterface has a stream constructor only from API 24, hence the version check; on API
        // 23 and below the EXIF is read from the Uri's path.
        InputStream input = context.getContentResolver().openInputStream(selectedImagePath);
        ExifInterface ei;
        if (Build.VERSION.SDK_INT > 23)
            ei = new ExifInterface(input);
        else
            ei = new ExifInterface(selectedImagePath.getPath());

        // Only the three plain rotations change the image; undefined, normal and mirrored
        // orientations return the bitmap passed in.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(capturedBitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(capturedBitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(capturedBitmap, 270);

            default:
                Logger.debug("AndroidCameraApi", "default");
                return capturedBitmap;
        }
    }


    /**
     * Each field is checked and then set to null, so this can run several times in a row (from
     * initViews, onStop, switchToNextCamera and stopBackgroundHandlers) without closing anything
     * twice.
     */
    private void closeCamera() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Rotates the bitmap by the given degrees and recycles the source bitmap.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        // The source bitmap is recycled, so callers must use only the returned one; a 1920x1080
        // bitmap turned by 90 comes back as 1080x1920, filtered because the last argument is true.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        Logger.debug("AndroidCameraApi", "imagerotated");
        return rotatedBitmap;
    }


    /**
     * Maps each display rotation constant to degrees, taking off 90 for each quarter turn:
     * ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Method to save the captured bitmap to a file
     */
    void saveBitmap(File file, Bitmap bitmap) {

        // A null file is logged and ignored; write errors are logged, not thrown, so callers get
        // no signal that the save failed.
        if (file == null) {
            Logger.debug("AndroidCameraApi", "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Logger.debug("AndroidCameraApi", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Logger.debug("AndroidCameraApi", "Error accessing file: " + e.getMessage());
        }
    }


    /**
     * Method to open the camera based on the provided camera ID.
     *
     * @param cameraSelectedId the camera ID to open
     */
    void openCamera(String cameraSelectedId) {
        // Shows a toast for the camera side, reads the camera's characteristics, sets previewSize,
        // then opens the camera through cameraStateCallback; any exception is printed and the
        // camera stays closed.
        try {
            StringResolver util = new StringResolver();
            String frontToast = util.resolve(getString(R.string.tagCaptureDevice_frontToast), getActivity());
            String cameraBackToast = util.resolve(getString(R.string.tagCaptureDevice_backToast), getActivity());

            MainActivity activity = (MainActivity) hostActivity;
            // Index 0 gets the front-camera text and any other index gets the back-camera text.
            if (currentCameraIndex == 0)
                surveyUtils.showToast(context, frontToast, getActivity());
            else
                surveyUtils.showToast(context, cameraBackToast, getActivity());

            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            Logger.debug("AndroidCameraApi", "is camera open");
            try {
                // cameraId is set before the permission check, so onTouch uses this camera even
                // when the open below does not happen.
                cameraId = cameraSelectedId;
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

                // Takes the first size in the order the camera reports; no matching against the
                // view's size is done.
                previewSize = map.getOutputSizes(SurfaceTexture.class)[0];

                // If either camera or storage permission is missing, the runtime request goes out
                // with request code 200 and the method returns without opening the camera.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 200);
                    return;
                }
                // A null handler makes the camera state callbacks run on the calling thread's
                // looper.
                manager.openCamera(cameraId, cameraStateCallback, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            Logger.debug("AndroidCameraApi", "openCamera X");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A CameraDevice.StateCallback is called when CameraDevice changes its state.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraStateCallback(this);

    /**
     * Method to show the captured image in a dialog box.
     *
     * @param position the index of the image in the list to be displayed
     */
    private void showImageDialog(int position) {
        // Builds a new full-screen black dialog on every call and stores it in imageDialog, so
        // onRefresh can dismiss only the most recent one.
        imageDialog = new Dialog(context, R.style.CodeFont);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(imageDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.touch_image, null);
        imageDialog.setContentView(dialogView);
        TouchImageView imageView = (TouchImageView) dialogView.findViewById(R.id.imageView);
        ImageView imageClose = (ImageView) dialogView.findViewById(R.id.btn_close1);


        // Shows the bitmap stored in the tapped entry inside a TouchImageView; the close button's
        // listener keeps a reference to this fragment.
        imageView.setImageBitmap(cameraList.get(position).getImage());
        imageDialog.show();
        imageClose.setOnClickListener(new DismissDialogListener(this));
    }

    @Override
    public void onIndex(int pos) {
        // Called by the adapter with the tapped position, which indexes cameraList directly.
        showImageDialog(pos);

    }

    /**
     * Method to calculate the distance between two touch points for zoom gesture.
     *
     * @param event the motion event
     * @return the distance between the two touch points
     */
    private float getFingerSpacing(MotionEvent event) {
        // Needs at least two pointers; touches at (0,0) and (3,4) give sqrt(9 + 16) = 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }

    /**
     * Spacing seen on the previous multi-touch event; 0 means none has been recorded yet.
     */
    public float previousSpacing = 0;
    /**
     * Zoom step from 1 up to maxZoom, changed by one per multi-touch event.
     */
    public int zoomLevel = 1;
    float zoomScale = 1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {

            // The upper zoom step is ten times the camera's maximum digital zoom, so a maximum of
            // 4 allows steps up to 40.
            CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) * 10;
            Rect map = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            event.getAction();
            if (event.getPointerCount() > 1) {
                float currentFingerSpacing = getFingerSpacing(event);
                // The first two-finger event only records the spacing; later ones compare against
                // it to step the zoom up or down by one.
                if (previousSpacing != 0) {
                    if (currentFingerSpacing > previousSpacing) {
                        if (maxZoom > zoomLevel) {
                            zoomLevel = zoomLevel + 1;
                        }
                    } else if (currentFingerSpacing < previousSpacing) {
                        if (zoomLevel > 1) {
                            zoomLevel = zoomLevel - 1;
                        }
                    }
                    // Worked example: a 4000x3000 array with maxZoom 40 gives minW 100 and minH
                    // 75, difW 3900 and difH 2925; at step 10 cropW = 39 * 10 = 390 and cropH = 29
                    // * 10 = 290.
                    int minW = (int) (map.width() / maxZoom);
                    int minH = (int) (map.height() / maxZoom);
                    int difW = map.width() - minW;
                    int difH = map.height() - minH;
                    int cropW = difW / 100 * zoomLevel;
                    int cropH = difH / 100 * zoomLevel;
                    // Subtracting the low two bits rounds each inset down to a multiple of 4: 390
                    // becomes 388 and 290 becomes 288, giving Rect(388, 288, 3612, 2712).
                    cropW -= cropW & 3;
                    cropH -= cropH & 3;
                    scalerCropRegion = new Rect(cropW, cropH, map.width() - cropW, map.height() - cropH);
                    // Only the builder changes here; the new region takes effect once a request is
                    // next built from previewRequestBuilder, as in updatePreview.
                    previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, scalerCropRegion);

                }
                previousSpacing = currentFingerSpacing;
            }
        } catch (CameraAccessException e){
            // A camera access failure is rethrown unchecked.
            throw new RuntimeException("can not access camera.", e);
        }

        return true;

    }

    /**
     * Most recent crop rectangle computed by onTouch.
     */
    private Rect scalerCropRegion;

    /**
     * A CameraCaptureSession.CaptureCallback is for receiving progress and completion events of a single capture request.
     */
    final CameraCaptureSession.CaptureCallback captureCallback
            = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);

            Logger.debug("AndroidCameraApi", "image captured");

        }
    };

    /**
     * Method to create the camera preview session.
     */
    protected void createPreviewSession() {
        // Needs an open cameraDevice, a previewSize from openCamera and an available
        // SurfaceTexture; if the texture is null, the exception is caught by the outer catch and
        // no session is made.
        try {
            try {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Surface surface = new Surface(texture);
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(surface);
                // The preview surface is the session's only output, and the state callbacks run on
                // backgroundHandler.
                cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        // If the camera was closed before configuration finished, the session is
                        // ignored and no repeating request starts.
                        if (null == cameraDevice) {
                            return;
                        }
                        captureSession = session;
                        updatePreview();
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        Logger.debug("AndroidCameraApi", "onConfigureFailed");
                    }
                }, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Dismisses any open image dialog, greys out all four buttons, marks the condition as
     * submitted and shows the passed message before refreshing the condition screen.
     */
    @Override
    public void onRefresh() {
        if (imageDialog != null) {
            if (imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
        }
        try {
            failButton.setEnabled(false);
            failButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
            passButton.setEnabled(false);
            passButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
            retakeButton.setEnabled(false);
            retakeButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
            nextButton.setEnabled(false);
            nextButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
        } catch (Exception e) {
            e.printStackTrace();
        }

        isConditionSubmitted = true;
        surveyUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
        showDeviceCondition();
    }


    @Override
    public void onPause() {
        Logger.debug("AndroidCameraApi", "onPause");
        // Clears pending runnables such as the 800 ms button restore; the camera itself stays open
        // until onStop.
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("AndroidCameraApi", "onResume");
        MainActivity activity
                = (MainActivity) hostActivity;

        // Acts only when a fragment is present in the header container; a submitted screen shows
        // its result, otherwise the camera that onStop closed is reopened when the texture is
        // ready and visible.
        boolean hasHeader = findFragment(R.id.headerContainer) != null;
        if (hasHeader) {
            if (isConditionSubmitted) {
                activity.updateHeader(AppPrefs.HEADER_SUBMITTED, true);
                showDeviceCondition();
            } else {
                if (textureView.isAvailable() && textureView.getVisibility() == View.VISIBLE) {
                    if (currentCameraId != null)
                        openCamera(currentCameraId);
                }
            }

        }
        if (isCapturing) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the device and reader here is why onResume reopens the camera.
        closeCamera();
    }

    /**
     * Method to capture the image from the current camera.
     */
    protected void takePicture() {

        // Returns at once if no camera is open.
        if (null == cameraDevice) {
            Logger.debug("AndroidCameraApi", "cameraDevice is null");
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraDevice.getId());
            Size[] jpegSizes = null;
            if (characteristics != null) {
                jpegSizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputSizes(ImageFormat.JPEG);
            }
            int width = 1920;
            int height = 1080;
            // A camera that offers no 1920x1080 JPEG takes the first size it offers.
            if (jpegSizes != null && jpegSizes.length > 0 && !Arrays.asList(jpegSizes).contains(new Size(width, height))) {
                width = jpegSizes[0].getWidth();
                height = jpegSizes[0].getHeight();
            }
            // maxImages of 1 means only one image can be held at once. Each image must be closed,
            // as in the finally below, before another can be acquired. closeCamera closes the
            // reader.
            ImageReader reader = imageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
            // The preview surface is listed as an output so the session can keep drawing to it,
            // but only the reader's surface is added as a target of the capture request.
            List<Surface> outputSurfaces = new ArrayList<Surface>(2);
            outputSurfaces.add(reader.getSurface());
            outputSurfaces.add(new Surface(textureView.getSurfaceTexture()));
            final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureBuilder.addTarget(reader.getSurface());
            // The capture uses the preview template with the control mode switched to scene mode.
            captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
            // Example: rotation 1 (a 90 degree display) gives (360 - 90) % 360 = 270; for a back
            // camera with sensor 90, getJpegOrientation then returns (90 + 270 + 360) % 360 = 0.
            int rotation = hostActivity.getWindowManager().getDefaultDisplay().getRotation();
            // Set orientation: the display's rotation constant (0-3) turns the drawing the
            // opposite way to the device, whose clockwise turn in degrees getJpegOrientation takes.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(characteristics, (360 - rotation * 90) % 360));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
            String fileName = dateFormat.format(new Date());
            // Images go under the app's own Downloads folder in a "Cellde" subfolder, which is
            // created if missing; a failure there is only logged.
            File mediaStorageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Cellde");
            File directoryPath = new File(mediaStorageDir.toString() + File.separator);
            try {
                if (!directoryPath.exists()) {
                    directoryPath.mkdirs();
                }
            } catch (Exception ex) {

                Log.e("saveToExternalStorage()", ex.getMessage());
            }
            // The file name comes from the current time in the pattern "MM-dd-yy hh-mm-ss" plus
            // ".jpg".
            CharSequence s = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());
            savedImageFile = new File(directoryPath, s.toString() + ".jpg");

            // ImageSaver gets this fragment and runs on backgroundHandler, which is the main
            // looper, each time the reader has an image.
            reader.setOnImageAvailableListener(new ImageSaver(this), backgroundHandler);
            // Creating this session replaces the preview session opened by createPreviewSession;
            // CaptureSessionCallback receives the builder and captureCallback to run the capture
            // once the session is configured.
            cameraDevice.createCaptureSession(outputSurfaces, new CaptureSessionCallback(this, captureBuilder, captureCallback), backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to update the camera preview session with the latest settings.
     */
    protected void updatePreview() {
        if (null == cameraDevice) {
            Logger.debug("AndroidCameraApi", "updatePreview error, return");
        }
        // Preview requests use full auto control, unlike the scene mode set for captures.
        previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        try {
            // No per-frame callback is given; the request repeats until the session is closed or
            // replaced.
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to check conditions and initiate the capture process.
     */
    public void captureIfReady() {
        // Captures only while the live preview is visible and no alertDialog is showing; the test
        // state is set to true and then back to false before the capture.
        if (textureView.getVisibility() == View.VISIBLE && (alertDialog == null || !alertDialog.isShowing())) {
            updateTestState(getActivity(), true, 90
                    , null);
            updateTestState(getActivity(), false, 90
                    , this);
            takePicture();
        }
    }

    /**
     * Method to check conditions and reinitiate the capture process if needed.
     */
    public void captureIfReadyAgain() {
        // Same checks and steps as captureIfReady.
        if (textureView.getVisibility() == View.VISIBLE && (alertDialog == null || !alertDialog.isShowing())) {
            updateTestState(getActivity(), true, 90
                    , null);
            updateTestState(getActivity(), false, 90
                    , this);
            takePicture();
        }
    }

    /**
     * Hides the main layout through the base fragment helper.
     */
    public void hideAcknowledgeView() {

        try {
            // Any exception from hideView is printed and ignored.
            hideView(mainLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this screen when the description is showing, otherwise shows the description.
     */
    public void onCloseDescription() {

        // The camera and handlers stop in both cases, so calling this twice first shows the
        // description and then closes the screen.
        try {
            stopBackgroundHandlers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (descriptionScroll.getVisibility() == View.VISIBLE) {
            try {
                if (getActivity() != null) {
                    androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Removes whatever fragment is in the container and then pops the back stack;
                    // both steps run only while the fragment is still attached.
                    transaction.remove(getFragmentManager().findFragmentById(R.id.container));
                    transaction.commit();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The texture, acknowledgement view and captured-image list are hidden so that only
            // the description stays on screen.
            textureView.setVisibility(View.GONE);
            acknowledgeView.setVisibility(View.GONE);
            recyclerScroll.setVisibility(View.GONE);
            descriptionScroll.setVisibility(View.VISIBLE);
            MainActivity activity
                    = (MainActivity) getActivity();
            activity.updateHeader(AppPrefs.HEADER_CAPTURE, true);
        }
    }

    /**
     * The header's back on this screen (app.chat.HeaderClickListener leaves the screen to it): as
     * after Fail, the cameras stop and the description shows; from the description, the screen
     * closes.
     */
    public void onHeaderBack() {
        onCloseDescription();
    }

    /**
     * Method to upload the captured survey images to the server along with the UDI value.
     */
    public void uploadSurveyImages() {
        // Show progress dialog
        showProgress();
        // The parts array has one slot per camera; an entry whose file step throws keeps a null
        // slot, and the array is still sent.
        StringResolver mStringResolver = new StringResolver();
        okhttp3.MultipartBody.Part[] surveyImagesPart = new okhttp3.MultipartBody.Part[cameraList.size()];
        for (int index = 0; index < cameraList.size(); index++) {
            try {
                Logger.info("NNNN", "requestUploadSurvey: survey image " + index + " " + String.valueOf(cameraList.get(index)));
                File img = FileUtils.createFile(getActivity(),
                        cameraList.get(index).getFilePath().getAbsolutePath(), index + "_");
                okhttp3.RequestBody surveyBody = okhttp3.RequestBody.create(okhttp3.MediaType.get("image/*"), img);
                surveyImagesPart[index] = okhttp3.MultipartBody.Part.createFormData("image", img.getName(), surveyBody);
                okhttp3.RequestBody filename = okhttp3.RequestBody.create(okhttp3.MediaType.get("text/plain"), img.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Create Retrofit instance
        APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);
        // Get user preferences
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        // Create API request
        new ApiRequest<>().execute(apiInterface.submitCaptureDeviceCondition(surveyImagesPart,
                prefs.getString(getActivity(), ParamKey.UDI.name(), "")), getActivity(), new DeviceConditionUploadCallback(this, prefs, mStringResolver));

    }

    /**
     * Method to set camera permissions in the PermissionRegistry.
     */
    public void setCameraPermissions() {
        // Marks storage reading and camera as true in the registry's shared map; openCamera still
        // checks the real grants itself.
        PermissionRegistry.getPermissionStates().put(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        PermissionRegistry.getPermissionStates().put(Manifest.permission.CAMERA, true);
    }

    /**
     * Method to stop the background handlers and close the camera.
     */
    public void stopBackgroundHandlers() {
        // Closes the device and reader and resets the index, so the next startCameraPreview or
        // switchToNextCamera begins again from the first camera.
        closeCamera();
        isCapturing = false;
        currentCameraIndex = 0;

        // handler is emptied but kept, while cleanupHandler is emptied and dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Logger.debug("AndroidCameraApi", "HANDLERRemove");
        }
        if (cleanupHandler != null) {
            cleanupHandler.removeCallbacksAndMessages(null);
            cleanupHandler = null;
            Logger.debug("AndroidCameraApi", "ChangeHANDLERRemove");
        }

    }

    /**
     * Refreshes the device condition screen state.
     */
    public void showDeviceCondition() {
        // Records the test state, and when Constants.skipChecks is set also shows the condition
        // icon, disables the yes button and marks the condition as submitted; completeTest runs in
        // either case and any exception is ignored.
        try {
            updateTestState(context, true, 90
                    , this);

            MainActivity activity = (MainActivity) getActivity();

            if (Constants.skipChecks) {
                iconView.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_device_condition), false, getActivity());
                yesButton.setEnabled(false);
                yesButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                isConditionSubmitted = true;
                surveyUtils.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
            }
            completeTest(activity, false);
        } catch (Exception e) {
        }
    }

    /**
     * Restarts the camera preview.
     */
    public void restartCameraPreview() {
        // Goes through startCameraPreview, so it reopens the first camera, not the one last used.
        startCameraPreview();
    }

    /**
     * Method to show a progress dialog.
     */
    public void showProgress() {
        // Makes a new dialog on every call and drops the reference to any earlier one.
        progressDialog = new ProgressDialog(getActivity());
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // show runs the dialog's creation, which installs the default progress layout; setting the
        // content view afterwards replaces it with the custom layout.
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Method to dismiss the progress dialog.
     */
    public void dismissProgress() {
        // Safe to call when no dialog exists; clearing the field lets the next showProgress start
        // fresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }
}
