package com.fn.lib.core.xutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fn.lib.core.xutils.common.Callback;
import com.fn.lib.core.xutils.image.ImageOptions;

import java.io.File;

/**
 * The bind overloads load url into an ImageView, with options and callback as optional additions.
 * loadDrawable and loadFile load without a view and return a Cancelable. loadFile reports through
 * a CacheCallback receiving a File. File cache and memory cache are cleared by separate calls.
 */
public interface ImageManager {

    /**
     * 配置加载图片
     *
     * @param view 展示View
     * @param url  图片地址
     */
    void bind(ImageView view, String url);

    /**
     * 配置ImageOptions加载图片
     *
     * @param view    展示imageView
     * @param url     图片地址
     * @param options 图片设置
     */
    void bind(ImageView view, String url, ImageOptions options);

    /**
     * 配置加载图片
     *
     * @param view     展示imageView
     * @param url      图片地址
     * @param callback 加载图片callback
     */
    void bind(ImageView view, String url, Callback.CommonCallback<Drawable> callback);

    /**
     * 加载图片
     *
     * @param view
     * @param url
     * @param options
     * @param callback 加载图片callback
     */
    void bind(ImageView view, String url, ImageOptions options,
              Callback.CommonCallback<Drawable> callback);

    /**
     * load Drawable
     *
     * @param url
     * @param options
     * @param callback 加载图片 callback
     * @return
     */
    Callback.Cancelable loadDrawable(String url, ImageOptions options,
                                     Callback.CommonCallback<Drawable> callback);

    /**
     * 加载图片
     *
     * @param url
     * @param options
     * @param callback 缓存callback
     * @return
     */
    Callback.Cancelable loadFile(String url, ImageOptions options,
                                 Callback.CacheCallback<File> callback);

    /**
     * 清除文件缓存
     */
    void clearCacheFiles();

    /**
     * 清除内存缓存
     */
    void clearMemCache();

}
