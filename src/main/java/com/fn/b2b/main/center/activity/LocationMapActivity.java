/*
 * Lets the user pick a point on a map and returns it to the caller as an FMMapPoi under "poiItem".
 * exInitView starts the map, and onMapReady then wires the camera and gesture listeners, shows any
 * poi the caller passed in and starts device location. Location results move the camera and place
 * the markers. If the first fix fails, a server location is requested, unless a passed poi set
 * autoMove to false. When the camera stops, a nearby search may run at the map center, and results
 * arriving in onSearchResult fill the title and snippet fields. The search page, opened with
 * request code 4097, can also replace the selection, and confirming returns a copy of it with the
 * edited snippet.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.cache.CallbackAdapter;
import app.center.LocationHelper;
import app.support.AdCodeResolver;

import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.lib.location.ExLocationInfo;
import com.brivono.ExMapView;
import com.brivono.map.bean.FMMapPoi;

import app.geocode.GeocodeTypeConstants;

import com.brivono.map.CameraChangeListener;
import com.brivono.map.CameraPosition2;
import com.brivono.map.MapGestureListener;
import com.brivono.map.MarkerOptions2;
import app.map.search.PoiResult;

import com.brivono.map.marker.MapMarker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class LocationMapActivity extends FNBaseActivity implements LocationHelper.LocationListener, View.OnClickListener, TextWatcher, MapGestureListener, CameraChangeListener {
    /**
     * 用于标记是否第一次回调，如果是第一次，移动地图
     */
    private boolean firstFix = true;

    /**
     * 地图视图
     */
    private ExMapView mapView;

    /**
     * 用户是否在地图上手动移动
     */
    private boolean userMoved = false;

    /**
     * 可以展示地址信息的列
     */
    private TextView titleView;

    /**
     * 用户当前定位处的mark
     */
    private MapMarker centerMarker;

    /**
     * 地图上跟随 用户在地图上移动/地图完成移动，发生改变的定位
     */
    private MapMarker locationMarker;

    /**
     * 前端定位信息填写框
     */
    private EditText snippetEdit;

    /**
     * 确定按钮
     */
    private TextView confirmButton;

    /**
     * 服务器定位信息，记录返回后不再请求服务器
     */
    private RtBean serverLocation;

    /**
     * Created in exInitView before the map starts, so onMapReady can already call locate();
     * onDestroy stops it.
     */
    private LocationHelper locationHelper;

    /**
     * Resolves the area code of primary-type search results before they become the selection;
     * cancelled in onDestroy.
     */
    private final AdCodeResolver adCodeResolver = new AdCodeResolver();

    /*
     * 跳转页面传递过来的参数，包括标题和地址
     */
    private FMMapPoi selectedPoi;

    /**
     * 地图创建完成后的操作
     */
    public void onMapReady() {
        mapView.setOnCameraChangeListener(this);
        mapView.setMyLocationEnabled(false);
        mapView.setOnMapGestureListener(this);

        Intent intent = getIntent();
        // Anything that is not an FMMapPoi leaves selectedPoi as it was, which is null on a fresh
        // page.
        Serializable item = intent.getSerializableExtra("poiItem");
        if (item instanceof FMMapPoi) selectedPoi = (FMMapPoi) item;
        if (!StringUtils.isNull(selectedPoi)) {
            double latitude = selectedPoi.latitude;
            double longitude = selectedPoi.longitude;
            // 直接设置本来经纬度
            if (latitude > 0 && longitude > 0) {
                mapView.animateCamera(latitude, longitude, 14.5F);
                titleView.setText(selectedPoi.shortTitle);
                snippetEdit.setText(selectedPoi.snippet);
                // Turning autoMove off keeps the first device fix from pulling the camera away
                // from the passed poi. It also stops a failed first fix from requesting a server
                // location.
                autoMove = false;
                titleView.setEnabled(true);
            }
            // Runs even when the coordinates are not positive; drawLocationMarker then draws
            // nothing, so a later fix can still place the marker.
            drawLocationMarker(latitude, longitude);
        }

        // Results arrive in onLocationResult, because this activity is the helper's location
        // listener.
        locationHelper.locate();
    }

    /**
     * 首次定位时是否自动移动地图
     */
    private boolean autoMove = true;

    /**
     * 更新center位置
     */
    public void updateCenterMarker(double lat, double lng) {
        // The marker is created lazily on the first fix with positive coordinates; later calls
        // only move it. A call with (0, 0) before any marker exists does nothing.
        if (centerMarker == null && lat > 0 && lng > 0) {
            MarkerOptions2 marker = new MarkerOptions2(lat, lng, R.drawable.location_cricle);
            // Anchors of 0.5 centre the circle drawable on the coordinate, and z-index 1 keeps it
            // below the location marker, which uses 2.
            marker.setAnchorV(0.5f);
            marker.setAnchorU(0.5f);
            marker.setzIndex(1f);
            centerMarker = mapView.addMarker2(lat, lng, marker);
        }
        if (centerMarker != null) centerMarker.setPosition(lat, lng);
    }

    /**
     * 绘制定位mark
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void drawLocationMarker(double lat, double lng) {
        // The marker is added at most once, so later calls with new coordinates change nothing.
        if (StringUtils.isNull(locationMarker)) {
            View view = getLayoutInflater().inflate(R.layout.layout_map_marker, null);
            if (lat > 0 && lng > 0) {
                MarkerOptions2 locationMarkerOptions = new MarkerOptions2(lat, lng, view);
                locationMarkerOptions.setzIndex(2);
                // The last two arguments are half the map view's width and height in pixels; for a
                // 1080 by 1600 view they are 540 and 800.
                locationMarker = mapView.addMarkerWithOptions(lat, lng, locationMarkerOptions, true, (mapView.getRight() - mapView.getLeft()) / 2, (mapView.getBottom() - mapView.getTop()) / 2);
                mapView.moveCamera(lat, lng, 14.5F);
            }
        }
    }

    /**
     * 根据当前选中项和填写的详细地址，构建返回的对象
     */
    private FMMapPoi buildSelectedPoi() {
        // Builds a new object rather than returning selectedPoi, with the snippet read from the
        // edit box so the user's edits are returned. selectedPoi must be non-null; both callers
        // check this first.
        FMMapPoi poi = new FMMapPoi();
        poi.latitude = selectedPoi.latitude;
        poi.longitude = selectedPoi.longitude;
        poi.shortTitle = selectedPoi.shortTitle;
        poi.snippet = snippetEdit.getText().toString();
        poi.adCode = selectedPoi.adCode;
        return poi;
    }

    private void confirmSelection() {
        if (confirmButton.isEnabled()) {
            // Snippets of more than 100 characters are rejected with a toast; exactly 100 is
            // accepted.
            if (snippetEdit.getText().length() > 100) {
                ToastUtils.showShortToastResource(R.string.location_length_limit);
                return;
            }
            if (selectedPoi == null) return;
            Intent intent = new Intent();
            intent.putExtra("poiItem", buildSelectedPoi());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void addSearchButton(ViewGroup toolbar) {
        // A square of 44dp converted to pixels for this screen.
        int size = ConvertUtil.getInstance().dpToPxWithContext(this, 44);
        Toolbar.LayoutParams rightParams = new Toolbar.LayoutParams(size, size);
        // 放在右侧
        rightParams.gravity = Gravity.RIGHT;
        // 添加搜索button
        ImageButton button = new ImageButton(this);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setImageResource(R.drawable.search_btn);
        // 设置背景点击反馈
        TypedValue outValue = new TypedValue();
        // Resolves the theme attribute to a drawable resource id so the button shows press
        // feedback.
        getTheme().resolveAttribute(R.attr.controlBackground, outValue, true);
        button.setBackgroundResource(outValue.resourceId);
        toolbar.addView(button, rightParams);
        // 搜索事件
        button.setOnClickListener(v -> onSearchButtonClick(v));
    }

    private void openSearch() {
        if (selectedPoi == null) {
            // Request code 4097 must match the check in onActivityResult, or the search result is
            // ignored.
            LocationSearchActivity.start(this, null, locationHelper.getCityName(this), 4097);
        } else {
            LocationSearchActivity.start(this, buildSelectedPoi(), locationHelper.getCityName(this), 4097);
        }
    }

    /* 事件处理 */

    /**
     * 搜索事件
     */
    private void onSearchButtonClick(View v) {
        openSearch();
    }

    /**
     * 获取到地区码后，更新选中项
     *
     * @param poi      选中项
     * @param objectId 解析得到的地区码
     */
    private void applyAdCodePoi(FMMapPoi poi, String objectId) {
        // Runs asynchronously from the resolver callback, replacing the selection with the result
        // that carries the resolved code.
        poi.adCode = objectId;
        this.selectedPoi = poi;
        titleView.setText(poi.shortTitle);
        snippetEdit.setText(poi.snippet);
    }

    /**
     * 请求实时定位接口
     */
    private void requestRtLocation() {
        locationHelper.fetchRtLocation(this, new CallbackAdapter<RtBean>() {
            @Override
            public void onError(int enumType, int code, String message) {
                super.onError(enumType, code, message);
                // Clearing the selection makes the text changes below disable the confirm button
                // through afterTextChanged.
                selectedPoi = null;
                // 复位
                if ((Integer) titleView.getTag() == 212) {
                    titleView.setText(getString(R.string.location_service_off));
                } else {
                    titleView.setText(getString(R.string.location_failure));
                }
                snippetEdit.setText("");
                titleView.setEnabled(true);
            }

            @Override
            public void onSuccess(int code, RtBean data) {
                super.onSuccess(code, data);
                if (data != null) {
                    // A stored server location stops onLocationResult from requesting another one.
                    serverLocation = data;
                    mapView.animateCamera(serverLocation.latitude, serverLocation.longitude, 14.5F);
                    drawLocationMarker(serverLocation.latitude, serverLocation.longitude);
                }
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition2 cameraPosition) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shared by the title and snippet fields. For example, a title "A" with an empty snippet
        // leaves the button disabled.
        boolean enabled = titleView.getText().length() > 0 && snippetEdit.getText().length() > 0 && selectedPoi != null;
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * 页面恢复时的地图状态，布局创建后交给地图
     */
    private Bundle mapState;

    @Override
    protected void exInitBundle(Bundle bundle, Intent data) {
        super.exInitBundle(bundle, data);
        // Kept until exInitView passes it to startMap, so the map can restore its saved state.
        mapState = bundle;
    }

    @Override
    protected void exInitData() {
        super.exInitData();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_location_map;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.location_title);

        addSearchButton(toolbar);
    }

    @Override
    protected void exInitView() {
        locationHelper = new LocationHelper(this);
        findViewById(R.id.iv_lm_location).setOnClickListener(this);
        titleView = findViewById(R.id.tv_lm_title);
        titleView.setOnClickListener(this);
        titleView.addTextChangedListener(this);
        // The title stays disabled until a selection, a search result or a failure message
        // arrives.
        titleView.setEnabled(false);
        snippetEdit = findViewById(R.id.et_lm_snippet);
        snippetEdit.addTextChangedListener(this);

        snippetEdit.clearFocus();
        confirmButton = findViewById(R.id.tv_lm_confirm);
        confirmButton.setOnClickListener(this);

        mapView = findViewById(R.id.v_lm_map);
        // onMapReady runs only after the map has started, so no map listeners exist before then.
        mapView.startMap(mapState, false, this::onMapReady);
    }

    /**
     * Set when the search page returns a poi and consumed by the next camera-finish callback.
     */
    private boolean ignoreNextResult = false;

    @Override
    public void onSearchResult(int enumType, PoiResult result, FMMapPoi item, boolean succeed, int code) {
        // A null result is treated as an empty list, so only the title is re-enabled.
        if (result == null) {
            result = new PoiResult(new ArrayList<>());
        }
        if (succeed) {
            List<FMMapPoi> pois = result.pois;
            if (!StringUtils.isEmptyList(pois)) {
                FMMapPoi first = pois.get(0);
                // Primary-type results apply only after their area code resolves, so the fields
                // update later. Other types become the selection at once.
                if (enumType == GeocodeTypeConstants.TYPE_PRIMARY) {
                    adCodeResolver.fetchAdCode(this, first.adCode, value -> {
                        applyAdCodePoi(first, value);
                    });
                } else {
                    selectedPoi = first;
                    titleView.setText(selectedPoi.shortTitle);
                    snippetEdit.setText(selectedPoi.snippet);
                }
            }
        }
        titleView.setEnabled(true);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition2 cameraPosition) {
        // 从搜索页返回后移动地图，忽略这一次回调
        if (ignoreNextResult) {
            ignoreNextResult = false;
            return;
        }
        // Camera moves before the first location result, success or failure, never start a search.
        if (firstFix) return;
        // 用户移动过地图或当前没有有效地址时，按地图中心点搜索
        if (userMoved ||
                StringUtils.isNull(selectedPoi) ||
                StringUtils.isEmpty(selectedPoi.shortTitle) && StringUtils.isEmpty(selectedPoi.snippet)) {
            locationHelper.exploreSearch(cameraPosition.getLatitude(), cameraPosition.getLongitude(), 1);
        }
        DebugLog.logErrorWithTag("qbb111++++ ", cameraPosition.toString());
    }

    @Override
    public void onLocationResult(int enumType, Boolean succeed, ExLocationInfo locationInfo) {
        if (StringUtils.isNull(locationInfo)) return;
        // 更新本地定位信息
        if (succeed && locationInfo.getErrorCode() == 0) {
            double latitude = locationInfo.getLatitude();
            double longitude = locationInfo.getLongitude();
            // 更新中心点
            updateCenterMarker(latitude, longitude);

            // 移动到用户定位的位置
            if (firstFix) {
                firstFix = false;
                if (autoMove) {
                    mapView.animateCamera(latitude, longitude, 14.5F);
                }
            } else {
                mapView.animateCamera(latitude, longitude, 14.5F);
            }
            // 在用户定位处绘制marker
            drawLocationMarker(latitude, longitude);
        } else {
            // 本地定位失败
            boolean locationError = (enumType == GeocodeTypeConstants.TYPE_PRIMARY && locationInfo.getErrorCode() == 2) ||
                    (enumType == GeocodeTypeConstants.TYPE_SECONDARY && locationInfo.getErrorCode() == 12);
            if (locationError && !firstFix) {
                // 非首次定位且定位服务不可用时提示
                ToastUtils.showShortToastResource(R.string.location_service_off);
            }
            // 非第一次定位，不用管定位结果
            if (!firstFix) {
                return;
            }

            // Stores 212 for service-off or the raw error code, for requestRtLocation's error
            // handler to choose a message.
            titleView.setTag(locationError ? 212 : locationInfo.getErrorCode());

            // Cleared here too, so camera changes after a failed first fix can search.
            firstFix = false;
            // 第一次定位失败，需要自动移动且serverLocation为null时
            if (autoMove && serverLocation == null) {
                // 请求服务器定位
                requestRtLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the search page started with 4097 are handled.
        if (resultCode == RESULT_OK && requestCode == 4097) {
            // 这里的item用于请求、更新界面
            Serializable result = data.getSerializableExtra("poiItem");
            if (result instanceof FMMapPoi) {
                selectedPoi = (FMMapPoi) result;
                titleView.setText(selectedPoi.shortTitle);
                snippetEdit.setText(selectedPoi.snippet);
                // The camera move below ends in onCameraChangeFinish; the flag skips that one
                // callback so a center search does not overwrite the poi just chosen.
                ignoreNextResult = true;
                DebugLog.logErrorWithTag("qbb111++++ ", "aaaaa");
                // 地图移动到选中位置
                mapView.animateCamera(selectedPoi.latitude, selectedPoi.longitude, 14.5F);
            }
            // Re-enabled even when the returned extra is not an FMMapPoi.
            titleView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_lm_location == id) {
            // 定位
            locationHelper.locate();
            // Marks the map as moved, so the next camera stop searches at the center even when a
            // selection exists.
            userMoved = true;
        } else if (R.id.tv_lm_title == id) {
            // 跳转到新页面搜索
            openSearch();
        } else if (R.id.tv_lm_confirm == id) {
            // 确认按钮
            confirmSelection();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location helper, the map and any pending area-code lookup.
        super.onDestroy();
        locationHelper.stopLocation();
        mapView.doDestroy();
        adCodeResolver.cancel();
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onMapStable() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view needs the activity's pause and resume events forwarded to it.
        mapView.doPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.doResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(float x, float y) {
        // 用户主动在地图上滑动
        userMoved = true;
    }

    @Override
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onUp(float x, float y) {
    }
}
