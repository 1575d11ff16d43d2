/*
 * Renders product tags inside TextViews through RichText: Tag beans become SpanConfig objects, and
 * tag images are fetched with ApiRequest and kept in a process-wide memory cache. initImageLoader
 * has to run before tags are shown, since it registers the image loader and the default span style
 * with RichText. Cached bitmaps are keyed by URL, weighed by their allocated bytes, and given an
 * expiry three minutes after they are stored.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.fn.b2b.utils.bean.Tag;

import java.util.ArrayList;
import java.util.List;

import app.cache.EmptyBitmapListener;
import app.request.ApiRequest;
import app.richtext.BitmapCallback;
import app.richtext.RichText;
import app.richtext.SpanConfig;
import app.richtext.SpanStyle;

import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

import lrucache.ExpiringLruCache;

public final class TagUtils {

    /**
     * Lazily created singleton over the LRU cache; lookups with an empty URL and puts with a null
     * bitmap or empty URL are ignored.
     */
    private static class BitmapCache {
        private final BitmapLruCache lruCache;

        private static final class SingletonHolder {
            private static final BitmapCache INSTANCE = new BitmapCache();
        }

        private BitmapCache() {
            // Capacity is counted in bytes because sizeOf returns allocation bytes, so this allows
            // about 4 MB of bitmaps.
            this.lruCache = new BitmapLruCache(4000000);
        }

        public static BitmapCache getInstance() {
            return SingletonHolder.INSTANCE;
        }

        public Bitmap get(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            return this.lruCache.get(url);
        }

        public void put(String url, Bitmap bitmap) {
            if (bitmap != null && !TextUtils.isEmpty(url)) {
                // Expiry is passed as the current time plus 180000 ms, which is three minutes from
                // the put.
                this.lruCache.put(url, bitmap, System.currentTimeMillis() + 180000);
                DebugLog.logDebugWithTag("tag", "put cache url = " + url);
            }
        }
    }

    private static class BitmapLruCache extends ExpiringLruCache<String, Bitmap> {
        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A null value weighs 0 bytes; for a reused bitmap the allocation size can be larger
            // than its pixel data.
            int byteCount = 0;
            if (value != null) {
                byteCount = value.getAllocationByteCount();
            }
            DebugLog.logDebugWithTag("tag", "url = " + key + ", size= " + byteCount + " byte");
            return byteCount;
        }
    }

    public static List<SpanConfig> convertTags(List<Tag> tags) {
        // A new list is returned on every call, holding one SpanConfig per tag in input order, or
        // empty when StringUtils.isEmpty reports no tags.
        List<SpanConfig> spanConfigList = new ArrayList<>(4);
        if (!StringUtils.isEmpty(tags)) {
            for (Tag tag : tags) {
                spanConfigList.add(new SpanConfig(tag.form, tag.name, tag.color, tag.bgcolor, tag.bgGraduallyColor, tag.bordercolor, tag.ilink));
            }
        }
        return spanConfigList;
    }

    public static void initImageLoader(Context ctx) {
        // RichText calls this lambda for each tag image URL it needs.
        RichText.init(ctx, (url, callback) -> loadTagImage(url, callback));
        RichText.setDefaultStyle(new SpanStyle.Builder().withRadiusMode(3.0f).build());
    }

    private static void loadTagImage(final String url, final BitmapCallback callback) {
        Bitmap bitmap = BitmapCache.getInstance().get(url);
        if (bitmap != null) {
            // A cache hit calls back at once on the calling thread; a miss calls back later from
            // the request's onValue.
            callback.onLoaded(bitmap);
            DebugLog.logDebugWithTag("tag", "load from cache ,url = " + url);
            return;
        }
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(url);
        params.setSkipParams(true);
        params.setCallback(new EmptyBitmapListener() {
            @Override
            public void onValue(int request_code, Bitmap value) {
                DebugLog.logDebugWithTag("tag", "load from net ,url = " + url);
                // The callback runs before caching, and put skips a null bitmap, so a failed image
                // is not stored.
                callback.onLoaded(value);
                BitmapCache.getInstance().put(url, value);
            }
        });
        params.build(null).execute();
    }

    public static void showTags(Context ctx, TextView tv, List<Tag> tags) {
        // An empty text shows the tags alone.
        showTagsWithText(ctx, tv, tags, "");
    }

    public static void showTagsWithText(Context ctx, TextView tv, List<Tag> tags, String text) {
        RichText.setText(ctx, tv, convertTags(tags), text);
    }

    public static void showTagViews(Context ctx, TextView tv, List<SpanConfig> tags, String text) {
        RichText.setText(ctx, tv, tags, text);
    }
}
