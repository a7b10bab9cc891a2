/*
 * Reports a sync call only to the log: "true" when the body says success and "false" on a
 * transport failure. An unsuccessful or empty body logs nothing.
 */
package com.valbedor.ApiController;

import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SocketSyncCallback implements Callback<SocketDataSync> {
    final ApiRequest controller;

    SocketSyncCallback(ApiRequest controller) {
        this.controller = controller;
    }

    public void onFailure(Call<SocketDataSync> call, Throwable th) {
        Logger.log("exception logged", "false");


    }

    public void onResponse(Call<SocketDataSync> call, Response<SocketDataSync> response) {
        try {
            // Retrofit gives a non-2xx response a null body, so such replies are skipped here.
            if (response.body() != null) {
                if (response.body().isSuccess()) {
                    Logger.log("exception logged", "true");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
