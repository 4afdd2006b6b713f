package com.lorvitia.wallet.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the wallet server. Replies are parsed with Gson and every call
 * returns an rx.Observable that sends the request when subscribed, on the subscribing thread.
 */
public class Api {

    /**
     * Address of the wallet server; it must end in "/". The only place it is set: the system
     * property "wallet.api.baseUrl" when present, else this default, or setBaseUrl.
     */
    private static String baseUrl = System.getProperty("wallet.api.baseUrl", "http://203.0.113.10:9003/");

    /**
     * Seconds the default client waits to connect, read and write.
     */
    private static final int DEFAULT_TIMEOUT = 30;

    private static ApiService apiService;

    /**
     * The shared service with the default timeout, built on first use and again after the base
     * URL changes.
     */
    public static synchronized ApiService getDefault() {
        if (apiService == null) {
            apiService = create(DEFAULT_TIMEOUT);
        }
        return apiService;
    }

    /**
     * A new service whose client waits the given number of seconds, for the slow calls.
     */
    public static ApiService getTimeout(int seconds) {
        return create(seconds);
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points every later call at another server, e.g. a stand-in on 127.0.0.1.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        apiService = null;
    }

    private static ApiService create(int seconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
