/*
 * Makes Glide fetch GlideUrl images through its own OkHttp client instead of its default network
 * loader. The client gets a five-thread dispatcher, connect, read and write timeouts, and a
 * connection pool whose sizes come from a newly built HttpConfig, all in seconds. applyOptions
 * leaves the Glide builder unchanged, so only component registration has any effect.
 */
package com.fn.b2b.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lib.core.http.HttpConfig;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder options) {
        //可进行配置
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        HttpConfig httpConfig = new HttpConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Core threads time out after a 60-second keep-alive, so every dispatcher thread exits once idle.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
        // Without this, the five core threads would stay alive forever despite the keep-alive
        // value.
        executorService.allowCoreThreadTimeOut(true);
        builder.dispatcher(new Dispatcher(executorService));
        builder.connectTimeout(httpConfig.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(httpConfig.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(httpConfig.writeTimeout, TimeUnit.SECONDS);
        // Keeps at most maxIdleConnections idle sockets, and each is evicted after
        // keepAliveDuration seconds unused.
        builder.connectionPool(new ConnectionPool(httpConfig.maxIdleConnections, httpConfig.keepAliveDuration, TimeUnit.SECONDS));
        // replace removes every loader Glide had for GlideUrl to InputStream and installs
        // UrlStreamLoader's factory, so all URL image loads go through this client.
        registry.replace(GlideUrl.class, InputStream.class, new UrlStreamLoader.Factory(builder.build()));
    }
}
