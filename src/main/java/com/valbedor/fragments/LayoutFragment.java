/*
 * Once the MapView is ready, polls LocationService on the main thread every 3 s until it returns a
 * position. The first position goes into the text, the map camera and the test record, and ends
 * the test. The ended flag and the removal of findPosition before each post keep only one poll
 * loop alive. The loop is restarted on resume and stopped by endTest or onDestroyView.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.valbedor.activities.MainActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.callback.StatusCallback;
import app.callback.ToggleCallback;
import app.chat.BaseFragment;
import app.listener.noop.TestController;
import app.location.LocationService;

/**
 * GPS test (29): the device's position from LocationManager (LocationService) is shown on the map
 * and passes the test. With location off the dialog offers the location settings.
 */
@SuppressLint("ValidFragment")
public class LayoutFragment extends BaseFragment implements OnMapReadyCallback, StatusCallback, ToggleCallback, ActionCallback {

    /**
     * Opens a position in the device's maps app.
     */
    static class MapLauncher {
        void open(Activity activity, double latitude, double longitude) {
            // Builds a geo URI from the two numbers; for example, 52.5 and 13.4 give
            // "geo:52.5,13.4".
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude)));
        }
    }

    static final MapLauncher mapLauncher = new MapLauncher();
    /**
     * Both fields are static, so they are shared by every instance; createView resets testPassed
     * to false.
     */
    static AppPrefs prefs;
    static boolean testPassed;

    /**
     * Every runnable here goes through this main-thread handler, which lets onDestroyView drop
     * them all at once.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    public GoogleMap googleMap;
    LocationService gpsTracker;
    IndexToggleCallback indexCallback;
    ToggleCallback resultListener = this;
    ProgressDialog progressDialog;
    View view;
    TextView positionText;
    double latitude, longitude;
    AlertDialog locationDialog;
    /**
     * Set only by endTest; once it is true, continueTest and onResume start no further polling.
     */
    boolean ended;

    public LayoutFragment() {
    }

    public LayoutFragment(IndexToggleCallback callback) {
        this.indexCallback = callback;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_gps_test, container, false);
        context = getActivity();
        prefs = AppPrefs.getInstance(context);
        testPassed = false;
        positionText = rootView.findViewById(R.id.gpsPosition);
        MapView mapView = rootView.findViewById(R.id.gpsMap);
        view = mapView;
        gpsTracker = new LocationService(context, this, this);
        progressDialog = new ProgressDialog(context);
        // The dialog's message is the position text as the layout first shows it.
        progressDialog.setMessage(positionText.getText());
        ((MainActivity) getActivity()).setActionButton(R.string.textSkip, true);
        // Polling waits for onMapReady, so googleMap is set before any position moves the camera.
        mapView.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        map.setOnMapLoadedCallback(new MapReadyListener(this));
        map.setOnMapClickListener(new MapClickHandler(this));
        handler.post(new ShowViewRunnable(this));
        continueTest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the location settings: look for the position again.
        if (googleMap != null && !ended && (locationDialog == null || !locationDialog.isShowing())) {
            continueTest();
        }
    }

    /**
     * Looks for the position while location is on; it is looked for again every 3 s until one
     * comes.
     */
    void continueTest() {
        // Removing findPosition first means that repeated calls, such as from onMapReady and then
        // onResume, never leave two poll loops running.
        handler.removeCallbacks(findPosition);
        // With location off, nothing is posted and the spinner is not shown.
        if (ended || !gpsTracker.checkProvidersEnabled()) {
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        handler.post(findPosition);
    }

    final Runnable findPosition = new Runnable() {
        @Override
        public void run() {
            Location location = gpsTracker.requestLocation();
            if (location == null) {
                // No fix yet: the same runnable tries again 3000 ms later, and keeps doing so
                // until a location arrives or the callbacks are removed.
                handler.postDelayed(this, 3000);
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            positionText.setText(latitude + ", " + longitude);
            new MapCameraRunnable(LayoutFragment.this).run();
            testPassed = true;
            // Records test 29 as passed, with the text "latitude, longitude" as its value.
            TestController.getInstance(context).onTriple(true, latitude + ", " + longitude, 29);
            handler.post(new TestStatusRunnable(LayoutFragment.this));
            // Stops the loop, so only the first position found is recorded.
            endTest();
        }
    };

    /**
     * Location is off (LocationService's report): the dialog that opens the location settings.
     */
    @Override
    public void onStatus(boolean status, int code) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog cannot be cancelled, so one of its three buttons must close it. While it is
        // showing, onResume does not restart polling.
        locationDialog = new AlertDialog.Builder(context)
                .setTitle("Location is off")
                .setMessage("Turn location on in the settings to find your position.")
                .setPositiveButton("Settings", new LocationSettingsDialogListener(this))
                .setNegativeButton(R.string.txtManualFail, new LocationFailDialogListener(this))
                .setNeutralButton(R.string.textSkip, new LocationSkipDialogListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * The dialogs' answer: true ends the test as failed; false leaves it waiting for a position.
     */
    @Override
    public void onResult(boolean failed, int code) {
        // Only a failure is recorded; false leaves the test as it is.
        if (failed) {
            TestController.getInstance(context).onTriple(false, "", 29);
        }
    }

    @Override
    public void onResultDetailed(boolean failed, int code, int iconRes) {
        // iconRes is not used; only failed matters.
        onResult(failed, code);
    }

    void endTest() {
        // Set before the callbacks are removed, so a continueTest running later returns at once.
        ended = true;
        handler.removeCallbacks(findPosition);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The host must be a MainActivity. The Skip button shown in createView is set again here
        // with false.
        MainActivity activity = (MainActivity) getActivity();
        activity.setActionButton(R.string.textSkip, false);
        updateTestState(activity, true, 29, this);
        completeTest(activity, false);
    }

    /**
     * Skip: the test is recorded as skipped.
     */
    @Override
    public void onRefresh() {
        // -1 records test 29 as skipped.
        TestController.getInstance(context).recordResult(-1, 29);
        endTest();
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
        gpsTracker.stopUpdates();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
