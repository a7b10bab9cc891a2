/*
 * Tracks the device position through Android's LocationManager and reports provider problems
 * through a StatusCallback. requestLocation checks GPS and network availability, registers this
 * object for updates and reads a last-known fix; later fixes arrive in onLocationChanged and flow
 * through updateLocation into the public latitude and longitude fields. Every status report passes
 * through reportStatus, gated by the static alertShown flag. stopUpdates removes the registration
 * requestLocation made.
 */
package app.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import app.callback.StatusCallback;
import app.callback.ToggleCallback;

import com.valbedor.utils.AppPrefs;

public class LocationService extends Service implements LocationListener
{

    StatusCallback statusCallback;
    private final Context context;
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;
    private boolean requestingUpdates  = false;
    private Location lastLocation;
    public double latitude;
    public double longitude;
    ToggleCallback locationCallback;
    protected LocationManager locationManager;

    public LocationService(Context context, ToggleCallback locationCallback, StatusCallback statusCallback) {
        this.context = context;
        this.locationCallback = locationCallback;
        this.statusCallback = statusCallback;
    }

    /**
     * Only the first call while alertShown is false reaches the callback; later calls, from any
     * instance, are dropped.
     */
    public void reportStatus(int codeToReport) {
        if (!alertShown) {
            statusCallback.onStatus(true, codeToReport);
            alertShown = true;
        }
    }

    /**
     * A non-null fix overwrites both coordinates; a null one, such as a missing last-known
     * location, reports status 0 and keeps the old coordinates.
     */
    public void updateLocation(Location location) {
        if (location!=null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else if(location==null){
            reportStatus(0);
        }
    }

    /**
     * Any exception, for example from a null system service, is swallowed and the method returns
     * false.
     */
    public boolean checkProvidersEnabled() {
        boolean providerExists = false;
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                reportStatus(0);
            } else {
                providerExists = true;
            }
        } catch (Exception ex) {

        }
        return providerExists;
    }

    /**
     * Prefers the stored last fix; before any fix it returns the latitude field, which starts at
     * 0.0.
     */
    public double getLatitude(){
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }


    public Location requestLocation() {
        try {
            locationManager =  (LocationManager) context.getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Unlike checkProvidersEnabled, network availability here comes from AppPrefs rather
            // than the LocationManager.
            AppPrefs.refreshNetworkState(context);
            networkEnabled = AppPrefs.isNetworkEnabled(context);

            if (!gpsEnabled && !networkEnabled) {
                reportStatus(1);
            } else {
                this.requestingUpdates = true;
                // Network is tried first, with a minimum interval of 6000 ms and a minimum
                // distance of 1 m between updates.
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            6000,
                            1, this);
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateLocation(lastLocation);
                    }
                }

                if (gpsEnabled) {
                    // GPS is registered only when the network step left no last-known fix, so a
                    // cached network fix means only network updates run.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                6000,
                                1, this);
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateLocation(lastLocation);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Exceptions, including a missing location permission, are only printed; the caller
            // still gets lastLocation, possibly null.
            ex.printStackTrace();
        }

        return lastLocation;
    }

    /**
     * Ends the updates that requestLocation asked for.
     */
    public void stopUpdates() {
        // locationManager is set only by checkProvidersEnabled or requestLocation, so it may still
        // be null here.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        this.requestingUpdates = false;
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Static, so the one-report gate in reportStatus is shared by every instance.
     */
    public static boolean alertShown = false;
}
