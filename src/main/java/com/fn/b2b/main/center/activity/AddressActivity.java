/*
 * Add-or-edit screen for one delivery address. exInitToolbar reads the isNew and id extras, and
 * exInitData and onSaveClick both depend on them. When editing, loadAddress fills the text fields,
 * regid and, if the stored address has a POI title, the location. Tapping the location row opens
 * the map route with REQUEST_LOCATION, and onActivityResult replaces location with the picked POI.
 * onSaveClick checks the inputs, builds the parameter map from the fields plus location and regid,
 * and closes the screen only when the save response parses.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivono.map.bean.FMMapPoi;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.StoreMultiInfoBean;
import com.fn.router.api.core.RouteRequest;

import java.io.Serializable;

import app.cache.CallbackAdapter;
import app.center.StationAddrInfoApi;
import app.center.StationAddressApi;
import app.request.NetConfigProvider;
import collection.ParamMap;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;
import router.Router;

/**
 * 收货地址的新增（isNew 为 1）与修改（isNew 为 0，按 id 读出原地址）。位置在地图页选取。
 */
public class AddressActivity extends CenterBaseActivity {

    /**
     * Request code that ties the map page's result back to this screen; onActivityResult ignores
     * results with any other code.
     */
    private static final int REQUEST_LOCATION = 1;

    /**
     * -1 when the intent has no id extra; it is only sent, as "id", when editing.
     */
    private int addressId;
    /**
     * True when the extra is missing or equals 1; any other value, such as 0 or 2, means edit
     * mode.
     */
    private boolean isNew;
    private EditText contactsView;
    private EditText telView;
    private TextView locationView;
    private EditText detailView;
    /**
     * 地图页选定的位置，未选时为空；修改时由原地址填入
     */
    private FMMapPoi location;
    /**
     * Region id taken from the loaded address; it stays null for a new address, and save then
     * leaves "regid" out.
     */
    private String regid;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_address;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        // The mode is read here so the title matches it; exInitData and onSaveClick rely on isNew
        // and addressId being set by this point.
        isNew = getIntent().getIntExtra("isNew", 1) == 1;
        addressId = getIntent().getIntExtra("id", -1);
        titleBar.setTitle(isNew ? R.string.address_add : R.string.address_edit);
    }

    @Override
    protected void exInitView() {
        contactsView = findViewById(R.id.et_address_contacts);
        telView = findViewById(R.id.et_address_tel);
        locationView = findViewById(R.id.tv_address_location);
        detailView = findViewById(R.id.et_address_detail);
        locationView.setOnClickListener(this::openLocationMap);
        findViewById(R.id.btn_address_save).setOnClickListener(this::onSaveClick);
    }

    @Override
    protected void exInitData() {
        // A new address starts with blank fields; only edit mode asks the server for the stored
        // one.
        if (!isNew) {
            loadAddress();
        }
    }

    private void loadAddress() {
        // The loading overlay is shown on start and dismissed on finish; an error only toasts the
        // server message and leaves the fields empty.
        new StationAddrInfoApi().loadStationAddressInfo(addressId, this, new CallbackAdapter<StoreMultiInfoBean>() {
            @Override
            public void onStart(int requestId) {
                LoadingManager.getInstance().showLoadingSimple(AddressActivity.this);
            }

            @Override
            public void onFinish(int requestId) {
                LoadingManager.getInstance().dismissLoading(AddressActivity.this);
            }

            @Override
            public void onError(int requestId, int code, String message) {
                ToastUtils.showShortToastText(message);
            }

            @Override
            public void onSuccess(int requestId, StoreMultiInfoBean info) {
                // A null body leaves every field blank, and location stays null.
                if (info == null) {
                    return;
                }
                // decode is called before any field of the bean is read.
                info.decode();
                contactsView.setText(info.contacts);
                telView.setText(info.station_tel);
                detailView.setText(info.station_addr);
                regid = info.regid;
                // Without a POI title, location stays null, the location text is left as is, and
                // save sends no POI fields.
                if (!StringUtils.isEmpty(info.poi_title)) {
                    location = new FMMapPoi();
                    location.shortTitle = info.poi_title;
                    location.adCode = StringUtils.nullToEmpty(info.adcode);
                    // Coordinates arrive as strings: "31.2" becomes 31.2, while null or "" becomes
                    // 0.
                    location.latitude = parseCoordinate(info.latitude);
                    location.longitude = parseCoordinate(info.longitude);
                    location.snippet = StringUtils.nullToEmpty(info.station_addr);
                    locationView.setText(info.poi_title);
                }
            }
        });
    }

    /**
     * Double.parseDouble throws NullPointerException for null and NumberFormatException for text
     * like "abc"; both cases give 0.
     */
    private static double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private void openLocationMap(View v) {
        RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.schemePrefix + "locationMap")
                .setRequestCode(REQUEST_LOCATION);
        // The map page gets the current choice when there is one, and nothing when none has been
        // made yet.
        if (location != null) {
            request.putExtra("poiItem", location);
        }
        Router.getInstance().navigate(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or an empty intent leaves the previous location
        // unchanged.
        if (requestCode != REQUEST_LOCATION || resultCode != RESULT_OK || data == null) {
            return;
        }
        Serializable poi = data.getSerializableExtra("poiItem");
        // Extras of any other type are ignored.
        if (poi instanceof FMMapPoi) {
            location = (FMMapPoi) poi;
            locationView.setText(location.shortTitle);
            // The POI snippet overwrites the typed detail only when it is non-empty.
            if (!StringUtils.isEmpty(location.snippet)) {
                detailView.setText(location.snippet);
            }
        }
    }

    /**
     * Contacts, phone and detail address are required, and a new address needs a place chosen
     * on the map; the first missing one is named in a toast and nothing is sent.
     */
    private void onSaveClick(View v) {
        // Inputs are trimmed, so text made only of spaces counts as empty.
        String contacts = contactsView.getText().toString().trim();
        String tel = telView.getText().toString().trim();
        String detail = detailView.getText().toString().trim();
        if (StringUtils.isEmpty(contacts)) {
            ToastUtils.showShortToastResource(R.string.address_contacts_hint);
            return;
        }
        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showShortToastResource(R.string.address_tel_hint);
            return;
        }
        // In edit mode the address can be saved without a location, for example when the stored
        // one had no POI title.
        if (location == null && isNew) {
            ToastUtils.showShortToastResource(R.string.address_location_hint);
            return;
        }
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.showShortToastResource(R.string.address_detail_hint);
            return;
        }
        ParamMap<String, Object> params = new ParamMap<>();
        // The "id" key is what separates an update from a new address in the request.
        if (!isNew) {
            params.put("id", addressId);
        }
        params.put("contacts", contacts);
        params.put("station_tel", tel);
        params.put("station_addr", detail);
        if (regid != null) {
            params.put("regid", regid);
        }
        // POI fields are sent only when a place was picked or loaded.
        if (location != null) {
            params.put("poi_title", location.shortTitle);
            params.put("adcode", location.adCode);
            params.put("latitude", location.latitude);
            params.put("longitude", location.longitude);
        }
        // The api is kept in a local variable so onSuccess can parse the response with the same
        // instance.
        StationAddressApi api = new StationAddressApi();
        api.saveStationAddress(this, params, new CallbackAdapter<String>() {
            @Override
            public void onStart(int requestId) {
                LoadingManager.getInstance().showLoadingSimple(AddressActivity.this);
            }

            @Override
            public void onFinish(int requestId) {
                LoadingManager.getInstance().dismissLoading(AddressActivity.this);
            }

            @Override
            public void onError(int requestId, int code, String message) {
                ToastUtils.showShortToastText(message);
            }

            @Override
            public void onSuccess(int requestId, String response) {
                // The screen closes only when parseRtResponse returns non-null; otherwise it stays
                // open with the inputs kept.
                if (api.parseRtResponse(response) != null) {
                    finish();
                }
            }
        });
    }
}
