package com.fn.lib.core.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The last overload takes an inflater and a container and returns a View. It suits callers that
 * must return the view they create.
 */
public interface ViewInjector {

    /**
     * 注入方式1
     *
     * @param activity
     */
    void inject(Activity activity);

    /**
     * 注入方式2
     *
     * @param view
     */
    void inject(View view);

    /**
     * 注入方式3
     *
     * @param handler
     * @param view
     */
    void inject(Object handler, View view);

    /**
     * 注入方式4
     *
     * @param handler
     * @param inflater
     * @param container
     * @return
     */
    View inject(Object handler, LayoutInflater inflater, ViewGroup container);
}
