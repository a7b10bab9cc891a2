/*
 * Sets each request's headers from AppPrefs at send time. A token or language saved after the
 * client is built still reaches later requests.
 */
package com.valbedor.ApiController;

import android.content.Context;
import android.os.Build;

import app.config.Constants;
import app.config.ParamKey;

import com.valbedor.utils.AppPrefs;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

// Adds the authorization, device and subscriber headers to every outgoing request.
class AuthInterceptor implements Interceptor {
    final Context context;
    final String[] productIds;

    AuthInterceptor(Context context, String[] productIds) {
        this.context = context;
        this.productIds = productIds;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Joins the saved token type and access token with no separator, so any space must already
        // be in the stored type. With nothing saved, the value is empty.
        builder.header("Authorization",
                AppPrefs.getInstance(context).getString(context, ParamKey.token_type.name(), "") + AppPrefs.getInstance(context).getString(context, ParamKey.access_token.name(), "")
        );
        builder.header("DeviceType","android");
        // Falls back to the device model when no name is saved.
        builder.header("DeviceName", AppPrefs.getInstance(context).getString(context, "MMR_5", Build.MODEL));
        builder.header("TrackingID", AppPrefs.getInstance(context).getString(context, Constants.trackingIdKey, ""));
        // A product passed to the builder overrides the saved subscriber product ID; only the
        // first element is used.
        builder.header("SubscriberProductID", productIds != null && productIds.length > 0 ? productIds[0] : AppPrefs.getInstance(context).getString(context, ParamKey.SubscriberProductID.name(), ""));
        builder.header("subscriberproductcode", "CDON");
        // The language defaults to 1 when none is saved.
        builder.header("LanguageID", String.valueOf(AppPrefs.getInstance(context).getInt(context, Constants.languageIdKey, 1)));
        builder.header("EnterprisePartnerID", AppPrefs.getInstance(context).getString(context, Constants.enterprisePartnerIdKey, ""));
        builder.header("CacheManagerID", AppPrefs.getInstance(context).getString(context, Constants.cacheManagerIdKey, ""));


        return chain.proceed(builder.build());
    }
}
