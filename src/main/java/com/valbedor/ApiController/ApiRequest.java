package com.valbedor.ApiController;

import android.content.Context;

import app.config.ParamKey;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Call;

/**
 * Runs a Retrofit call and hands the result to a ResponseListener through AuthCallback; failed or
 * unsuccessful calls are reported to the server's error log.
 */
public class ApiRequest<T> {

    public ApiRequest() {
    }

    /**
     * Enqueues the call; the listener gets onSuccess, onError (IsSuccess false) or onFailure.
     */
    public void execute(Call call, Context context, ResponseListener listener) {
        // Asynchronous. On Android, Retrofit runs the callback on the main thread.
        call.enqueue(new AuthCallback(this, listener, context));
    }

    /**
     * Posts the failed request (url, body) and the error message to the error-log endpoint.
     */
    public void logApiError(Context context, String url, String body, String message) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Keys are ParamKey enum names, except "RequestBody".
            params.put(ParamKey.MethodName.name(), url);
            params.put("RequestBody", body);
            params.put(ParamKey.ExceptionDetail.name(), message);
            // Local device time. Locale.US keeps the digits ASCII.
            params.put(ParamKey.ExceptionDateTime.name(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            // A failure of the log call itself goes to SocketSyncCallback. Exceptions while
            // building it are printed, never thrown.
            ApiClient.buildRetrofit(context).create(APIInterface.class)
                    .logError(params).enqueue(new SocketSyncCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request body as text; "" when there is none.
     */
    public String bodyToString(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            // An unreadable body gives "", the same as no body.
            return "";
        }
    }
}
