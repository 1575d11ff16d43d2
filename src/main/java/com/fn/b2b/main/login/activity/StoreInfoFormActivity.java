/*
 * Loads a store's registration data into a sign-up form and turns the user's edits back into a
 * parameter map for saving. requestStoreInfo fetches a StoreInfo, decodes it and applies its
 * status, then fillStoreInfo copies it into the text fields, images, map point, station-type tags
 * and invoice radio groups. collectFormParams runs the section checks in a fixed order, and they
 * share formParams, errorView and errorMessage. Each check after the first runs only while
 * errorView is still null. On the first failure the method shows a toast, scrolls to the failing
 * field and returns null. Location picking first asks for permission, then either shows a dialog
 * to turn location on or opens the map route with request code 4097, seeded with the current
 * point.
 */
package com.fn.b2b.main.login.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.AccountOutActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.StoreInfo;
import com.fn.b2b.widget.view.ImageAddViewGroupNew;
import com.fn.b2b.widget.view.NoComputeScrollView;
import com.fn.router.api.core.RouteRequest;
import com.brivono.map.bean.FMMapPoi;

import app.callback.Reloadable;
import collection.ParamMap;
import app.common.EmptyPermissionCallback;
import app.common.PermissionHelper;
import app.common.StringUtils;
import app.common.TextChecks;
import app.common.UrlUtils;
import app.cache.CallbackAdapter;
import loading.LoadingManager;
import app.purchase.request.SupCategoryLoader;
import router.Router;
import app.login2.TitleBarHeightCalculator;
import app.center.StoreInfoApi;
import app.center.StoreInfoSaveApi;

import lib.core.utils.DeviceUtil;
import lib.core.utils.ToastUtils;

/**
 * The view fields below are read but never assigned in this class, so a subclass must bind them
 * before any fill or check method runs; otherwise those methods fail with a NullPointerException.
 */
public abstract class StoreInfoFormActivity extends AccountOutActivity {

    EditText storeNameEdit, legalNameEdit, detailAddressEdit;
    EditText phoneEdit, licenseEdit, inviteCodeEdit, invoiceTitleEdit;
    EditText taxNoEdit, regAddressEdit, regPhoneEdit;
    EditText bankNameEdit, bankAccountEdit;
    ImageAddViewGroupNew imageAddGroup;
    TextView invoiceAckText, storeTypeText, storeAddressText, storeScaleText, scaleLabelText;
    ImageView invoiceAgreementCheck, inviteCodeCheckImage;
    Button submitButton;

    RadioGroup invoiceIsGroup, invoiceTypeGroup, invoiceCycleGroup;
    EditText developerNameEdit;
    EditText contactsEdit;
    LinearLayout invoiceAgreementLayout;
    LinearLayout inviteCodeToggle;
    NoComputeScrollView scrollView;
    ViewGroup mainContainer;
    ViewGroup contentContainer;

    StoreInfoApi storeInfoRepo;
    private MaterialDialog locationDialog;

    SupCategoryLoader supCategoryLoader;
    StoreInfoSaveApi storeInfoSaveApi;

    /**
     * picUrls stays null until fillImages stores the server's three image URLs, and checkImages
     * compares against that baseline. demoPicUrls starts as three nulls and is replaced wholesale
     * in fillImages.
     */
    String[] picUrls, demoPicUrls = new String[3];
    /**
     * stationTypePid is set from the server in fillStationType and mirrored into storeTypeText's
     * first keyed tag.
     */
    String stationTypePid, stationTypeId;
    FMMapPoi mapPoi;
    boolean mapPicked = false;

    /**
     * formParams is rebuilt on every collectFormParams call. errorView being non-null is the only
     * failure signal the check chain tests, and errorMessage is the toast text for that failure.
     */
    private ParamMap<String, Object> formParams;
    private View errorView;
    private String errorMessage;

    TitleBarHeightCalculator screenHelper = new TitleBarHeightCalculator();

    /**
     * The network-tips reload button simply repeats the whole load, including the connectivity
     * check.
     */
    Reloadable networkTipsCallback = new Reloadable() {
        @Override
        public void reload() {
            requestStoreInfo();
        }
    };

    /**
     * The three API helpers are created in the constructor, so they exist before any lifecycle
     * callback can call requestStoreInfo.
     */
    public StoreInfoFormActivity(){
        storeInfoRepo = new StoreInfoApi();
        storeInfoSaveApi = new StoreInfoSaveApi();
        supCategoryLoader = new SupCategoryLoader();
    }

    /**
     * Runs only after every requested location permission is granted. If the device's location
     * service is off, it shows the enable dialog instead of opening the map; the map's answer
     * comes back under request code 4097.
     */
    private final EmptyPermissionCallback locationPermissionListener = new EmptyPermissionCallback() {
        @Override
        public void onAllGranted(int requestCode) {
            if(!PermissionHelper.isLocationEnabled(StoreInfoFormActivity.this)){
                showLocationDialog();
            }else{
                if(mapPoi == null){
                    RouteRequest request = new RouteRequest(StoreInfoFormActivity.this,
                            FNBuildConfig.scheme + "://locationMap").setRequestCode(4097);
                    Router.getInstance().navigate(request);
                }else{
                    // When a point is already known, a fresh FMMapPoi is sent: its coordinates and
                    // adCode come from mapPoi, but the titles come from what the two address views
                    // currently show, so unsaved edits are reflected.
                    FMMapPoi pack = new FMMapPoi();
                    pack.latitude = mapPoi.latitude;
                    pack.longitude = mapPoi.longitude;
                    pack.shortTitle = String.valueOf(storeAddressText.getText());
                    pack.snippet = String.valueOf(detailAddressEdit.getText());
                    pack.adCode = mapPoi.adCode;
                    RouteRequest request = new RouteRequest(StoreInfoFormActivity.this,
                            FNBuildConfig.scheme + "://locationMap").putExtra("poiItem", pack)
                            .setRequestCode(4097);

                    Router.getInstance().navigate(request);
                }
            }
        }
    };


    /**
     * Each radio button carries a String tag such as "1", which is the value sent. A button must
     * be checked in each group read here, because with none checked the id is -1, findViewById
     * returns null and getTag throws. If invoice_is is not "1", only invoice_is is sent.
     */
    private void putInvoiceParams() {
        String invoiceIs = (String) findViewById(invoiceIsGroup.getCheckedRadioButtonId()).getTag();
        formParams.put("invoice_is", invoiceIs);
        if(!"1".equals(invoiceIs)) return;
        String invoiceCycle = (String) findViewById(invoiceCycleGroup.getCheckedRadioButtonId()).getTag();
        formParams.put("invoice_cycle", invoiceCycle);
        String invoiceType = (String) findViewById(invoiceTypeGroup.getCheckedRadioButtonId()).getTag();
        formParams.put("invoice_type", invoiceType);
        // For type "1", the title and then the five tax fields are mandatory, and the tax fields
        // are checked only if the title passed.
        if("1".equals(invoiceType)){
            checkInvoiceTitle();
            if(errorView == null){
                checkTaxFields();
            }
        }else{
            // For other types the title is still checked, but the tax and bank fields are sent as
            // typed, even when empty. An error here still leaves these puts in place, because
            // collectFormParams drops the whole map once errorView is set.
            checkInvoiceTitle();
            formParams.put("invoice_cycle",findViewById(invoiceCycleGroup.getCheckedRadioButtonId()).getTag());
            formParams.put("invoice_type",findViewById(invoiceTypeGroup.getCheckedRadioButtonId()).getTag());
            formParams.put("tfn", taxNoEdit.getText().toString());
            formParams.put("tfn_addr", regAddressEdit.getText().toString());
            formParams.put("tfn_tel", regPhoneEdit.getText().toString());
            formParams.put("bank", bankNameEdit.getText().toString());
            formParams.put("bank_account", bankAccountEdit.getText().toString());
        }

    }


    /**
     * The agreement tick is the selected state of an ImageView, and it is required only when an
     * invoice is requested (tag "1").
     */
    private void checkInvoiceAgreement(){
        String invoiceIs = (String) findViewById(invoiceIsGroup.getCheckedRadioButtonId()).getTag();
        if(!"1".equals(invoiceIs)) return;
        if(!invoiceAgreementCheck.isSelected()){
            errorMessage = getString(R.string.toast_no_agreement_invoice);
            errorView = invoiceAgreementLayout;
        }

    }

    /**
     * Fields are checked in the order name, phone, license. Each valid value is put before the
     * next one is read, and the first blank field stops the method.
     */
    private void checkLegalInfo(){
        String legalName = legalNameEdit.getText().toString();
        if(TextChecks.isBlank(legalName)){
            errorMessage = getString(R.string.toast_no_legal_name);
            errorView = legalNameEdit;
            return;
        }
        formParams.put("station_holder", legalName);
        String phone = phoneEdit.getText().toString();
        if(TextChecks.isBlank(phone)){
            errorMessage = getString(R.string.toast_no_phone);
            errorView = phoneEdit;
            return;
        }
        formParams.put("station_tel", phone);
        String businessLicense = licenseEdit.getText().toString();
        if(TextChecks.isBlank(businessLicense)){
            errorMessage = getString(R.string.toast_no_license);
            errorView = licenseEdit;
            return;
        }
        formParams.put("license_code", businessLicense);

    }

    /**
     * When validateImages fails, errorView is set without a new message, so the toast shows the
     * empty text set at the start of collectFormParams. A non-null array from getImageURL is
     * indexed 0 to 2 and must hold at least three entries.
     */
    private void checkImages(){


        if(!imageAddGroup.validateImages()){
            errorView = imageAddGroup;
            return;
        }
        String[] picURLs = imageAddGroup.getImageURL();
        if(picURLs == null){
            errorMessage = getString(R.string.toast_no_store_image);
            errorView = imageAddGroup;
            return;
        }
        // Without a three-entry server baseline, all three images are sent. Otherwise only changed
        // ones are: baseline {a,b,c} with current {a,x,c} sends just pic_in=x.
        if(picUrls == null || picUrls.length != 3){
            formParams.put("pic_out",picURLs[0]);
            formParams.put("pic_in",picURLs[1]);
            formParams.put("pic_license",picURLs[2]);
        } else {
            if(!StringUtils.equalsNullSafe(picUrls[0], picURLs[0])){
                formParams.put("pic_out",picURLs[0]);
            }
            if(!StringUtils.equalsNullSafe(picUrls[1], picURLs[1])){
                formParams.put("pic_in",picURLs[1]);
            }
            if(!StringUtils.equalsNullSafe(picUrls[2], picURLs[2])){
                formParams.put("pic_license",picURLs[2]);
            }

        }

    }

    /**
     * A non-blank address text implies mapPoi is non-null, because the coordinates are read from
     * it unguarded. Both fillStoreInfo and the map result must keep them in step.
     */
    private void checkStoreLocation(){
        String location = storeAddressText.getText().toString();
        if(TextChecks.isBlank(location)){
            errorMessage = getString(R.string.toast_no_store_address);
            errorView = storeAddressText;
            return;
        }
        formParams.put("poi_title", location);
        formParams.put("longitude", mapPoi.longitude);
        formParams.put("latitude",mapPoi.latitude);
        formParams.put("adcode",mapPoi.adCode);



        String typeText = storeTypeText.getText().toString();
        if(TextChecks.isBlank(typeText)) {
            errorMessage = getString(R.string.toast_no_store_type);
            errorView = storeTypeText;
            return;
        }
        // The value sent is the tag, the id stored by fillStationType, while the visible text goes
        // as the name.
        formParams.put("station_type", storeTypeText.getTag());
        formParams.put("station_type_name", storeTypeText.getText());


        String scaleText = storeScaleText.getText().toString();
        if(TextChecks.isBlank(scaleText)){
            errorMessage = getString(R.string.toast_no_store_scale);
            errorView = storeScaleText;
            return;
        }
        formParams.put("businessScale", storeScaleText.getTag());

        // The enabled state of the edit decides whether the invite code is required. A blank
        // enabled field sets the error but does not return, so the optional developer name below
        // may still be put. A disabled field sends an empty code.
        if(inviteCodeEdit.isEnabled()){
            String inviteCode = inviteCodeEdit.getText().toString();
            if(TextChecks.isBlank(inviteCode)){
                errorMessage = getString(R.string.toast_no_invite_code);
                errorView = inviteCodeEdit;
            }else {
                formParams.put("bussiness_no", inviteCode);
            }
        }else {
            formParams.put("bussiness_no", "");
        }
        String developerStr = developerNameEdit.getText().toString();
        if(TextChecks.isNotBlank(developerStr)){
            formParams.put("businessDevelopEmpname",developerStr);
        }


    }

    /**
     * Checks store name, contact and detail address in that order, stopping at the first blank
     * one.
     */
    private void checkStoreBasicInfo(){
        String storeName = storeNameEdit.getText().toString();
        if(TextChecks.isBlank(storeName)){
            errorMessage = getString(R.string.toast_no_store_name);
            errorView = storeNameEdit;
            return;
        }
        formParams.put("station_name", storeName);
        String receiver = contactsEdit.getText().toString();
        if(TextChecks.isBlank(receiver)){
            errorMessage = getString(R.string.toast_no_receiver);
            errorView = contactsEdit;
            return;
        }
        formParams.put("contacts", receiver);

        String detailAddress = detailAddressEdit.getText().toString();
        if(TextChecks.isBlank(detailAddress)){
            errorMessage = getString(R.string.toast_no_detail_address);
            errorView = detailAddressEdit;
            return;
        }
        formParams.put("station_addr", detailAddress);
        // The limit counts UTF-16 chars: 100 passes and 101 fails. The address already put stays
        // in the map, but the map is discarded because errorView is set.
        if(detailAddress.length() > 100){
            errorMessage = getString(R.string.location_length_limit);
            errorView = detailAddressEdit;
            return;
        }
        formParams.put("station_addr", detailAddress);


    }

    /**
     * A blank title only records the error. Callers decide whether to continue based on errorView.
     */
    private void checkInvoiceTitle(){
        String invoiceTitle = invoiceTitleEdit.getText().toString();
        if(TextChecks.isBlank(invoiceTitle)){
            errorMessage = getString(R.string.toast_no_title);
            errorView = invoiceTitleEdit;
            return;
        }else {
            formParams.put("invoice_title", invoiceTitle);
        }

    }

    // 填充发票信息
    private void setInvoiceFields(StoreInfo storeInfo) {
        // Only "0" and "1" change the group; any other value leaves the layout's default checked.
        // Hints are refreshed only for "1", after the type button is checked, so they match the
        // loaded type.
        if("0".equals(storeInfo.getInvoice_is())){
            invoiceIsGroup.check(R.id.invoice_is_0);
        } else if("1".equals(storeInfo.getInvoice_is())){
            invoiceIsGroup.check(R.id.invoice_is_1);
            if("0".equals(storeInfo.getInvoice_type())){
                invoiceTypeGroup.check(R.id.invoice_type_0);
            } else if("1".equals(storeInfo.getInvoice_type())){
                invoiceTypeGroup.check(R.id.invoice_type_1);
            }
            updateInvoiceHints(invoiceTypeGroup.getCheckedRadioButtonId());
        }
        // Cycle values "1" to "3" map to the three cycle buttons. Any other value leaves the
        // current selection.
        if("1".equals(storeInfo.getInvoice_cycle())){
            invoiceCycleGroup.check(R.id.invoice_cycle_1);
        } else if ("2".equals(storeInfo.getInvoice_cycle())){
            invoiceCycleGroup.check(R.id.invoice_cycle_2);
        } else if("3".equals(storeInfo.getInvoice_cycle())){
            invoiceCycleGroup.check(R.id.invoice_cycle_3);
        }


        invoiceTitleEdit.setText(storeInfo.getInvoice_title());
        taxNoEdit.setText(storeInfo.getTfn());
        regAddressEdit.setText(storeInfo.getTfn_addr());
        regPhoneEdit.setText(storeInfo.getTfn_tel());
        bankNameEdit.setText(storeInfo.getBank());
        bankAccountEdit.setText(storeInfo.getBank_account());
    }

    /**
     * A blank station name is treated as no saved store yet: only the images, with their sample
     * pictures, are filled and mapPoi stays null. Otherwise mapPoi is rebuilt from the server so
     * the location check and the map picker have coordinates.
     */
    private void fillStoreInfo(StoreInfo storeInfo) {
        if(TextChecks.isBlank(storeInfo.getStation_name())){
            fillImages(storeInfo);
        }else{
            mapPoi = new FMMapPoi();
            mapPoi.latitude = storeInfo.latitude;
            mapPoi.longitude= storeInfo.longitude;
            mapPoi.shortTitle = storeInfo.poi_title;
            mapPoi.snippet = storeInfo.getStation_addr();
            mapPoi.adCode = storeInfo.adcode;

            storeNameEdit.setText(storeInfo.getStation_name());
            contactsEdit.setText(storeInfo.getContacts());
            developerNameEdit.setText(storeInfo.getBusinessDevelopEmpname());
            phoneEdit.setText(storeInfo.getStation_tel());
            storeAddressText.setText(storeInfo.poi_title);
            detailAddressEdit.setText(storeInfo.getStation_addr());
            legalNameEdit.setText(storeInfo.getStation_holder());

            fillStationType(storeInfo);


            storeScaleText.setText(storeInfo.getBusinessScaleName());
            storeScaleText.setTag(storeInfo.getBusinessScale());


            // Only the second setText takes effect, so the field ends up showing the license code.
            licenseEdit.setText(storeInfo.getStation_holder());
            licenseEdit.setText(storeInfo.getLicense_code());
            // With no saved code, a tap on the invite-code toggle is simulated, so its click
            // listener runs as if the user had pressed it.
            if(TextChecks.isNotBlank(storeInfo.getBussiness_no())){
                inviteCodeEdit.setText(storeInfo.getBussiness_no());
            }else {
                inviteCodeToggle.performClick();
            }
            String ackInvoiceInfo = storeInfo.ackInvoiceInfo;
            if(!lib.core.utils.StringUtils.isEmpty(ackInvoiceInfo)){
                invoiceAckText.setText(ackInvoiceInfo);
            }
            fillImages(storeInfo);
            setInvoiceFields(storeInfo);
        }
    }

    /**
     * storeInfo.demo_pics must be non-null. The image group gets the full saved URLs plus the
     * small sample URLs, while the large sample URLs are kept in demoPicUrls.
     */
    private void fillImages(StoreInfo storeInfo) {
        //图片url
        picUrls = new String[]{
                storeInfo.getPic_out(),
                storeInfo.getPic_in(),
                storeInfo.getPic_license()
        };
        //示例图片url
        demoPicUrls = new String[]{
                storeInfo.demo_pics.pic_out,
                storeInfo.demo_pics.pic_in,
                storeInfo.demo_pics.pic_license
        };
        //填充图片
        imageAddGroup.setImageUrls(picUrls, new String[]{
                storeInfo.demo_pics.small_pic_out,
                storeInfo.demo_pics.small_pic_in,
                storeInfo.demo_pics.small_pic_license});
    }

    /**
     * The untagged tag holds the type id that checkStoreLocation sends. The keyed tags hold the
     * parent id, the path extracted by UrlUtils, and the type id or "" when it is empty.
     */
    private void fillStationType(StoreInfo storeInfo) {
        storeTypeText.setText(storeInfo.getStation_type_name());
        storeTypeText.setTag(storeInfo.getStation_type());
        stationTypePid = storeInfo.getStation_type_pid();
        storeTypeText.setTag(R.id.tag_first, stationTypePid);
        storeTypeText.setTag(R.id.tag_second, UrlUtils.extractPath(storeInfo.getStation_type_path()));
        storeTypeText.setTag(R.id.tag_third, !lib.core.utils.StringUtils.isEmpty(storeInfo.getStation_type()) ? storeInfo.getStation_type() : "");
    }

    /**
     * Any dialog still showing is dismissed before a new one is created, so repeated permission
     * callbacks don't stack dialogs.
     */
    private void showLocationDialog(){
        if(locationDialog != null && locationDialog.isShowing()){
            locationDialog.dismiss();
        }
        locationDialog = PermissionHelper.createLocationDialog(StoreInfoFormActivity.this);
    }

    /**
     * Checks tax number, registered address, registered phone, bank and account in that order.
     * Each value is put when valid, and the first blank one stops the method.
     */
    void checkTaxFields(){
        String taxNoStr = taxNoEdit.getText().toString();
        if(TextChecks.isBlank(taxNoStr)){
            errorMessage = getString(R.string.toast_no_tax_no);
            errorView = taxNoEdit;
            return;
        }else {
            formParams.put("tfn", taxNoStr);
        }
        String regAddress = regAddressEdit.getText().toString();
        if(TextChecks.isBlank(regAddress)){
            errorMessage = getString(R.string.toast_no_reg_address);
            errorView = regAddressEdit;
            return;
        }else {
            formParams.put("tfn_addr", regAddress);

        }
        String regPhone = regPhoneEdit.getText().toString();
        if(TextChecks.isBlank(regPhone)){
            errorMessage = getString(R.string.toast_no_reg_phone);
            errorView = regPhoneEdit;
            return;
        }else {
            formParams.put("tfn_tel", regPhone);

        }
        String bankName = bankNameEdit.getText().toString();
        if(TextChecks.isBlank(bankName)){
            errorMessage = getString(R.string.toast_no_bank_name);
            errorView = bankNameEdit;
            return;
        }else {
            formParams.put("bank", bankName);

        }
        String bankAccount = bankAccountEdit.getText().toString();
        if(TextChecks.isBlank(bankAccount)){
            errorMessage = getString(R.string.toast_no_bank_account);
            errorView = bankAccountEdit;
            return;
        }else {
            formParams.put("bank_account", bankAccount);

        }
    }



    /**
     * Returns null when a check fails, and also for an empty map. Callers must treat null as "do
     * not submit". Earlier puts from a failed run are never returned.
     */
    ParamMap<String, Object> collectFormParams() {
        formParams = new ParamMap<>();
        errorMessage = "";
        errorView = null;

        //基本信息
        checkStoreBasicInfo();

        //营业执照信息
        if (errorView == null) {
            checkLegalInfo();
        }

        //地址信息
        if (errorView == null) {
            checkStoreLocation();
        }

        //图片信息
        if (errorView == null) {
            checkImages();
        }

        if (errorView == null) {
           putInvoiceParams();
        }

        if (errorView == null) {
            checkInvoiceAgreement();
        }


        // The scroll moves the field just under the title bar: with the field at window y=900 and
        // a calculated title height of 150, it scrolls by 750. A negative difference scrolls up.
        if (errorView != null) {
            ToastUtils.showShortToastText(errorMessage);
            errorView.requestFocus();
            int[] loc = new int[2];
            errorView.getLocationInWindow(loc);
            int scrollY = loc[1];
            scrollView.scrollBy(0,scrollY - screenHelper.calculateHeight(this));
            return null;
        }

        return formParams.isEmpty() ? null : formParams;
    }

    @Override
    protected void onResume() {
        // Covers the user returning from system settings with location now on: the stale enable
        // dialog is closed.
        super.onResume();
        if(PermissionHelper.isLocationEnabled(this)){
            if(locationDialog != null && locationDialog.isShowing()){
                locationDialog.dismiss();
            }
        }
    }


    /**
     * When offline, no loading indicator is shown; the tips view offers a retry through
     * networkTipsCallback.
     */
    void requestStoreInfo(){
        if(!DeviceUtil.isNetworkConnected()){
            ToastUtils.showShortToastText(getResources().getString(R.string.network_suck));
            showNetworkTips(networkTipsCallback);
            return;
        }
        LoadingManager.getInstance().showLoadingSimple(this);
        storeInfoRepo.loadStoreInfo(StoreInfoFormActivity.this, new CallbackAdapter<StoreInfo>() {

            @Override
            public void onError(int taskCode) {
                super.onError(taskCode);
                // The request has ended: the loading shown above closes.
                LoadingManager.getInstance().dismissLoading(StoreInfoFormActivity.this);
            }

            @Override
            public void onError(int taskCode, int errorCode, String msg) {
                // The coded error path only shows the retry tips. Closing the loading indicator is
                // left to the single-argument onError.
                super.onError(taskCode, errorCode, msg);
                showNetworkTips(networkTipsCallback);
            }

            @Override
            public void onValue(int taskCode, StoreInfo value) {
                // The value is decoded and passed through applyStatus before filling, so the form
                // receives the processed object. Hiding the tips first removes the retry view left
                // over from a failed earlier attempt.
                super.onValue(taskCode, value);
                hideNetworkTips();
                value.decode();
                storeInfoRepo.applyStatus(value);
                fillStoreInfo(value);
            }
        });
    }

    /**
     * This is the entry point for address picking. The flow continues in
     * locationPermissionListener once permissions are granted.
     */
    void requestLocationPermission(){

        PermissionHelper.getInstance().requestLocation(this,locationPermissionListener);

    }

    // 根据发票类型切换提示文字
    void updateInvoiceHints(int checkedId) {
        // These hints mirror putInvoiceParams, where only type "1" makes the tax and bank fields
        // mandatory.
        if(checkedId == R.id.invoice_type_1) {
            // 税号等必填
            taxNoEdit.setHint(R.string.merchant_tax_no_hint);
            regAddressEdit.setHint(R.string.merchant_register_address_hint);
            regPhoneEdit.setHint(R.string.merchant_register_phone_hint);
            bankNameEdit.setHint(R.string.merchant_bank_name_hint);
            bankAccountEdit.setHint(R.string.merchant_bank_account_hint);
        } else { // 税号等可选
            taxNoEdit.setHint(R.string.edit_hint_tax_optional);
            regAddressEdit.setHint(R.string.edit_hint_reg_address_optional);
            regPhoneEdit.setHint(R.string.edit_hint_reg_phone_optional);
            bankNameEdit.setHint(R.string.edit_hint_bank_name_optional);
            bankAccountEdit.setHint(R.string.edit_hint_bank_account_optional);
        }
    }

}
