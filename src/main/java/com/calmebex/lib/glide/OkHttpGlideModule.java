package com.calmebex.lib.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;

import app.cache.RequestConfig;

import e3.g_2;

import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import n3.b_2;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import wg.d_2;

public class OkHttpGlideModule implements b_2 {
    /**
     * The number of processors (cores) available to the application.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    @Override
    public void a(Context context, c_2 builder) {

    }

    @Override
    public void b(Context context, com.bumptech.glide.b_2 glide, Registry registry) {
        int maxThreadsCount = (CPU_COUNT + 1);

        RequestConfig requestConfig = new RequestConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        ThreadPoolExecutor dispatcherService = new ThreadPoolExecutor(
                maxThreadsCount,
                maxThreadsCount,
                30L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(100),
                d_2.M("OkHttp Dispatcher glide", false),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        // let idle core threads time out as well
        dispatcherService.allowCoreThreadTimeOut(true);

        Dispatcher dispatcher = new Dispatcher(dispatcherService);
        builder.dispatcher(dispatcher);

        builder.d(requestConfig.connectTimeout, TimeUnit.SECONDS);
        builder.M(requestConfig.readTimeout, TimeUnit.SECONDS);
        builder.P(requestConfig.writeTimeout, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(requestConfig.maxRetries, requestConfig.refreshSeconds, TimeUnit.SECONDS));

        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory(builder.build()));
    }
}
