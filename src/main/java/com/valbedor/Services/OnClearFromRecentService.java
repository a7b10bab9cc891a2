/*
 * Records that the app was swiped out of the recent-tasks list and tells the server which device
 * left. When the task is removed, a kill flag is stored in AppPrefs and the device and QR code IDs
 * are read back from the same prefs. A new socket is then built against ApiConfig.baseUrl with the
 * device ID as a query parameter, a disconnect event carrying both IDs is emitted, and the service
 * stops itself. The other callbacks only log.
 */
package com.valbedor.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.config.Constants;

import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor.utils.socket.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service; it can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("ClearFromRecentService", "Service Started");
        // START_NOT_STICKY means the system does not restart this service if its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            Logger.debug("ClearFromRecentService", "END");
            // The kill flag is written first, so it is stored even if building or using the socket
            // below throws.
            AppPrefs.getInstance(getBaseContext()).put(getBaseContext(), Constants.killApplicationKey, true);
            String uniqueId = AppPrefs.getInstance(this).getString(this, Constants.androidIdKey, "");
            String qrCodeId = AppPrefs.getInstance(this).getString(this, "QrCodeID", "");
            io.socket.client.IO.Options options = new io.socket.client.IO.Options();
            SocketManager.SocketOptionsBuilder builder = new SocketManager.SocketOptionsBuilder(ApiConfig.baseUrl + "?RequestUniqueID=" + uniqueId, options);
            builder.setEvents(SocketEvents.connectedEvent);
            builder.setListener(null);
            SocketManager socketManager = builder.build();
            // The disconnect event is sent only when the newly built socket reports true from connected();
            // otherwise nothing is emitted and stopSelf still runs.
            if (socketManager != null && socketManager.socket.connected()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("UniqueID", uniqueId);
                    object.put("QrCodeID", qrCodeId);
                    socketManager.emitEvent(SocketEvents.deviceDisconnectEvent, object);
                    socketManager.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
