/*
 * Builds the application's single OkHttpClient from three parts: a disk cache, a logging
 * interceptor that forwards each line to Timber at debug level, and a network interceptor that
 * rewrites Cache-Control on responses so the cache will store them.
 */
package com.evrerel.posttv.di;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;

import dagger.Module;
import dagger.Provides;
import timber.log.Timber;

@Module
public class NetworkModule {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the disk cache may hold.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final int CACHE_MAX_AGE_SECONDS = 60;

    @Provides
    @PerApplication
    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.d(message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    /**
     * Lets the HTTP cache keep each response for a minute, whatever the server says.
     */
    @Provides
    @PerApplication
    public Interceptor provideCacheControlInterceptor() {
        // Runs as a network interceptor, so it sees only responses fetched over the wire, before
        // the cache stores them; header() replaces any Cache-Control the server sent.
        return chain -> chain.proceed(chain.request()).newBuilder()
                .header("Cache-Control", "public, max-age=" + CACHE_MAX_AGE_SECONDS)
                .build();
    }

    @Provides
    @PerApplication
    public Cache provideCache(Context context) {
        return new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
    }

    @Provides
    @PerApplication
    public OkHttpClient provideOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor,
            Interceptor cacheControlInterceptor, Cache cache) {
        OkHttpClient client = new OkHttpClient();
        client.setCache(cache);
        // Added as an application interceptor, so it logs each call once, including calls answered
        // from the cache.
        client.interceptors().add(httpLoggingInterceptor);
        client.networkInterceptors().add(cacheControlInterceptor);
        return client;
    }
}
