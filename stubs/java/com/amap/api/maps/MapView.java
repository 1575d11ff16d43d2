/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves and which renders
 * maps from its vendor's servers: only the members the app calls. The map draws nothing; it keeps its
 * camera, markers and overlays and reports loading and camera changes on the main thread as the SDK
 * does.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The map, or null once the view is destroyed.
     */
    public AMap getMap() {
        return destroyed ? null : map;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
