/*
 * Collects a merchant's store details (name, contacts, a map-picked address, store type, scale,
 * invite code, invoice and bank data, and photos) and saves them through the inherited
 * storeInfoSaveApi. exInitBundle reads the return url, exInitView binds the widgets and wires the
 * listeners, and exInitData calls requestStoreInfo to load any existing data. Leaving the screen,
 * after a successful save or through the back confirmation, calls back() when the intent carried
 * TOOL_TIP "1". Otherwise it dispatches an account-out event and then either follows the url or
 * starts HomeActivity with 1. fromToolTip is recomputed in onResume from the intent that
 * onNewIntent last stored.
 */
package com.fn.b2b.main.login.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.task.AppExecutor;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;
import com.fn.b2b.widget.view.ImageAddViewGroupNew;
import com.fn.b2b.widget.view.NoComputeScrollView;
import com.brivono.map.bean.FMMapPoi;

import app.cache.CallbackAdapter;

import app.widget.ConfirmDialog;

import app.common.ImageCacheCleaner;
import app.common.TrackHelper;
import app.merchant.MerchantTypePopup;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import lib.core.bean.TitleBar;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import popup.BasePopupWindow;

import collection.ParamMap;

/**
 * Relies on the form fields, request objects and helpers declared by StoreInfoFormActivity. Those
 * fields are null until bindViews runs, so every listener and the submit path depend on exInitView
 * having finished.
 */
public class MerchantActivity extends StoreInfoFormActivity {

    /**
     * Return route taken from the "url" extra; it decides where leaveForHome and the back dialog
     * send the user, and it is null when the extra is absent.
     */
    private String url;
    /**
     * True only when the current intent's TOOL_TIP extra equals "1"; it is reset and recomputed on
     * every onResume.
     */
    private boolean fromToolTip;

    /**
     * Exit path after a successful save. Unlike onBackPressed, it dispatches the login-success
     * refresh whenever the url is loginFinish or JsBridge accepts it, and it starts HomeActivity
     * only if neither holds.
     */
    private void leaveForHome() {
        if (fromToolTip) {
            back();
        } else {
            // Because || short-circuits, JsBridge.handleUrl runs only for a non-empty url that is
            // not loginFinish. An empty url, or one JsBridge rejects, falls through to the home
            // branch.
            if (!StringUtils.isEmpty(url) && (NetConfigProvider.AppRoutes.loginFinish.equals(url) || new JsBridge().handleUrl(url))) {
                AppEventBus.getInstance().dispatchAccountOut();
                AppEventBus.getInstance().dispatchLoginSuccessRefresh();
            } else {
                AppEventBus.getInstance().dispatchAccountOut();
                HomeActivity.startHome(this, 1);
            }
        }

    }

    /**
     * Looks up each form widget from activity_login_merchant into the inherited fields. It must
     * run before bindInputFields and before the listeners in exInitView, which dereference these
     * fields.
     */
    private void bindViews() {
        scrollView = (NoComputeScrollView) findViewById(R.id.page_layout);
        storeAddressText = (TextView) findViewById(R.id.station_region);

        scaleLabelText = (TextView) findViewById(R.id.store_area);
        storeScaleText = (TextView) findViewById(R.id.station_scale);
        inviteCodeEdit = (EditText) findViewById(R.id.bussiness_no);
        mainContainer = (ViewGroup) findViewById(R.id.bussiness_layout);
        inviteCodeCheckImage = (ImageView) findViewById(R.id.bussiness_check);
        imageAddGroup = (ImageAddViewGroupNew) findViewById(R.id.image_add_view_group);
        // Hands the activity to the image group; its pick results come back through
        // onActivityResult to handlePickResult.
        imageAddGroup.setActivity(this);

        contentContainer = (ViewGroup) findViewById(R.id.invoicelayout);
        invoiceIsGroup = (RadioGroup) findViewById(R.id.invoice_is);

        storeNameEdit = (EditText) findViewById(R.id.station_name);
        contactsEdit = (EditText) findViewById(R.id.contacts);
        phoneEdit = (EditText) findViewById(R.id.station_tel);
        detailAddressEdit = (EditText) findViewById(R.id.station_addr);
        storeTypeText = (TextView) findViewById(R.id.station_type);
        legalNameEdit = (EditText) findViewById(R.id.station_holder);
        licenseEdit = (EditText) findViewById(R.id.license_code);
        invoiceTypeGroup = (RadioGroup) findViewById(R.id.invoice_type);
        invoiceCycleGroup = (RadioGroup) findViewById(R.id.invoice_cycle);
        invoiceTitleEdit = (EditText) findViewById(R.id.invoice_title);
        developerNameEdit = (EditText) findViewById(R.id.merchant_expansion_name);
        taxNoEdit = (EditText) findViewById(R.id.tfn);
        regAddressEdit = (EditText) findViewById(R.id.tfn_addr);
        regPhoneEdit = (EditText) findViewById(R.id.tfn_tel);
        bankNameEdit = (EditText) findViewById(R.id.bank);
        bankAccountEdit = (EditText) findViewById(R.id.bank_account);
        submitButton = (Button) findViewById(R.id.submit_btn);

        inviteCodeToggle = (LinearLayout) findViewById(R.id.ll_bussiness_check);
        invoiceAgreementLayout = (LinearLayout) findViewById(R.id.ll_merchant_agreement);
        invoiceAgreementCheck = (ImageView) findViewById(R.id.iv_merchant_agreement);
        invoiceAckText = (TextView) findViewById(R.id.tv_merchant_agreement);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_login_merchant;
    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        // Read only once, at setup. onNewIntent replaces the intent but this extra is not re-read,
        // while TOOL_TIP is re-read in onResume.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.merchant_info_title));
        // Toolbar navigation goes through onBackPressed, so it shows the same exit confirmation.
        titleBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // Runs after the base class's data setup and loads previously saved store info into the
        // form.
        requestStoreInfo();
    }

    @Override
    protected void exInitView() {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        bindViews();
        // Must follow bindViews, because it iterates over the EditText fields that bindViews
        // assigns.
        bindInputFields();

        findViewById(R.id.region_choose).setOnClickListener(v -> onRegionChooseRequested());
        bindMerchantChooseListener();

        storeScaleText.setOnClickListener(v -> showStoreScaleDialog());

        // The checked image marks the invite code as switched off. Tapping while the field is
        // enabled clears and disables it; tapping again re-enables it but does not restore the old
        // text.
        inviteCodeToggle.setOnClickListener(v -> {
            if (inviteCodeEdit.isEnabled()) {
                inviteCodeCheckImage.setImageResource(R.drawable.pack_checked);
                inviteCodeEdit.setText("");
                inviteCodeEdit.setEnabled(false);
            } else {
                inviteCodeCheckImage.setImageResource(R.drawable.unchecked);
                inviteCodeEdit.setEnabled(true);
            }
        });

        // Only the invoice_is_1 choice shows the invoice block and agreement row, and it
        // re-applies the hints for the currently checked invoice type; any other choice hides
        // both.
        invoiceIsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.invoice_is_1) {
                contentContainer.setVisibility(View.VISIBLE);
                invoiceAgreementLayout.setVisibility(View.VISIBLE);
                updateInvoiceHints(invoiceTypeGroup.getCheckedRadioButtonId());
            } else {
                contentContainer.setVisibility(View.GONE);
                invoiceAgreementLayout.setVisibility(View.GONE);
            }
        });
        invoiceTypeGroup.setOnCheckedChangeListener((group, checkedId) -> updateInvoiceHints(checkedId));

        submitButton.setOnClickListener(v -> submitForm());

        // Tapping a demo slot previews the matching sample picture. An empty array, or a position
        // past its end, is ignored: with 3 URLs, position 3 does nothing.
        imageAddGroup.setCallBack(position -> {
            if (!StringUtils.isArrayEmpty(demoPicUrls) && position < demoPicUrls.length) {
                openPicPreview(demoPicUrls[position]);
            }
        });
        // The image's selected state is the agreement flag. Each tap flips it and sends a
        // page-view event.
        invoiceAgreementCheck.setOnClickListener(v -> {
            TrackHelper.sendPageView("6", "150006");
            invoiceAgreementCheck.setSelected(!invoiceAgreementCheck.isSelected());
        });
    }

    /**
     * Opens the picture viewer with a one-item list that starts at index 0.
     */
    private void openPicPreview(String picUrl) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(picUrl);

        Intent intent = new Intent(this, GoodPicsViewActivity.class);
        intent.putStringArrayListExtra("pics", list);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Dismiss handler for the store type popup; it undoes the ALWAYS_HIDDEN soft-input mode set
     * before the popup is shown.
     */
    private void restoreInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Opens the three-level store type picker, preselected from ids cached in storeTypeText tags,
     * and writes the chosen ids back into those tags.
     */
    private void bindMerchantChooseListener() {
        findViewById(R.id.merchant_choose).setOnClickListener(v -> {
            // Drops rapid repeated taps so the popup is not opened twice.
            if (!StringUtils.isValidClick()) {
                return;
            }

            MerchantTypePopup popupWindow;
            // The keyboard is hidden and kept hidden while the popup shows; restoreInputMode
            // switches back to ADJUST_PAN on dismiss.
            AppUtil.getInstance().hideSoftInput(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Each tag is passed as a string, or as null when nothing has been chosen yet, so the
            // first opening has no preselection.
            popupWindow = new MerchantTypePopup(MerchantActivity.this, BasePopupWindow.getParentView(this),
                    storeTypeText.getTag(R.id.tag_first) != null ? String.valueOf(storeTypeText.getTag(R.id.tag_first)) : null,
                    storeTypeText.getTag(R.id.tag_second) != null ? String.valueOf(storeTypeText.getTag(R.id.tag_second)) : null,
                    storeTypeText.getTag(R.id.tag_third) != null ? String.valueOf(storeTypeText.getTag(R.id.tag_third)) : null);
            popupWindow.showWithCallback(object -> {
                Map<?, ?> map = (Map<?, ?>) object;
                if (map != null) {
                    String text = (String) map.get("text");
                    // The untyped tag receives thirdId, the same value as tag_third. The three
                    // keyed tags feed the next popup's preselection.
                    storeTypeText.setTag(map.get("thirdId"));
                    storeTypeText.setText(text);

                    storeTypeText.setTag(R.id.tag_first, map.get("supId"));
                    storeTypeText.setTag(R.id.tag_second, map.get("id"));
                    storeTypeText.setTag(R.id.tag_third, map.get("thirdId"));
                }
            });
            popupWindow.setOnDismissListener(this::restoreInputMode);
        });
    }

    /**
     * Each listed EditText scrolls itself into view on tap and on focus change.
     * scrollFieldIntoView ignores fields without focus, so losing focus does nothing.
     */
    private void bindInputFields() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        for (EditText view : Arrays.asList(inviteCodeEdit, storeNameEdit, contactsEdit, phoneEdit,
                detailAddressEdit, legalNameEdit, licenseEdit, invoiceTitleEdit, taxNoEdit, regAddressEdit, regPhoneEdit, bankNameEdit, bankAccountEdit)) {
            view.setOnClickListener(v -> scrollFieldIntoView(v));
            view.setOnFocusChangeListener((v, hasFocus) -> scrollFieldIntoView(v));
        }
    }

    /**
     * The tag holds the numeric scale and the text holds the label shown to the user.
     */
    private void setStationScale(int stationScale, String info) {
        this.storeScaleText.setText(info);
        this.storeScaleText.setTag(stationScale);
    }

    // Scrolls the focused field up so that it stays visible above the keyboard.
    protected void scrollFieldIntoView(View view) {
        // After 200 ms it scrolls by the field's window Y minus calculateHeight minus 100 dp. For
        // example, a field at y=1200 with a height of 600 and 100 dp = 300 px scrolls down 300 px;
        // a negative result scrolls up.
        if (view.isFocused()) {
            AppExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    view.getLocationInWindow(loc);
                    scrollView.scrollBy(0, loc[1] - screenHelper.calculateHeight(MerchantActivity.this) - ConvertUtil.getInstance().dpToPxWithContext(MerchantActivity.this, 100.0F));
                }
            }, 200L);
        }
    }

    /**
     * A map-picker result (4097) with RESULT_OK and an FMMapPoi extra replaces mapPoi, puts its
     * shortTitle in the region text and its snippet in the detail address. A cancelled result
     * leaves all three unchanged. Every other request code goes to the image group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097: result of the map location picker
        if (requestCode == 4097) {
            if (resultCode == RESULT_OK) {
                Serializable item = data.getSerializableExtra("poiItem");
                if (item instanceof FMMapPoi) {
                    mapPoi = (FMMapPoi) item;
                    storeAddressText.setText(mapPoi.shortTitle);
                    detailAddressEdit.setText(mapPoi.snippet);
                }
            }
        } else {
            imageAddGroup.handlePickResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for confirmation before leaving. On OK, a tooltip entry calls back(). Otherwise
     * account-out is always dispatched when a url exists: a messageCenter-prefixed url is handed
     * to JsBridge, and loginFinish also triggers the login refresh. HomeActivity starts only when
     * the url is empty.
     */
    @Override
    public void onBackPressed() {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(getString(R.string.text_tip_title));
        dialog.setContentText(getString(R.string.text_close_confirm));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setShowNegativeButton(true);
        dialog.setPositiveButton(getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (fromToolTip) {
                    back();
                } else {
                    if (!StringUtils.isEmpty(url)) {
                        if (url.startsWith(NetConfigProvider.AppRoutes.messageCenter)) {
                            new JsBridge().handleUrl(url);
                        }
                        AppEventBus.getInstance().dispatchAccountOut();
                        if (NetConfigProvider.AppRoutes.loginFinish.equals(url)) {
                            AppEventBus.getInstance().dispatchLoginSuccessRefresh();
                        }
                    } else {
                        AppEventBus.getInstance().dispatchAccountOut();
                        HomeActivity.startHome(MerchantActivity.this, 1);
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "NoticeDialog");
    }

    /**
     * Cancels both store-info requests so their callbacks do not run against a destroyed activity,
     * then flushes the image cache deletions that are still queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        storeInfoRepo.cancelRequest();
        storeInfoSaveApi.cancelRequest();
        ImageCacheCleaner.getInstance().flushPendingDeletes();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume reads its TOOL_TIP extra; url keeps the value
        // read at setup.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("6")
                .setPageCol("103013");
        TrackManager.sendTrack(track);

        // Reset first, so a null intent or an intent without the extra yields false.
        fromToolTip = false;
        Intent intent = getIntent();
        if (intent != null) {
            fromToolTip = "1".equals(intent.getStringExtra("TOOL_TIP"));
        }
    }

    /**
     * Option indexes start at 0 but the stored scale starts at 1, so picking the second label
     * stores 2. Cancel only closes the dialog.
     */
    private void showStoreScaleDialog() {
        final String[] labels = getResources().getStringArray(R.array.store_scale_option);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.store_scale_hint));
        AlertDialog.OnClickListener listener = (dialog, which) -> {
            setStationScale(which + 1, labels[which]);
            dialog.dismiss();
        };
        builder.setItems(labels, listener);
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel),
                (AlertDialog.OnClickListener) null);
        builder.show();
    }

    private void onRegionChooseRequested() {
        // The region button only starts the inherited location-permission flow; the picked place
        // returns through onActivityResult with code 4097.
        requestLocationPermission();
    }

    /**
     * A null from collectFormParams aborts the submit before the button is touched, so the button
     * stays usable.
     */
    private void submitForm() {
        final ParamMap<String, Object> extra = collectFormParams();
        if (null == extra) {
            return;
        }

        // The button stays unclickable until the save ends in onSuccess or onError, which blocks
        // duplicate submissions; "from" is always sent as "4".
        submitButton.setClickable(false);
        extra.put("from", "4");
        storeInfoSaveApi.saveStoreInfo(this, extra, new CallbackAdapter<String>() {
            @Override
            public void onError(int errCode, int stateCode, String errMsg) {
                super.onError(errCode, stateCode, errMsg);
                submitButton.setClickable(true);
            }

            @Override
            public void onSuccess(int stateCode, String resultData) {
                super.onSuccess(stateCode, resultData);
                submitButton.setClickable(true);
                // The parsed message decides the outcome: when it is null no dialog appears and
                // the user stays on the form; otherwise confirming the notice runs leaveForHome.
                String message = storeInfoSaveApi.parseRtResponse(resultData);
                if (message != null) {
                    final ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setPositiveListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            leaveForHome();
                        }
                    });
                    dialog.setContentText(message);
                    dialog.setMessageText(getString(R.string.notice));
                    dialog.show(getSupportFragmentManager(), "NoticeDialog");
                }
            }
        });
    }

}
