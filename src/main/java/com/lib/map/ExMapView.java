/*
 * A FrameLayout that loads one map provider at a time and moves to the next one on failure. start
 * resolves the provider order, the fallback flag and the timeout from per-view options or the
 * client config, then loadAt walks that order. It skips a provider that is unregistered or fails
 * to initialize; otherwise it creates the provider's delegate, attaches its view and arms a
 * main-thread timeout that the map-loaded callback cancels. Failures from every attempt collect in
 * one list, which reaches the load callback as a MapLoadFailure when the order runs out or
 * fallback is off. Map operations go through requireStrategy and throw until some provider's view
 * has been set up.
 */
package com.lib.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lib.map.bean.ExCameraChangeListener;
import com.lib.map.bean.ExLocationSource;
import com.lib.map.bean.ExMapGestureListener;
import com.lib.map.bean.ExMarkerClickListener;
import com.lib.map.bean.ExMarkerOption;
import com.lib.map.bean.InfoWindowAdapterListener;
import com.lib.map.bean.LatLngBean;
import com.lib.map.bean.OnMapLoadedCallback;
import com.lib.map.bean.SnapshotReadyCallback;
import com.lib.map.map.IMap;
import com.lib.map.map.MapStrategy;
import com.lib.map.marker.MarkerStrategy;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;
import com.lib.provider.ExProviderStage;

import id.MapLoadFailure;
import id.ProviderEvent;
import id.ProviderFailure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import provider.chain.ProviderSelection;

/** Lightweight orchestration container for map switching and fallback. */
public class ExMapView extends FrameLayout {
    /**
     * Bound to the main looper, so the timeout runnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Failures from each attempt in the current start call. The list is cleared at the top of
     * start so a report never mixes two loads.
     */
    private final List<ProviderFailure> errors = new ArrayList<>();
    private MapStrategy mapStrategy;
    private ExMapViewDelegate activeDelegate;
    private ProviderSelection plan;
    private ExMapViewLoadCallback loadCallback;
    private Bundle bundle;
    private long mapLoadTimeoutMs;
    /**
     * Set only by the map-loaded callback; read by the timeout runnable and getActiveProvider.
     */
    private boolean mapLoaded;
    private Runnable timeoutRunnable;
    /**
     * City codes whose circle has already been drawn. The set is created lazily and dropped by
     * doDestroy.
     */
    private HashSet<String> cityCodeSet;

    public ExMapView(Context context) {
        super(context);
    }

    public ExMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void start(Bundle savedInstanceState, ExMapViewOptions options, ExMapViewLoadCallback callback) {
        ExMapClient client = ExMap.client();
        bundle = savedInstanceState;
        loadCallback = callback;
        mapLoaded = false;
        errors.clear();
        // Each null option, or null options as a whole, falls back to the config value, so options
        // can override just one setting.
        List<ExProvider> providerOrder = options == null || options.getProviderOrderOverride() == null
                ? client.getConfig().getProviderOrder() : options.getProviderOrderOverride();
        boolean fallbackEnabled = options == null || options.getFallbackEnabledOverride() == null
                ? client.getConfig().isFallbackEnabled() : options.getFallbackEnabledOverride();
        // An override is clamped to at least 1000 ms, the same floor the config builder applies,
        // so an override of 500 gives 1000.
        mapLoadTimeoutMs = options == null || options.getLoadTimeoutMsOverride() == null
                ? client.getConfig().getMapLoadTimeoutMs() : Math.max(1000L, options.getLoadTimeoutMsOverride());
        plan = new ProviderSelection(providerOrder, fallbackEnabled);
        // Example: with order [AMAP, TENCENT] and fallback on, an unregistered AMAP records a
        // failure and loadAt(1) tries TENCENT. If that also times out, loadAt(2) reports both
        // failures.
        loadAt(0);
    }

    private void loadAt(final int index) {
        // Past the last provider, everything gathered so far is reported. An empty order gets here
        // at once and reports an empty failure list.
        if (index >= plan.getProviders().size()) {
            if (loadCallback != null) {
                loadCallback.onMapLoadFailed(new MapLoadFailure(errors));
            }
            return;
        }
        final ExProvider provider = plan.getProviders().get(index);
        ExMapProvider implementation = ExMap.client().getConfig().getRegistry().getInstance(provider);
        if (implementation == null) {
            errors.add(new ProviderFailure(provider, ExProviderCapability.MAP_VIEW, "PROVIDER_UNAVAILABLE",
                    "Provider is not registered: " + provider));
            // Without fallback, the first missing provider ends the load and later providers are
            // never tried.
            if (!plan.isFallbackAllowed()) {
                if (loadCallback != null) {
                    loadCallback.onMapLoadFailed(new MapLoadFailure(errors));
                }
                return;
            }
            loadAt(index + 1);
            return;
        }
        // The registry returns a failure or null. Each stage it reports is forwarded to the
        // configured event listener as a ProviderEvent whose first argument is null and which
        // carries the current fallback flag.
        ProviderFailure error = ExMap.client().getConfig().getRegistry().initializeProvider(
                provider, ExProviderCapability.MAP_VIEW,
                (eventProvider, capability, stage, elapsedMs, failure) ->
                        ExMap.client().getConfig().getEventListener().onProviderEvent(new ProviderEvent(
                                null, eventProvider, capability, stage, elapsedMs, plan.isFallbackAllowed(), failure)));
        if (error != null) {
            errors.add(error);
            if (plan.isFallbackAllowed()) {
                loadAt(index + 1);
            } else if (loadCallback != null) {
                loadCallback.onMapLoadFailed(new MapLoadFailure(errors));
            }
            return;
        }
        // The previous provider's delegate is destroyed before the new one is created, so at most
        // one delegate is alive.
        destroyActiveDelegate();
        activeDelegate = implementation.createMapViewDelegate(getContext());
        mapStrategy = new MapStrategy(activeDelegate);
        // Views from an earlier attempt are removed so the new map view fills the frame alone.
        removeAllViews();
        addView(mapStrategy.getMapView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The saved state captured in start is handed to every provider tried, not only the first.
        mapStrategy.doStart(bundle);
        mapStrategy.addMapLoadedCallback(new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                cancelTimeout();
                if (loadCallback != null) {
                    loadCallback.onMapLoaded();
                }
            }
        });
        // Armed after doStart and after the callback is registered. If the map loads first, the
        // callback's cancelTimeout removes it.
        scheduleTimeout(index, provider);
    }

    /**
     * Throws IllegalStateException when no provider has reached the point of creating its view,
     * for example when every provider in the order was unregistered.
     */
    private MapStrategy requireStrategy() {
        if (mapStrategy == null) {
            throw new IllegalStateException("ExMapView.start must complete before using map operations");
        }
        return mapStrategy;
    }

    private void scheduleTimeout(final int index, final ExProvider provider) {
        // Any earlier runnable is removed first, so only the latest attempt can time out.
        cancelTimeout();
        timeoutRunnable = () -> {
            // A load that has already completed ends the runnable without recording a failure.
            if (mapLoaded) {
                return;
            }
            errors.add(new ProviderFailure(provider, ExProviderCapability.MAP_VIEW, "MAP_LOAD_TIMEOUT", "Map load timeout"));
            // The timed-out delegate is destroyed before moving on. With fallback off, the view is
            // left with no live delegate.
            destroyActiveDelegate();
            if (plan.isFallbackAllowed()) {
                loadAt(index + 1);
            } else if (loadCallback != null) {
                loadCallback.onMapLoadFailed(new MapLoadFailure(errors));
            }
        };
        handler.postDelayed(timeoutRunnable, mapLoadTimeoutMs);
    }

    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    private void destroyActiveDelegate() {
        // activeDelegate is cleared after destroying it, so a second call does nothing.
        IMap map = this.activeDelegate;
        if (map != null) {
            map.doDestroy();
            this.activeDelegate = null;
        }
    }

    public void doResume() {
        requireStrategy().doResume();
    }

    public void doPause() {
        requireStrategy().doPause();
    }

    public void doDestroy() {
        // Cancelling first keeps a pending timeout from starting another provider after the view
        // is destroyed.
        cancelTimeout();
        destroyActiveDelegate();
        cityCodeSet = null;
    }

    public void doSaveInstanceState(Bundle bundle) {
        requireStrategy().doSaveInstanceState(bundle);
    }

    public void setLocationSource(boolean enableLocationLayer, View locationIcon, int accuracyColor, ExLocationSource locationSource) {
        requireStrategy().setLocationSource(enableLocationLayer, locationIcon, accuracyColor, locationSource);
    }

    public void renderCircle(List<LatLngBean> list, int strokeColor, int fillColor) {
        // An empty or null point list returns before requireStrategy, so it does not throw even
        // before start.
        if (list == null || list.isEmpty()) {
            return;
        }
        requireStrategy().renderCircle(list, strokeColor, fillColor);
    }

    /**
     * Draws each city's circle once: a code already in the set returns without drawing. Null or
     * empty codes are never recorded, so circles passed with them are drawn on every call.
     */
    public void renderCircle(String cityCode, List<LatLngBean> list, int strokeColor, int fillColor) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (cityCodeSet == null) {
            cityCodeSet = new HashSet<>();
        }
        if (cityCodeSet.contains(cityCode)) {
            return;
        }
        requireStrategy().renderCircle(list, strokeColor, fillColor);
        if (cityCode != null && cityCode.length() > 0) {
            cityCodeSet.add(cityCode);
        }
    }

    public void setMyLocationEnabled(boolean enableLocationLayer) {
        requireStrategy().setMyLocationEnabled(enableLocationLayer);
    }

    public void setLocationSource(View locationIcon, int accuracyColor, ExLocationSource locationSource) {
        requireStrategy().setLocationSource(true, locationIcon, accuracyColor, locationSource);
    }

    public MarkerStrategy setMarker(double lat, double lng, int markerIcon) {
        return requireStrategy().addMarker(lat, lng, markerIcon, false, -1, -1);
    }

    public MarkerStrategy setMarker(double lat, double lng, View markerIcon) {
        return requireStrategy().addMarker(lat, lng, markerIcon, false, -1, -1);
    }

    public MarkerStrategy setMarker(double lat, double lng, View markerIcon, boolean fixedOnScreen, int screenX, int screenY) {
        return requireStrategy().addMarker(lat, lng, markerIcon, fixedOnScreen, screenX, screenY);
    }

    public ExProvider getActiveProvider() {
        // Null until a map has reported loaded, and null again after doDestroy clears the
        // delegate.
        if (mapLoaded && activeDelegate != null) {
            return activeDelegate.getProvider();
        }
        return null;
    }

    public MarkerStrategy setMarker(double lat, double lng, int markerIcon, boolean fixedOnScreen, int screenX, int screenY) {
        return requireStrategy().addMarker(lat, lng, markerIcon, fixedOnScreen, screenX, screenY);
    }

    public MarkerStrategy setMarker(double lat, double lng, ExMarkerOption markerOption) {
        return requireStrategy().addMarker(lat, lng, markerOption, false, -1, -1);
    }

    public MarkerStrategy setMarker(double lat, double lng, ExMarkerOption markerOption, boolean fixedOnScreen, int screenX, int screenY) {
        return requireStrategy().addMarker(lat, lng, markerOption, fixedOnScreen, screenX, screenY);
    }

    public MarkerStrategy setInfoWindow(ExMarkerOption markerOption, InfoWindowAdapterListener listener) {
        return requireStrategy().addInfoWindow(markerOption, listener);
    }

    public void removeAllMarkers() {
        requireStrategy().removeMarkers();
    }

    public void setOnCameraChangeListener(ExCameraChangeListener webCameraChangeListener) {
        requireStrategy().setOnCameraChangeListener(webCameraChangeListener);
    }

    public void setOnMarkerClickListener(ExMarkerClickListener webMarkerClickListener) {
        requireStrategy().setOnMarkerClickListener(webMarkerClickListener);
    }

    public void setOnMapGestureListener(ExMapGestureListener mapGestureListener) {
        requireStrategy().setOnMapGestureListener(mapGestureListener);
    }

    public void animateCamera(double lat, double lng, float zoom, float skew, float rotate) {
        requireStrategy().animateCamera(lat, lng, zoom, skew, rotate);
    }

    public void animateCamera(double lat, double lng, float zoom) {
        // Uses zero skew and zero rotation.
        animateCamera(lat, lng, zoom, 0, 0);
    }

    public void moveCamera(double lat, double lng, float zoom, float skew, float rotate) {
        requireStrategy().moveCamera(lat, lng, zoom, skew, rotate);
    }

    public void moveCamera(double lat, double lng, float zoom) {
        moveCamera(lat, lng, zoom, 0, 0);
    }

    public void animateCamera(List<LatLngBean> positions, int padding, int topPadding, int bottom, int dis) {
        requireStrategy().animateCamera(positions, padding, topPadding, bottom, dis);
    }

    public void doSnapShot(SnapshotReadyCallback snapshotReadyCallback) {
        requireStrategy().doSnapShot(snapshotReadyCallback);
    }

    public Point projectionToScreen(double latitude, double longitude) {
        return requireStrategy().projectionToScreen(latitude, longitude);
    }

    public LatLngBean screenToProjection(Point screenPoint) {
        // A null point returns null without needing a started map.
        if (screenPoint == null) {
            return null;
        }
        return requireStrategy().screenToProjection(screenPoint);
    }
}
