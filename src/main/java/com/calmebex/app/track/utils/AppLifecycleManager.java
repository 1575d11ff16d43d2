/*
 * Converts process-wide lifecycle start and stop events into foreground and background callbacks
 * for registered listeners. registerLifecycleObserver must be called before any events are
 * reported, and isForeground makes listeners fire only on real transitions.
 */
package com.calmebex.app.track.utils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

import track.log.TrackLog;

public final class AppLifecycleManager {

    public interface AppStateListener {
        void onForeground();
        void onBackground();
    }

    /**
     * Volatile, so that threads other than the lifecycle callback thread read the current value.
     */
    public static volatile boolean isForeground = false;

    /**
     * Copy-on-write, so listeners can be added or removed during notification without breaking the
     * loop.
     */
    public static final CopyOnWriteArrayList<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    // 注册进程级生命周期观察者，用于监听应用前后台切换
    public static void registerLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver( new DefaultLifecycleObserver() {
            @Override
            public void onStart( LifecycleOwner owner ) {
                // A repeated start while already in the foreground sends no notification.
                if (!isForeground) {
                    AppLifecycleManager.isForeground = true;
                    TrackLog.info( "AppLifecycleManager", "Application has entered the foreground." );
                    // 通知所有监听者
                    for (AppStateListener listener : listeners) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onStop( LifecycleOwner owner ) {
                if (isForeground) {
                    isForeground = false;
                    TrackLog.info( "AppLifecycleManager", "Application has entered the background." );
                    // 通知所有监听者
                    for (AppStateListener listener : listeners) {
                        listener.onBackground();
                    }
                }
            }
        } );
    }
}
