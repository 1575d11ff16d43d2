/*
 * Adapts the SDK's MapView to the ExMapViewDelegate interface, so callers can drive markers, the
 * camera, overlays, the location display, snapshots and projections through provider-neutral
 * types. Nearly every method fetches the TencentMap handle in mMap lazily from getMap(). When the
 * handle is still null, the method returns null or does nothing, and SDK exceptions are caught and
 * logged rather than thrown. Markers are built by converting an ExMarkerOption into SDK
 * MarkerOptions, then wrapped in an ExTencentMarker inside a MarkerStrategy tagged TENCENT. The
 * view registers itself as the map's gesture listener and forwards some gestures to the stored
 * ExMapGestureListener, while doStart, doResume, doPause and doDestroy map onto the MapView
 * lifecycle.
 */
package com.lib.map.tencent.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.lib.map.ExMapViewDelegate;
import com.lib.map.bean.ExCameraChangeListener;
import com.lib.map.bean.ExCameraPosition;
import com.lib.map.bean.ExLocationSource;
import com.lib.map.bean.ExMapGestureListener;
import com.lib.map.bean.ExMarkerClickListener;
import com.lib.map.bean.ExMarkerOption;
import com.lib.map.bean.InfoWindowAdapterListener;
import com.lib.map.bean.LatLngBean;
import com.lib.map.bean.OnMapLoadedCallback;
import com.lib.map.bean.SnapshotReadyCallback;
import com.lib.map.marker.MarkerStrategy;
import com.lib.map.tencent.marker.ExTencentMarker;
import com.lib.provider.ExProvider;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;
import lib.core.utils.DebugLog;

/**
 * Extends MapView so that getMapView can return the delegate itself. Implements
 * TencentMapGestureListener so the same object can be added to the map as its gesture sink.
 */
public class ExTencentMapViewDelegate extends MapView implements ExMapViewDelegate, TencentMapGestureListener {

    private static final String TAG = "ExTencentMapViewDelegate";
    /**
     * Map handle shared by every operation; it stays null until a getMap() call returns a value,
     * and any public method may trigger that call.
     */
    private TencentMap mMap;
    /**
     * Only a stored reference: the SDK callbacks installed by setOnCameraChangeListener use the
     * captured argument, so changing this field alone does not change dispatch. Cleared in
     * doDestroy.
     */
    private ExCameraChangeListener mCameraChangeListener;
    /**
     * Recycled and set to null in doDestroy when present and not already recycled.
     */
    private Bitmap scaledBitmap;
    /**
     * Read on every forwarded gesture, so replacing it takes effect immediately without
     * registering this view again.
     */
    private ExMapGestureListener mExMapGestureListener;
    /**
     * Read only when the SDK load callback fires, so the latest value passed to
     * addMapLoadedCallback is the one that runs.
     */
    private OnMapLoadedCallback mCallback;
    /**
     * True while an SDK load callback is registered and has not yet fired; init checks it to avoid
     * registering a second one.
     */
    private boolean mLoadedCallbackPending;
    private Context mContext;

    /**
     * Each constructor forwards to the matching MapView constructor and keeps the context; no map
     * handle is fetched at construction.
     */
    public ExTencentMapViewDelegate(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExTencentMapViewDelegate(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    public ExTencentMapViewDelegate(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.mContext = context;
    }

    public ExTencentMapViewDelegate(Context context, AttributeSet set, int defStyleAttr, TencentMapOptions options) {
        super(context, set, defStyleAttr, options);
        this.mContext = context;
    }

    public ExTencentMapViewDelegate(Context context, AttributeSet set, TencentMapOptions options) {
        super(context, set, options);
        this.mContext = context;
    }

    public ExTencentMapViewDelegate(Context context, TencentMapOptions options) {
        super(context, options);
        this.mContext = context;
    }

    /**
     * Adds a marker with a drawable resource icon. With useOnMapPoint the marker gets fixing point
     * (x, y) and fixing is enabled; otherwise fixing is disabled. Returns null when the map is
     * unavailable, the SDK returns no marker, or an exception is logged.
     */
    @Override
    public MarkerStrategy addMarker(double lat, double lang, int resId, boolean useOnMapPoint, int x, int y) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return null;
        }
        try {
            // The ExMarkerOption is built from lat, lang and resId only, so every other property
            // comes from that class's defaults.
            Marker marker = mMap.addMarker(changeMarkerOption(new ExMarkerOption(lat, lang, resId)));
            if (marker != null) {
                if (useOnMapPoint) {
                    marker.setFixingPoint(x, y);
                    marker.setFixingPointEnable(true);
                } else {
                    marker.setFixingPointEnable(false);
                }
                ExTencentMarker exTencentMarker = new ExTencentMarker(marker);
                return new MarkerStrategy(ExProvider.TENCENT, exTencentMarker);
            } else {
                return null;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error adding marker: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same flow as the resource overload, but the icon is rendered from view. When pinned, the
     * fixing point is half the map width and height instead of (x, y); for a 1080 by 1920 map that
     * is (540, 960).
     */
    @Override
    public MarkerStrategy addMarker(double lat, double lang, View view, boolean useOnMapPoint, int x, int y) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return null;
        }
        try {
            Marker marker = mMap.addMarker(changeMarkerOption(new ExMarkerOption(lat, lang, view)));
            if (marker != null) {
                if (useOnMapPoint) {
                    marker.setFixingPoint(mMap.getMapWidth() / 2, mMap.getMapHeight() / 2);
                    marker.setFixingPointEnable(true);
                } else {
                    marker.setFixingPointEnable(false);
                }
                ExTencentMarker exTencentMarker = new ExTencentMarker(marker);
                return new MarkerStrategy(ExProvider.TENCENT, exTencentMarker);
            } else {
                return null;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error adding marker: " + e.getMessage());
            return null;
        }
    }

    /**
     * Uses the caller's full ExMarkerOption, so alpha, anchor, title, draggable and the rest all
     * reach the SDK marker.
     */
    @Override
    public MarkerStrategy addMarker(double lat, double lang, ExMarkerOption option, boolean useOnMapPoint, int x, int y) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return null;
        }
        try {
            Marker marker = mMap.addMarker(changeMarkerOption(option));
            if (marker != null) {
                if (useOnMapPoint) {
                    // Same centre pinning as the View overload. Note that the lat and lang
                    // arguments are not read here; the position comes from option.
                    marker.setFixingPoint(mMap.getMapWidth() / 2, mMap.getMapHeight() / 2);
                    marker.setFixingPointEnable(true);
                } else {
                    marker.setFixingPointEnable(false);
                }
                ExTencentMarker exTencentMarker = new ExTencentMarker(marker);
                return new MarkerStrategy(ExProvider.TENCENT, exTencentMarker);
            } else {
                return null;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error adding marker: " + e.getMessage());
            return null;
        }
    }

    /**
     * Copies each ExMarkerOption property into SDK MarkerOptions, and always sets
     * viewInfoWindow(true). An icon value of -1 means no resource; if there is also no icon view,
     * icon(null) is passed.
     */
    private MarkerOptions changeMarkerOption(ExMarkerOption markerOption) {
        MarkerOptions options = new MarkerOptions(new LatLng(markerOption.getLat(), markerOption.getLang()))
                .alpha(markerOption.getAlpha()) //设置marker透明度 0~1
                .rotation(markerOption.getRotate())
                .snippet(markerOption.getSnippet())
                .anchor(markerOption.getAnchorU(), markerOption.getAnchorV()) //设置Marker覆盖物的锚点比例
                .zIndex(markerOption.getzIndex())
                .visible(markerOption.isVisible()) //设置改点是否可见
                .infoWindowOffset(markerOption.getOffsetX(), markerOption.getOffsetY())
                .flat(markerOption.isFlat())
                .title(markerOption.getTitle())
                .draggable(markerOption.isDraggable())
                .viewInfoWindow(true);
        BitmapDescriptor bitmapDescriptor = null;
        if (markerOption.getIcon() != -1) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerOption.getIcon());
        }
        // an icon view takes precedence over the icon resource
        bitmapDescriptor = markerOption.getIconView() != null ? BitmapDescriptorFactory.fromView(markerOption.getIconView()) : bitmapDescriptor;
        options.icon(bitmapDescriptor);
        return options;
    }

    /**
     * Animates to a single position. The zoom given to the SDK is 0.5 lower than requested, so 16
     * becomes 15.5; moveCamera applies the same offset, so the two agree.
     */
    @Override
    public void animateCamera(double lat, double lang, float zoom, float tilt, float bearing) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            CameraUpdate updateLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lang), zoom - 0.5f, tilt, bearing));
            mMap.animateCamera(updateLocation);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error animating camera: " + e.getMessage());
        }
    }

    /**
     * Fits the camera around the listed points, with pixel padding passed through as left, right,
     * top and bottom. Rotation is first animated back to zero, then the bounds animation is
     * issued. A null or empty list adds no points to the builder, and any exception from building
     * or applying the bounds is only logged.
     */
    @Override
    public void animateCamera(List<LatLngBean> listArray, int left, int right, int top, int bottom) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            //创建Bounds的构建器
            LatLngBounds.Builder builder = LatLngBounds.builder();
            if (!StringUtils.isEmpty(listArray)) {
                for (LatLngBean one : listArray) {
                    builder.include(new LatLng(one.latitude, one.longitude));
                }
            }
            LatLngBounds bounds = builder.build();
            mMap.animateCamera(CameraUpdateFactory.rotateTo(0, 0));
            CameraUpdate updateLocation = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
            mMap.animateCamera(updateLocation);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error animating camera: " + e.getMessage());
        }
    }

    /**
     * Immediate counterpart of the single-position animateCamera, with the same 0.5 zoom
     * reduction: requesting 12 moves to 12 minus 0.5, that is 11.5.
     */
    @Override
    public void moveCamera(double lat, double lang, float zoom, float tilt, float bearing) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            CameraUpdate updateLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lang), zoom - 0.5f, tilt, bearing));
            mMap.moveCamera(updateLocation);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error moving camera: " + e.getMessage());
        }
    }

    /**
     * Unlike most methods, this has no early return; a map that is still null simply skips the
     * clear.
     */
    @Override
    public void removeAllOverlay() {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap != null) {
            try {
                mMap.clearAllOverlays();
            } catch (Exception e) {
                DebugLog.logErrorWithTag(TAG, "Error clearing overlays: " + e.getMessage());
            }
        }
    }

    /**
     * Draws a closed shape from latLangs as two layers. One is a dashed polyline outline in
     * strokeColor with width 2. The other is a polygon filled with fillColor whose own stroke
     * colour is 0, fully transparent in ARGB, so only the fill shows from it. Points go to both
     * layers in the same order.
     */
    @Override
    public void renderCircle(List<LatLngBean> latLangs, int strokeColor, int fillColor) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(2).color(strokeColor);
            List<Integer> list = new ArrayList<>();
            list.add(3);
            list.add(2);
            polylineOptions.pattern(list);


            PolygonOptions polygonOptions = new PolygonOptions().strokeWidth(1).strokeColor(0).fillColor(fillColor);
            // A null list throws here and is logged by the catch, so neither shape is added.
            for (LatLngBean latLangBean : latLangs) {
                LatLng latLng = new LatLng(latLangBean.latitude, latLangBean.longitude);
                polylineOptions.add(latLng);
                polygonOptions.add(latLng);
            }
            // close the outline by repeating the first point
            if (!StringUtils.isEmpty(polylineOptions.getPoints())) {
                polylineOptions.add(polylineOptions.getPoints().get(0));
            }
            mMap.addPolyline(polylineOptions);
            mMap.addPolygon(polygonOptions).setLevel(0);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error rendering circle: " + e.getMessage());
        }

    }

    /**
     * Detaches the camera, info window adapter, location source and gesture listeners, recycles
     * the bitmap, then destroys the view. Detaching comes before onDestroy; a failure there is
     * logged and onDestroy still runs. The Java-side listener references are cleared last.
     */
    @Override
    public void doDestroy() {
        try {
            if (mMap != null) {
                mMap.setOnCameraChangeListener(null);
                mMap.setInfoWindowAdapter(null);
                mMap.setLocationSource(null);
                mMap.removeTencentMapGestureListener(this);
            }
            if (scaledBitmap!=null && !scaledBitmap.isRecycled()){
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error during destroy: " + e.getMessage());
        }
        onDestroy();
        mCameraChangeListener = null;
        mExMapGestureListener = null;
        mCallback = null;
    }

    /**
     * Lifecycle calls pass straight to MapView, so the host has to call them in step with its own
     * lifecycle.
     */
    @Override
    public void doPause() {
        onPause();
    }

    @Override
    public void doResume() {
        onResume();
    }

    @Override
    public void doSaveInstanceState(Bundle outState) {

    }

    /**
     * savedInstanceState is not read; only onStart is called.
     */
    @Override
    public void doStart(Bundle savedInstanceState) {
        onStart();
    }

    /**
     * Returns this, since the delegate is itself the MapView.
     */
    @Override
    public View getMapView() {
        return this;
    }

    @Override
    public ExProvider getProvider() {
        return ExProvider.TENCENT;
    }

    /**
     * Bridges the SDK location source to ExLocationSource. activate hands over the SDK listener's
     * onLocationChanged as a method reference, so locations reported by locationSource reach the
     * map directly. A null locationSource makes both callbacks no-ops. The style draws the
     * accuracy area in accuracyColor with stroke colour and width 0.
     */
    @Override
    public void setLocationSource(boolean responseLocation, View locationIcon, int accuracyColor, ExLocationSource locationSource) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }

        try {
            mMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener listener) {
                    if (locationSource != null) {
                        locationSource.activate(listener::onLocationChanged);
                    }
                }

                @Override
                public void deactivate() {
                    if (locationSource != null) {
                        locationSource.deactivate();
                    }
                }
            });
            mMap.setMyLocationEnabled(responseLocation);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.fillColor(accuracyColor);
            // locationIcon is rendered into a bitmap once, at this point. Later changes to the view do
            // not update the location icon.
            myLocationStyle.icon(BitmapDescriptorFactory.fromView(locationIcon));
            myLocationStyle.strokeColor(0);
            myLocationStyle.strokeWidth(0);
            // The numeric location type 2 is passed to the SDK as is.
            myLocationStyle.myLocationType(2);
            mMap.setMyLocationStyle(myLocationStyle);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error setting location source: " + e.getMessage());
        }
    }

    /**
     * Toggles only the location layer; the source and style installed by setLocationSource stay in
     * place.
     */
    @Override
    public void setMyLocationEnabled(boolean responseLocation) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            mMap.setMyLocationEnabled(responseLocation);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error setting my location enabled: " + e.getMessage());
        }
    }

    /**
     * Stores the listener before the map check, so the field is set even when no map exists and
     * nothing gets registered. Each SDK camera event becomes an ExCameraPosition built from the
     * target's latitude and longitude, zoom, tilt and bearing. The zoom reported is the SDK value,
     * so after moveCamera with zoom 16 the listener sees 15.5.
     */
    @Override
    public void setOnCameraChangeListener(ExCameraChangeListener listener) {
        mCameraChangeListener = listener;
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            mMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    if (listener != null) {
                        listener.onCameraChange(new ExCameraPosition(position.target.latitude, position.target.longitude, position.zoom, position.tilt, position.bearing));
                    }
                }

                @Override
                public void onCameraChangeFinished(CameraPosition position) {
                    if (listener != null) {
                        listener.onCameraChangeFinish(new ExCameraPosition(position.target.latitude, position.target.longitude, position.zoom, position.tilt, position.bearing));
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error setting camera change listener: " + e.getMessage());
        }
    }

    /**
     * Requests an ARGB_8888 snapshot; the bitmap arrives later through the SDK callback and is
     * handed to listener unchanged.
     */
    @Override
    public void doSnapShot(SnapshotReadyCallback listener) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            mMap.snapshot(new TencentMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    listener.onSnapshotReady(bitmap);
                }
            }, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error taking snapshot: " + e.getMessage());
        }
    }

    /**
     * Each click wraps the SDK marker in a new ExTencentMarker and MarkerStrategy, so callers get
     * a fresh wrapper on each click rather than the one addMarker returned. Returning false
     * reports the click as not consumed.
     */
    @Override
    public void setOnMarkerClickListener(ExMarkerClickListener listener) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            mMap.setOnMarkerClickListener(marker -> {
                ExTencentMarker exTencentMarker = new ExTencentMarker(marker);
                MarkerStrategy markerStrategy = new MarkerStrategy(ExProvider.TENCENT, exTencentMarker);
                if (listener != null) {
                    listener.onMarkerClick(markerStrategy);
                }
                return false;
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error setting marker click listener: " + e.getMessage());
        }
    }

    /**
     * A null listener keeps this view registered with the map but turns every forwarded callback
     * into a no-op.
     */
    @Override
    public void setOnMapGestureListener(ExMapGestureListener listener) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            // The listener is replaced, and this view is registered with the map only once.
            mExMapGestureListener = listener;
            mMap.removeTencentMapGestureListener(this);
            mMap.addTencentMapGestureListener(this);
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error setting gesture listener: " + e.getMessage());
        }
    }

    /**
     * Only onDown, onScroll, onSingleTap and onUp are forwarded; double tap, fling, long press and
     * two-finger moves are not. Every callback returns false, so none of them consumes the
     * gesture.
     */
    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        if (mExMapGestureListener != null) {
            mExMapGestureListener.onDown(x, y);
        }
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        if (mExMapGestureListener != null) {
            mExMapGestureListener.onScroll(distanceX, distanceY);
        }
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        if (mExMapGestureListener != null) {
            mExMapGestureListener.onSingleTap(x, y);
        }
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        if (mExMapGestureListener != null) {
            mExMapGestureListener.onUp(x, y);
        }
        return false;
    }

    @Override
    public boolean onTwoFingerMoveAgainst(TwoFingerMoveAgainstStatus twoFingerMoveAgainstStatus, CameraPosition cameraPosition) {
        return false;
    }

    /**
     * Reached both directly and through onMapStableBy; the trigger is dropped there, so the
     * listener cannot tell what made the map stable.
     */
    @Override
    public void onMapStable() {
        if (mExMapGestureListener != null) {
            mExMapGestureListener.onMapStable();
        }
    }

    @Override
    public void onMapStableBy(CameraPosition.Trigger trigger) {
        onMapStable();
    }

    /**
     * Adds a marker and shows its info window. The steps run in this order: the info window click
     * listener is installed, tap hiding is set to false, multiple info windows are enabled, the
     * adapter is installed when listener is non-null, and then the marker is added and its window
     * shown. The adapter is map-wide, so the latest call builds the contents for every marker's
     * window from that marker's title and snippet.
     */
    @Override
    public MarkerStrategy addInfoWindow(ExMarkerOption markerOption, InfoWindowAdapterListener listener) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return null;
        }
        try {
            this.setInfoWindowClickListener(listener);
            mMap.setOnTapMapViewInfoWindowHidden(false);
            mMap.enableMultipleInfowindow(true);
            if (listener != null) {
                mMap.setInfoWindowAdapter(
                        new TencentMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoContents(Marker marker) {
                                return listener.getInfoContents(marker.getTitle(),marker.getSnippet());
                            }

                            @Override
                            public View getInfoWindow(Marker marker) {
                                return listener.getInfoWindow(marker.getTitle(),marker.getSnippet());
                            }
                        }
                );
            }
            Marker marker = mMap.addMarker(changeMarkerOption(markerOption));
            if (marker != null) {
                marker.setInfoWindowEnable(true);
                marker.showInfoWindow();
                ExTencentMarker exTencentMarker = new ExTencentMarker(marker);
                return new MarkerStrategy(ExProvider.TENCENT, exTencentMarker);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error adding info window: " + e.getMessage());
        }
        // Reached when the SDK returned no marker or an exception was logged.
        return null;
    }

    @Override
    public void addMapLoadedCallback(OnMapLoadedCallback callback) {
        // The callback is read when the map reports loaded, not when it is registered. A later
        // call therefore replaces the callback, and only one SDK load callback is registered while
        // a load is pending.
        this.mCallback = callback;
        init();
    }


    /**
     * Registers at most one SDK load callback at a time. If the map is still null, nothing is
     * registered and the flag stays false, so a later call can try again. When the callback fires,
     * it clears the flag before running mCallback, so a later init can register a new callback.
     */
    public void init() {
        if (mMap == null) {
            mMap = this.getMap();
        }

        if (mMap != null) {
            if (mLoadedCallbackPending) {
                return;
            }
            mLoadedCallbackPending = true;
            mMap.addOnMapLoadedCallback(() -> {
                mLoadedCallbackPending = false;
                if (mCallback != null) {
                    DebugLog.logDebugWithTag("ExMapView", "tx MapLoadedCallback!!!");
                    mCallback.onMapLoaded();
                }
            });
        } else {
            DebugLog.logErrorWithTag("ExMapView", "TencentMap is null, failed to add callback");
        }
    }

    /**
     * Converts a coordinate to view pixels with the current projection. Returns null when the map
     * or projection is missing or the SDK throws.
     */
    @Override
    public Point projectionToScreen(double lat, double lng) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return null;
        }
        try {
            Projection projection = mMap.getProjection();
            if (projection != null) {
                return projection.toScreenLocation(new LatLng(lat, lng));
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error projecting to screen: " + e.getMessage());
        }
        return null;
    }

    /**
     * Inverse of projectionToScreen: turns view pixels into a LatLngBean, with the same null
     * results on a missing map or projection or a logged exception.
     */
    @Override
    public LatLngBean screenToProjection(Point point) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return null;
        }
        try {
            //屏幕坐标 转换为 经纬度坐标
            Projection projection = mMap.getProjection();
            if (projection != null) {
                LatLng latLng = projection.fromScreenLocation(point);
                return new LatLngBean(latLng.latitude, latLng.longitude);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error projecting from screen: " + e.getMessage());
        }
        return null;
    }

    /**
     * Installs one map-wide info window click handler, replacing any earlier one. A null listener
     * still installs a handler, one that ignores clicks. onInfoWindowClickLocation only writes a
     * debug log.
     */
    public void setInfoWindowClickListener(InfoWindowAdapterListener listener) {
        if (mMap == null) {
            mMap = this.getMap();
        }
        if (mMap == null) {
            return;
        }
        try {
            mMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (listener != null) {
                        ExTencentMarker exTencentMarker = new ExTencentMarker(marker);
                        MarkerStrategy markerStrategy = new MarkerStrategy(ExProvider.TENCENT, exTencentMarker);
                        listener.onInfoWindowClick(markerStrategy);
                    }
                }

                @Override
                public void onInfoWindowClickLocation(int width, int height, int x, int y) {
                    DebugLog.logDebug("onInfoWindowClick!!!!!!!!!!!");
                }
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag(TAG, "Error setting info window click listener: " + e.getMessage());
        }
    }
}
