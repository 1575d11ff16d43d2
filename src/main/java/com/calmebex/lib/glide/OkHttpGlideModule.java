/*
 * Plugs an OkHttp client into Glide so that image loads of GlideUrl models run over HTTP, using a
 * bounded dispatcher thread pool plus timeouts and a connection pool taken from RequestConfig.
 * Glide calls registerComponents while it starts up. The client built there goes to
 * OkHttpUrlLoader's factory, which takes the place of Glide's own URL-to-stream loader.
 * applyOptions leaves the builder untouched.
 */
package com.calmebex.lib.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import app.cache.RequestConfig;

import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class OkHttpGlideModule implements GlideModule {
    /**
     * The number of processors (cores) available to the application.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Gives one more thread than cores, e.g. 4 cores give 5 threads. The same value is both
        // core and maximum size, so the pool never grows past it.
        int maxThreadsCount = (CPU_COUNT + 1);

        RequestConfig requestConfig = new RequestConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // When all threads are busy and the 100-slot queue is full, DiscardOldestPolicy drops the
        // longest-waiting call to make room for the new one instead of throwing.
        ThreadPoolExecutor dispatcherService = new ThreadPoolExecutor(
                maxThreadsCount,
                maxThreadsCount,
                30L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(100),
                Util.threadFactory("OkHttp Dispatcher glide", false),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        // let idle core threads time out as well
        dispatcherService.allowCoreThreadTimeOut(true);

        Dispatcher dispatcher = new Dispatcher(dispatcherService);
        builder.dispatcher(dispatcher);

        builder.connectTimeout(requestConfig.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(requestConfig.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(requestConfig.writeTimeout, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(requestConfig.maxIdleConnections, requestConfig.keepAliveSeconds, TimeUnit.SECONDS));

        // Uses replace rather than append, so Glide's built-in GlideUrl loader is no longer used
        // for InputStream loads.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory(builder.build()));
    }
}
