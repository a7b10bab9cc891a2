/*
 * Runs one device check in the background, chosen by the integer type, and reports a boolean on
 * the main thread. doInBackground stores the outcome in result. onPostExecute dismisses the
 * progress dialog if it is showing, then passes result, an empty message and type to
 * callback.onTriple. Type 37 hands the callback to the helper in the background, and type 60 hands
 * it to checkFlash after the background step; neither calls onTriple here.
 */
package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.listener.noop.DeviceChecks;
import app.callback.TripleCallback;

import com.valbedor.fragments.PermissionChecker;
import com.valbedor.fragments.UsbTestFragment;
import com.valbedor.models.WebServiceRequestModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.DeviceCheckHelper;

public class RequestTask extends AsyncTask<Void, Void, Void> {

    Activity activity;
    ProgressDialog progressDialog;
    Context context;
    TripleCallback callback;
    /**
     * The value stays false for any type without a case, and that false is still reported.
     */
    boolean result = false;
    WebServiceRequestModel model;
    DeviceCheckHelper helper;
    AppPrefs utils;
    int type = 0;

    public RequestTask(Activity activity, Context context, TripleCallback callback, int type) {
        this.context = context;
        this.callback = callback;
        this.model = model;
        this.type = type;
        helper = DeviceCheckHelper.getInstance(context);
        this.activity = activity;
        utils = AppPrefs.getInstance(context);

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // An unlisted type code leaves result false, which onPostExecute still passes to onTriple.
        switch (type) {
            case 8:
                result = helper.checkDevice();
                break;
            case 15:
                result = helper.checkSdCard(context);
                break;
            case 33:
                result = helper.checkWifi(activity);
                break;
            case 26:
                result = DeviceChecks.probeLightSensor(context);
                break;
            case 34:
                result = helper.checkSimCard(activity);
                break;
            // Type 60 does no work in the background; onPostExecute hands it to checkFlash
            // instead of the callback.
            case 60:

                break;
            case 28:
                // The result is true only when the SIM check passes and hasNetworkOperator returns
                // true.
                if (!DeviceChecks.isSimReady(activity, context, utils)) {
                    result = false;
                } else {
                    result = DeviceChecks.hasNetworkOperator(context);
                }
                break;
            case 47:
                // The value is inverted: true when isUsbConnected returns false.
                if (!UsbTestFragment.isUsbConnected()) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case 40:
                // Only a return value of 1 counts as success.
                if (PermissionChecker.checkPermission(context) == 1) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case 37:
                // result is not set here. The helper receives the callback, and onPostExecute
                // skips onTriple for this type.
                helper.checkVibration(context, callback);
                break;
            case 63:
                result = DeviceChecks.probePressureSensor(context);
                break;
            case 32:
                // Unlike type 37, the return value is kept as well and reported through onTriple.
                result = helper.checkBluetooth(activity, callback);
                break;

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onPreExecute always creates the dialog before this runs, and it is dismissed before any
        // callback fires.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (type) {
            case 37:
                break;
            case 60:
                helper.checkFlash(context, callback);
                break;
            default:
                callback.onTriple(result, "", type);
                break;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on the main thread before doInBackground, and setCancelable(false)
        // stops the back button from dismissing it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }


}
