/*
 * Receives the result of ImageLoader.load for one image url.
 */
package app.richtext;

import android.graphics.Bitmap;

/**
 * 图片加载结果回调
 */
public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);
}
