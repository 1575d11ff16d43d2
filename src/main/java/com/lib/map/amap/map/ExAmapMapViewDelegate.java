/*
 * Adapts the AMap SDK's MapView to the ExMapViewDelegate interface, so callers use
 * provider-neutral beans (LatLngBean, ExMarkerOption, ExCameraPosition) and get markers back
 * wrapped as ExAmapMarker inside a MarkerStrategy tagged ExProvider.AMAP. Each map operation first
 * fetches the AMap object through getMap() if it has not been cached in mMap yet, and returns
 * quietly (or returns null) while none is available. SDK exceptions are caught and logged, so a
 * failed call looks like a null result or a no-op to the caller. Listener bridges read shared
 * fields such as mMapLoadedCallback and mCameraChangeListener when they fire, not when they are
 * registered. The do* lifecycle methods forward to MapView's own lifecycle and are expected to be
 * driven by the host screen.
 */
package com.lib.map.amap.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.ServiceSettings;
import com.lib.map.ExMapViewDelegate;
import com.lib.map.amap.marker.ExAmapMarker;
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
import com.lib.provider.ExProvider;

import java.util.List;

import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

/**
 * The view and the delegate are the same object, which is why getMapView returns this and the do*
 * methods call the MapView super methods directly.
 */
public class ExAmapMapViewDelegate extends MapView implements ExMapViewDelegate {

    /**
     * Cached AMap instance, filled lazily by init and by every map operation; it stays null until
     * getMap() returns a map, so each call retries until then.
     */
    private AMap mMap;
    private OnMapLoadedCallback mMapLoadedCallback;
    /**
     * True from the moment a load listener is registered until it fires; init uses it to avoid
     * stacking duplicate listeners.
     */
    private boolean mLoadedListenerPending;
    /**
     * Read by the camera bridge on every camera event, so replacing this field redirects events
     * without touching the SDK registration.
     */
    private ExCameraChangeListener mCameraChangeListener;

    /**
     * Only this constructor changes the shared ServiceSettings singleton; the other three leave
     * its protocol as it was.
     */
    public ExAmapMapViewDelegate(Context context) {
        super(context);
        // 设置高德地图的默认协议为 https协议
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTPS);
    }

    public ExAmapMapViewDelegate(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    public ExAmapMapViewDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExAmapMapViewDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies every ExMarkerOption field onto a new SDK MarkerOptions. getLang supplies the
     * longitude, matching how addMarker stores lng through setLang.
     */
    private MarkerOptions changeMarkerOption(ExMarkerOption option) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(option.getLat(), option.getLang()));
        options.alpha(option.getAlpha());
        options.snippet(option.getSnippet());
        options.anchor(option.getAnchorU(), option.getAnchorV());
        options.zIndex(option.getzIndex());
        options.visible(option.isVisible());
        options.title(option.getTitle());
        options.draggable(option.isDraggable());
        options.setInfoWindowOffset(option.getOffsetX(), option.getOffsetY());
        options.rotateAngle(option.getRotate());
        options.setFlat(option.isFlat());
        // -1 marks "no drawable resource"; in that case the resource descriptor is null.
        BitmapDescriptor bitmapDescriptor = (option.getIcon() != -1) ? BitmapDescriptorFactory.fromResource(option.getIcon()) : null;
        // An icon view takes precedence over the resource: with icon = some drawable id and
        // iconView non-null, the view is rendered; with iconView null the resource is used; with
        // neither, icon(null) is passed.
        options.icon((option.getIconView() != null) ? BitmapDescriptorFactory.fromView(option.getIconView()) : bitmapDescriptor);
        return options;
    }

    @Override
    public void addMapLoadedCallback(OnMapLoadedCallback callback) {
        // The callback is stored before init, so calling this again while a load is pending only
        // replaces the callback that the single pending listener will run.
        mMapLoadedCallback = callback;
        init();
    }

    /**
     * Only one load listener is registered while a load is pending. It reads mMapLoadedCallback
     * when it fires, so the latest callback runs once. Zoom controls and the my-location button are
     * switched off only after the callback returns.
     */
    private void init() {
        if (mMap == null)
            mMap = this.getMap();
        // If getMap() still returns null, nothing is registered and the pending flag stays false,
        // so a later addMapLoadedCallback can try again.
        if (mMap != null) {
            if (mLoadedListenerPending)
                return;
            mLoadedListenerPending = true;
            mMap.addOnMapLoadedListener(() -> {
                // Clearing the flag first means a call to addMapLoadedCallback made after this
                // load has fired registers a fresh listener instead of returning early.
                mLoadedListenerPending = false;
                if (mMapLoadedCallback != null)
                    mMapLoadedCallback.onMapLoaded();
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setZoomControlsEnabled(false);
                    mMap.getUiSettings().setMyLocationButtonEnabled(false);
                }
            });
        }
    }

    @Override
    public ExProvider getProvider() {
        return ExProvider.AMAP;
    }

    @Override
    public MarkerStrategy addMarker(double lat, double lng, int resourceId, boolean fixedOnScreen, int screenX, int screenY) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return null;
        try {
            ExMarkerOption markerOption = new ExMarkerOption(lat, lng, resourceId);
            Marker aMapMarker = mMap.addMarker(changeMarkerOption(markerOption));
            if (aMapMarker != null) {
                // With fixedOnScreen the marker is placed by the screenX/screenY pixel and
                // fixing-point mode is enabled; otherwise it stays tied to lat/lng with that mode
                // explicitly off.
                if (fixedOnScreen) {
                    aMapMarker.setPositionByPixels(screenX, screenY);
                    aMapMarker.setFixingPointEnable(true);
                } else {
                    aMapMarker.setFixingPointEnable(false);
                }
                ExAmapMarker amapMarker = new ExAmapMarker(aMapMarker);
                return new MarkerStrategy(ExProvider.AMAP, amapMarker);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error adding marker: " + e.getMessage());
        }
        return null;
    }

    @Override
    public MarkerStrategy addMarker(double lat, double lng, ExMarkerOption option, boolean fixedOnScreen, int screenX, int screenY) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return null;
        try {
            // Overwrites the coordinates inside the caller's option object, so the caller sees lat
            // and lng stored there after this returns.
            option.setLat(lat);
            option.setLang(lng);
            Marker aMapMarker = mMap.addMarker(changeMarkerOption(option));
            if (aMapMarker != null) {
                if (fixedOnScreen) {
                    aMapMarker.setPositionByPixels(screenX, screenY);
                    aMapMarker.setFixingPointEnable(true);
                } else {
                    aMapMarker.setFixingPointEnable(false);
                }
                ExAmapMarker amapMarker = new ExAmapMarker(aMapMarker);
                return new MarkerStrategy(ExProvider.AMAP, amapMarker);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error adding marker: " + e.getMessage());
        }
        return null;
    }

    @Override
    public MarkerStrategy addInfoWindow(ExMarkerOption option, InfoWindowAdapterListener listener) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return null;
        try {
            // The adapter is set on the whole map, so it replaces any earlier adapter and serves
            // every marker's info window. A null listener leaves whatever adapter was set before.
            if (listener != null) {
                mMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoContents(Marker marker) {
                        // Only the marker's title and snippet reach the listener; the listener
                        // builds the view from those two strings.
                        return listener.getInfoContents(marker.getTitle(), marker.getSnippet());
                    }

                    @Override
                    public View getInfoWindow(Marker marker) {
                        return listener.getInfoWindow(marker.getTitle(), marker.getSnippet());
                    }
                });
            }

            Marker marker = mMap.addMarker(changeMarkerOption(option));
            if (marker != null) {
                ExAmapMarker exAmapMarker = new ExAmapMarker(marker);
                // Shown right after creation so the window is visible without a tap.
                marker.showInfoWindow();
                return new MarkerStrategy(ExProvider.AMAP, exAmapMarker);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error adding info window: " + e.getMessage());
        }
        return null;
    }

    @Override
    public MarkerStrategy addMarker(double lat, double lng, View view, boolean fixedOnScreen, int screenX, int screenY) {
        if (mMap == null)
            mMap = getMap();
        if (mMap == null) return null;
        try {
            ExMarkerOption option = new ExMarkerOption(lat, lng, view);
            Marker marker = mMap.addMarker(changeMarkerOption(option));
            if (marker != null) {
                if (fixedOnScreen) {
                    marker.setPositionByPixels(screenX, screenY);
                    marker.setFixingPointEnable(true);
                } else {
                    marker.setFixingPointEnable(false);
                }
                ExAmapMarker amapMarker = new ExAmapMarker(marker);
                return new MarkerStrategy(ExProvider.AMAP, amapMarker);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error adding marker: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void removeAllOverlay() {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        // AMap.clear removes every overlay on the map, including markers, polylines and polygons
        // added through this class.
        mMap.clear();
    }

    @Override
    public void animateCamera(List<LatLngBean> latLngs, int left, int top, int right, int bottom) {
        if (mMap == null)
            mMap = getMap();
        if (mMap == null) return;
        try {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            if (!StringUtils.isEmpty(latLngs)) {
                for (LatLngBean bean : latLngs) {
                    builder.include(new LatLng(bean.latitude, bean.longitude));
                }
            }
            LatLngBounds bounds = builder.build();
            // The bearing change to 0 is issued before the bounds update.
            mMap.animateCamera(CameraUpdateFactory.changeBearing(0));
            mMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, top, right, bottom));
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error animating camera: " + e.getMessage());
        }
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom, float tilt, float bearing) {
        if (mMap == null)
            mMap = getMap();
        if (mMap == null) return;
        try {
            CameraPosition position = new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing);
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error moving camera: " + e.getMessage());
        }
    }

    @Override
    public void animateCamera(double latitude, double longitude, float zoom, float tilt, float bearing) {
        if (mMap == null)
            mMap = getMap();
        if (mMap == null) return;
        try {
            CameraPosition position = new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing);
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error animating camera: " + e.getMessage());
        }
    }

    @Override
    public LatLngBean screenToProjection(Point point) {
        if (mMap == null)
            mMap = getMap();
        if (mMap == null) return null;
        try {
            Projection projection = mMap.getProjection();
            if (projection != null) {
                LatLng latLng = projection.fromScreenLocation(point);
                return new LatLngBean(latLng.latitude, latLng.longitude);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error projecting from screen: " + e.getMessage());
        }
        return null;
    }

    @Override
    public Point projectionToScreen(double latitude, double longitude) {
        if (mMap == null)
            mMap = getMap();
        if (mMap == null) return null;
        try {
            Projection projection = mMap.getProjection();
            if (projection != null) {
                return projection.toScreenLocation(new LatLng(latitude, longitude));
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error projecting to screen: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void setOnMarkerClickListener(ExMarkerClickListener listener) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        try {
            // A new ExAmapMarker wrapper is created on every click, so the strategy passed to the
            // listener is a different object from the one addMarker returned for the same SDK
            // marker.
            mMap.setOnMarkerClickListener((marker) -> {
                ExAmapMarker exAmapMarker = new ExAmapMarker(marker);
                MarkerStrategy strategy = new MarkerStrategy(ExProvider.AMAP, exAmapMarker);
                if (listener != null)
                    listener.onMarkerClick(strategy);
                // Returning false leaves the click unconsumed, so the SDK's default marker-click
                // handling still runs after the listener.
                return false;
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error setting marker click listener: " + e.getMessage());
        }
    }

    @Override
    public void setOnCameraChangeListener(ExCameraChangeListener listener) {
        // Stored before the map check, so the field is set even when no map exists yet; the SDK
        // bridge itself is only registered once a map is available.
        mCameraChangeListener = listener;
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        try {
            // Each camera event is converted into an ExCameraPosition carrying target latitude,
            // longitude, zoom, tilt and bearing.
            mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    if (mCameraChangeListener != null)
                        mCameraChangeListener.onCameraChange(new ExCameraPosition(position.target.latitude, position.target.longitude, position.zoom, position.tilt, position.bearing));
                }

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    if (mCameraChangeListener != null)
                        mCameraChangeListener.onCameraChangeFinish(new ExCameraPosition(position.target.latitude, position.target.longitude, position.zoom, position.tilt, position.bearing));
                }
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error setting camera change listener: " + e.getMessage());
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        try {
            mMap.setMyLocationEnabled(enabled);
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error setting my location enabled: " + e.getMessage());
        }
    }

    @Override
    public void setLocationSource(boolean isTrackingIcon, View trackingIcon, int circleColor, ExLocationSource locationSource) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        try {
            mMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    if (locationSource != null)
                        locationSource.activate(onLocationChangedListener::onLocationChanged);
                }

                @Override
                public void deactivate() {
                    if (locationSource != null)
                        locationSource.deactivate();
                }
            });
            // Enabled after the source is set, so the layer starts with the bridge already in
            // place.
            mMap.setMyLocationEnabled(true);
            MyLocationStyle locationStyle = new MyLocationStyle();
            // The tracking view is rendered into the location icon; isTrackingIcon then decides
            // whether that icon is shown.
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(trackingIcon);
            locationStyle.myLocationIcon(descriptor);
            locationStyle.showMyLocation(isTrackingIcon);
            // A transparent stroke of width 0 leaves only the accuracy circle's fill, drawn in
            // circleColor.
            locationStyle.strokeColor(Color.TRANSPARENT);
            locationStyle.radiusFillColor(circleColor);
            locationStyle.strokeWidth(0f);
            // LOCATION_TYPE_LOCATE is the SDK mode that positions the map on a location fix.
            locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            mMap.setMyLocationStyle(locationStyle);
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error setting location source: " + e.getMessage());
        }
    }

    @Override
    public void setOnMapGestureListener(ExMapGestureListener listener) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        try {
            mMap.setAMapGestureListener(new AMapGestureListener() {
                @Override
                public void onDoubleTap(float x, float y) {

                }

                @Override
                public void onDown(float x, float y) {
                    if (listener != null)
                        listener.onDown(x, y);
                }

                @Override
                public void onFling(float velocityX, float velocityY) {

                }

                @Override
                public void onLongPress(float x, float y) {

                }

                @Override
                public void onMapStable() {
                    if (listener != null)
                        listener.onMapStable();
                }

                @Override
                public void onScroll(float x, float y) {
                    if (listener != null)
                        listener.onScroll(x, y);
                }

                @Override
                public void onSingleTap(float x, float y) {
                    if (listener != null)
                        listener.onSingleTap(x, y);
                }

                @Override
                public void onUp(float x, float y) {
                    if (listener != null)
                        listener.onUp(x, y);
                }
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error setting gesture listener: " + e.getMessage());
        }
    }

    @Override
    public void renderCircle(List<LatLngBean> latLngs, int strokeColor, int fillColor) {
        if (mMap == null) {
            mMap = getMap();
        }
        if (mMap == null) return;
        try {
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.width(2.0f).color(strokeColor).setDottedLine(true);
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeWidth(1.0f).strokeColor(Color.TRANSPARENT).fillColor(fillColor);
            // Each point goes into both shapes, so outline and fill share the same vertices in the
            // same order.
            for (LatLngBean latlng : latLngs) {
                LatLng latLng = new LatLng(latlng.latitude, latlng.longitude);
                lineOptions.add(latLng);
                polygonOptions.add(latLng);
            }
            // close the dotted outline back to its first point
            if (!StringUtils.isEmpty(lineOptions.getPoints())) {
                lineOptions.add(lineOptions.getPoints().get(0));
            }
            // With an empty list the closing point is skipped, but empty polyline and polygon
            // options are still passed to the map.
            mMap.addPolyline(lineOptions);
            mMap.addPolygon(polygonOptions);
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error rendering circle: " + e.getMessage());
        }
    }

    @Override
    public void doSnapShot(SnapshotReadyCallback listener) {
        if (mMap == null)
            mMap = this.getMap();
        if (mMap == null) return;
        try {
            mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if (listener != null)
                        listener.onSnapshotReady(bitmap);
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {
                    if (listener != null)
                        listener.onSnapshotReady(bitmap);
                }
            });
        } catch (Exception e) {
            DebugLog.logErrorWithTag("ExAmapMapViewDelegate", "Error taking snapshot: " + e.getMessage());
        }
    }

    @Override
    public void doStart(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doPause() {
        super.onPause();
    }

    @Override
    public void doResume() {
        super.onResume();
    }

    @Override
    public void doSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void doDestroy() {
        super.onDestroy();
        // The load listener reads this field when it fires, so clearing it means a load that
        // completes after destroy calls nothing.
        mMapLoadedCallback = null;
    }

    @Override
    public View getMapView() {
        return this;
    }
}
