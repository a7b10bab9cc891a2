/*
 * Builds a Retrofit instance whose OkHttp client adds headers through AuthInterceptor, pins the
 * API certificates, and reads replies as plain scalars or lenient JSON. A saved preference picks
 * which of two configured base URLs it targets, so a changed preference only takes effect on the
 * next build. Each call creates a new client and a new instance.
 */
package com.valbedor.ApiController;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
        /**
         * Holds the instance from the latest build; buildRetrofit always replaces it and never
         * reads it.
         */
        private static Retrofit retrofit = null;


        /**
         * Any products go to AuthInterceptor, which sends only the first as the subscriber product
         * header.
         */
        public static Retrofit buildRetrofit(Context context, String... products) {
            // Defaults to true, so with nothing saved the primary base URL is used.
            boolean usePrimaryBaseUrl = AppPrefs.getInstance(context).getBoolean(context, "isBaseurl", true);
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(1000, TimeUnit.SECONDS);
            client.readTimeout(1000, TimeUnit.SECONDS);
            client.writeTimeout(1000, TimeUnit.SECONDS);
            client.addInterceptor(new AuthInterceptor(context, products));
            // Certificate pins for the API hosts
            CertificatePinner.Builder pinner = new CertificatePinner.Builder();
            // All three pins share one host pattern; OkHttp accepts a connection whose chain
            // matches any one of them, and hosts outside the pattern are not pinned.
            pinner.add("*.mobileplatform.example", "sha256/daKCA4iLuU+Xfkkc1RQDB/VmKHqSEdO/f/Eh9l2CJ+s=");
            pinner.add("*.mobileplatform.example", "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=");
            pinner.add("*.mobileplatform.example", "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=");


            client.certificatePinner(pinner.build());
            OkHttpClient okHttpClient = client.build();

            // Callbacks run on the main thread, as Retrofit posts them on Android; the screens
            // touch their views from them.
            // Lenient parsing accepts malformed JSON that strict Gson would reject.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();


            // The scalars converter is added first, so String and primitive types are read as raw
            // text and everything else falls through to Gson.
            retrofit = usePrimaryBaseUrl ? new Retrofit.Builder().baseUrl(ApiConfig.primaryBaseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .build() : new Retrofit.Builder().baseUrl(ApiConfig.secondaryBaseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .build();
            return retrofit;
        }
    }
