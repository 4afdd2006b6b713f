/*
 * Glide module that routes GlideUrl loads through OkHttp and sets Glide defaults: RGB_565
 * decoding, a memory cache sized to two screens and a bitmap pool sized to three.
 * registerComponents first gets the platform's default X509 trust manager and builds a TLS context
 * from it. The OkHttpClient given to Glide is a separately created client with default settings.
 */
package com.lorvitia.wallet;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;


import okhttp3.OkHttpClient;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

public final class MyAppGlideModule extends AppGlideModule {
    /**
     * 1024 × 1024 × 200 = 209,715,200 bytes.
     */
    int diskCacheSize = 1024 * 1024 * 200;
    /**
     * One eighth of the maximum heap; a 256 MB heap gives 32 MB.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //获取工厂
        TrustManagerFactory trustManagerFactory = null;
        X509TrustManager x509TrustManager = null;
        SSLContext sslContext = null;

        try {
            new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);


            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Using null here initialises the TMF with the default trust store.
            trustManagerFactory.init((KeyStore) null);
            //获取当前默认的信任管理器
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // This IllegalStateException is not among the caught exceptions, so it propagates out
            // of registerComponents.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));

            }
            x509TrustManager = (X509TrustManager) trustManagers[0];
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();

        }

        OkHttpClient okHttpClient = new OkHttpClient();

        // replace removes the GlideUrl-to-InputStream loaders registered earlier, so network image
        // loads go through okHttpClient.
        registry.replace(GlideUrl.class,
                InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, roughly halving bitmap memory
        // where Glide can honour the preference.
        builder.setDefaultRequestOptions(new RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565));

        // Two calculators are built so each size uses its own screen count: the first sets only
        // the memory-cache screens, the second only the bitmap-pool screens.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2).build();
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(calculator.getMemoryCacheSize()));

        calculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(3).build();
        builder.setBitmapPool(
                new LruBitmapPool(calculator.getBitmapPoolSize()));


    }


}
