/*
 * Turns a Retrofit reply into a ResponseListener outcome by checking the body's access token and
 * success flag. Failed calls are logged through ApiRequest.logApiError with the request URL and
 * its body, with double quotes removed.
 */
package com.valbedor.ApiController;

import android.content.Context;

import com.valbedor.models.CheckSuccess;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AuthCallback implements Callback {
    final ApiRequest controller;
    final ResponseListener listener;
    final Context context;

    AuthCallback(ApiRequest controller, ResponseListener listener, Context context) {
        this.controller = controller;
        this.listener = listener;
        this.context = context;
    }


    /**
     * The listener hears every failure, but unresolved-host failures, as when offline, are not
     * logged to the server.
     */
    public void onFailure(Call call, Throwable th) {
        try {
            listener.onFailure(th);


            if (!(th instanceof UnknownHostException)) {

                controller.logApiError(context, call.request().url().toString(), controller.bodyToString(call.request().body()).replaceAll("\"", ""), "Server Error");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A non-empty access token means success even if the success flag is false. Without a token
     * the flag decides, and only the error branch logs the serialized body.
     */
    public void onResponse(Call call, Response response) {
         try {
            String accessToken;
            Gson gson = new GsonBuilder().create();
            // Whatever type the body has, it is serialized to JSON and parsed again as
            // CheckSuccess.
            String json = gson.toJson(response.body());
            CheckSuccess checkSuccess = new CheckSuccess();
            // An error response has no body: it keeps the defaults (no token, no success).
            if (response.body() != null) {
                checkSuccess = gson.fromJson(json, CheckSuccess.class);
            }
            accessToken = checkSuccess.getAccess_token();
            if (accessToken != null && !accessToken.isEmpty()) {
                listener.onSuccess(response);
            } else {
                if (!checkSuccess.isSuccess()) {
                    listener.onError(response);
                    controller.logApiError(context, call.request().url().toString(), controller.bodyToString(call.request().body()).replaceAll("\"", ""), json);
                    return;
                }
                listener.onSuccess(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
