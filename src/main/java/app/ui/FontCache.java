/*
 * Loads typefaces by file name from the assets folder fonts/ and keeps each one in a static map so
 * later calls reuse it. Every lookup and insert holds the map's lock.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import collection.ParamMap;

public class FontCache {
    private static final ParamMap<String, Typeface> cache;
    
    static {
        cache = new ParamMap<String, Typeface>();
    }
    
    public static Typeface getTypeface(final Context context, final String name) {
        synchronized (FontCache.cache) {
            if (!FontCache.cache.containsKey(name)) {
                try {
                    final Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
                    FontCache.cache.put(name, t);
                }
                catch (RuntimeException e) {
                    // A load failure returns null and caches nothing, so a later call for that
                    // name tries again.
                    return null;
                }
            }
            return FontCache.cache.get(name);
        }
    }
}
