/*
 * Holds one shared set of mutable picker settings, created lazily by getInstance on its first
 * call. All callers read and write the same fields, so a change affects every later use.
 */
package app.picker;

import java.lang.ref.SoftReference;

import app.engine.BitmapEngine;

public class SelectorConfig {
    public boolean enabled = true;
    public int columnCount = 5;
    public int thresholdSize = 300;
    public boolean showGif = true;
    public int themeId = 4;
    public boolean previewEnabled = true;
    public boolean compressEnabled = false;

    /**
     * A soft reference may be cleared by the garbage collector under memory pressure, so get() can
     * return null.
     */
    public SoftReference<BitmapEngine> cachedRef;

    private SelectorConfig() {
    }

    private static SelectorConfig instance;

    public static SelectorConfig getInstance() {
        if (instance == null) {
            synchronized (SelectorConfig.class) {
                if (instance == null) {
                    instance = new SelectorConfig();
                }
            }
        }
        return instance;
    }

}
