/*
 * Edits a store's invoice settings: whether an invoice is wanted, its type and cycle, and the
 * title, tax and bank fields. On start the screen loads the store record, keeps a JSON snapshot of
 * it, and fills the radio groups and inputs from it. One shared listener turns radio changes into
 * the invoiceIs, invoiceType and invoiceCycle strings. Leaving copies the inputs into storeInfo,
 * compares them with the snapshot, and asks before dropping or saving changes. Submitting
 * validates the fields and the agreement tick, then posts the record as a parameter map unless it
 * matches the snapshot.
 */
package com.fn.b2b.main.invoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.b2b.main.center.activity.CenterBaseActivity;
import com.fn.b2b.main.common.bean.StoreInfo;
import com.fn.b2b.main.invoice.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.home.StatusBarHelper;
import app.home.PriceUtils;

import app.widget.ConfirmDialog;

import app.cache.CallbackAdapter;

import invoice2.StatusBarAdjuster;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.center.StoreInfoApi;
import app.center.StoreInfoSaveApi;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.common.StringUtils;
import app.common.TrackHelper;

import collection.ParamMap;

/**
 * Invoice 信息编辑
 */
public class InvoiceActivity extends CenterBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    private TitleBar titleBar;
    private MenuItem moreMenuItem;
    private RadioGroup invoiceIsGroup;
    private RadioGroup invoiceTypeGroup;
    private RadioGroup invoiceCycleGroup;
    private RelativeLayout invoiceTypeLayout;
    private RelativeLayout invoiceCycleLayout;
    private LinearLayout invoiceTitleLayout;
    private LinearLayout invoiceTypeShow;
    private EditText invoiceTitleEdit;
    private EditText tfnEdit;
    private EditText tfnAddrEdit;
    private EditText tfnTelEdit;
    private EditText bankEdit;
    private EditText bankAccountEdit;
    private LinearLayout agreementLayout;
    private ImageView agreementCheck;
    private TextView agreementText;

    /**
     * Working copy of the record. It is loaded from the server, then overwritten from the screen
     * before every comparison and every submit.
     */
    private StoreInfo storeInfo = new StoreInfo();
    /**
     * JSON of the record as loaded, taken before any edit. Both exit paths and trySubmit compare
     * against it to tell whether anything changed.
     */
    private String savedInfoJson = "";
    /**
     * Radio choices as sent to the server. invoiceIs is "1" or "0", invoiceType is "1" for the
     * first type button and "0" for the second, and invoiceCycle is "1" to "3". A loaded value
     * replaces these defaults only when it is non-empty and not "0".
     */
    private String invoiceIs = "1";
    private String invoiceType = "0";
    private String invoiceCycle = "1";

    private final StoreInfoApi infoLoader = new StoreInfoApi();
    private final StoreInfoSaveApi invoiceSubmitter = new StoreInfoSaveApi();
    private ConfirmDialog noticeDialog;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_edit;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.invoice_title);
        titleBar.setNavigationOnClickListener(this::onBackClick);
        titleBar.setMenuRes(R.menu.menu_more);
        this.moreMenuItem = titleBar.getMenu().findItem(R.id.moreBtn);
        moreMenuItem.setTitle(R.string.cancel);
        moreMenuItem.setOnMenuItemClickListener(this::onMoreItemClick);
    }

    @Override
    protected void exInitView() {
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);

        invoiceIsGroup = (RadioGroup) findViewById(R.id.gr_invoice_is);
        invoiceIsGroup.setOnCheckedChangeListener(this);

        invoiceTypeGroup = (RadioGroup) findViewById(R.id.gr_invoice_type);
        invoiceTypeGroup.setOnCheckedChangeListener(this);

        invoiceCycleGroup = (RadioGroup) findViewById(R.id.gr_invoice_cycle);
        invoiceCycleGroup.setOnCheckedChangeListener(this);

        invoiceTitleLayout = (LinearLayout) findViewById(R.id.inv_invoice_title_l);
        invoiceTypeLayout = (RelativeLayout) findViewById(R.id.inv_invoice_type_rl);
        invoiceCycleLayout = (RelativeLayout) findViewById(R.id.inv_invoice_cycle_rl);
        invoiceTypeShow = (LinearLayout) findViewById(R.id.inv_invoice_type_show);

        invoiceTitleEdit = (EditText) findViewById(R.id.inv_invoice_title);
        tfnEdit = (EditText) findViewById(R.id.inv_tfn);
        tfnAddrEdit = (EditText) findViewById(R.id.inv_tfn_addr);
        tfnTelEdit = (EditText) findViewById(R.id.inv_tfn_tel);
        bankEdit = (EditText) findViewById(R.id.inv_bank);
        bankAccountEdit = (EditText) findViewById(R.id.inv_bank_account);

        agreementLayout = (LinearLayout) findViewById(R.id.ll_invoice_edit_agreement);
        agreementCheck = (ImageView) findViewById(R.id.iv_invoice_edit_agreement);
        agreementText = (TextView) findViewById(R.id.tv_invoice_edit_agreement);

        invoiceTitleEdit.setOnFocusChangeListener(this);
        tfnEdit.setOnFocusChangeListener(this);
        tfnAddrEdit.setOnFocusChangeListener(this);
        tfnTelEdit.setOnFocusChangeListener(this);
        bankEdit.setOnFocusChangeListener(this);
        bankAccountEdit.setOnFocusChangeListener(this);

        agreementCheck.setOnClickListener(this::onAgreementClick);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Every view must be found and given its listener before this call, because the load
        // callback checks radio buttons and so fires onCheckedChanged, which writes to these
        // views.
        loadInvoiceInfo();
        adjustMarginsForSmallScreen();
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);

        // The status bar is made transparent with light-mode icons only when the immersive setting
        // is on. The top padding added in exInitView keeps the title bar clear of it.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTransparentStatusBar(this);
            StatusBarHelper.setStatusBarLightMode(this, true);
        }
    }

    private void updateTypeHints(boolean isTypeTwo) {
        // Checking a button here fires onCheckedChanged when the selection changes. That sets
        // invoiceType ("0" for the second button, "1" for the first) and applies the same hints,
        // so the field follows the shown choice.
        if (isTypeTwo) {
            invoiceTypeGroup.check(R.id.gr_invoice_type02);
            tfnEdit.setHint(R.string.invoice_hint_code_2);
            tfnAddrEdit.setHint(R.string.invoice_hint_addr_2);
            tfnTelEdit.setHint(R.string.invoice_hint_phone_2);
            bankEdit.setHint(R.string.invoice_hint_bank_2);
            bankAccountEdit.setHint(R.string.invoice_hint_account_2);
        } else {
            invoiceTypeGroup.check(R.id.gr_invoice_type01);
            tfnEdit.setHint(R.string.invoice_hint_code);
            tfnAddrEdit.setHint(R.string.invoice_hint_addr);
            tfnTelEdit.setHint(R.string.invoice_hint_phone);
            bankEdit.setHint(R.string.invoice_hint_bank);
            bankAccountEdit.setHint(R.string.invoice_hint_account);
        }
    }

    private void adjustMarginsForSmallScreen() {
        // The screen width is converted to dp, and the margins are added when the width minus 24
        // is under 330. Example: a 360 dp screen gives 336 and keeps the layout as is, while a 320
        // dp screen gives 296 and gets the margins.
        int screenWidth = ConvertUtil.getInstance().pxToDp(this, DeviceUtil.getInstance().getScreenWidth());
        int setVal = 330;
        int value = 24;
        if (screenWidth - value < setVal) {
            setViewLeftMargin(R.id.gr_invoice_is02);
            setViewLeftMargin(R.id.gr_invoice_cycle02);
            setViewLeftMargin(R.id.gr_invoice_cycle01);
        }
    }

    private void onBackClick(View v) {
        confirmDiscard();
    }

    private boolean onMoreItemClick(MenuItem menuItem) {
        confirmExitWithSave();
        return true;
    }

    private void setViewLeftMargin(int viewId) {
        View view = findViewById(viewId);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A fixed 25 dp, converted to pixels for this display, is written into the view's existing
        // margin params.
        params.leftMargin = ConvertUtil.getInstance().dpToPxWithContext(this, 25.0F);
    }

    private void loadInvoiceInfo() {
        LoadingManager.getInstance().showLoadingSimple(this);
        this.infoLoader.loadStoreInfo(this, new CallbackAdapter<StoreInfo>() {
            @Override
            public void onFinish(int ecode) {
                super.onFinish(ecode);
                LoadingManager.getInstance().dismissLoading(InvoiceActivity.this);
            }

            @Override
            public void onError(int ecode, int status, String emsg) {
                super.onError(ecode, status, emsg);
                ToastUtils.showShortToastText(emsg);
            }

            @Override
            public void onSuccess(int code, StoreInfo data) {
                // decode runs before anything reads the record. The snapshot is taken after the
                // defaults below are chosen but before binding. It is built from the record
                // itself, not from the radio fields, so it holds the server's values.
                super.onSuccess(code, data);
                data.decode();
                InvoiceActivity.this.storeInfo = data;
                InvoiceActivity.this.infoLoader.applyStatus(storeInfo);

                // Example: invoice_is "" or "0" keeps the default "1". Likewise invoice_cycle "3"
                // makes invoiceCycle "3", while "0" leaves it at "1".
                if (!lib.core.utils.StringUtils.isEmpty(storeInfo.getInvoice_is()) && !"0".equals(storeInfo.getInvoice_is())) {
                    invoiceIs = storeInfo.getInvoice_is();
                }

                if (!lib.core.utils.StringUtils.isEmpty(storeInfo.getInvoice_type()) && !"0".equals(storeInfo.getInvoice_type())) {
                    invoiceType = storeInfo.getInvoice_type();
                }

                if (!lib.core.utils.StringUtils.isEmpty(storeInfo.getInvoice_cycle()) && !"0".equals(storeInfo.getInvoice_cycle())) {
                    invoiceCycle = storeInfo.getInvoice_cycle();
                }

                savedInfoJson = new Gson().toJson(storeInfo);
                bindStoreInfo(storeInfo);
            }
        });
    }

    private void bindStoreInfo(StoreInfo info) {
        // The menu item is hidden when the record's status is 1037 and shown for any other status.
        moreMenuItem.setVisible(1037 != info.getStatus());
        fillInputs(info);

        // "0" checks the second option, which hides the invoice sections through onCheckedChanged.
        // "1" restores type and cycle. Any other value leaves the layout's initial check.
        if ("0".equals(info.getInvoice_is())) {
            invoiceIsGroup.check(R.id.gr_invoice_is02);
        } else if ("1".equals(info.getInvoice_is())) {
            restoreTypeSelection(info);
        }

        List<String> modifyKeys = info.getModify_keys();
        if (!lib.core.utils.StringUtils.isEmptyList(modifyKeys)) {
            highlightModifiedFields(modifyKeys);
        }

        String agreement = info.ackInvoiceInfo;
        if (!lib.core.utils.StringUtils.isEmpty(agreement)) {
            agreementText.setText(agreement);
        }
    }

    private void fillInputs(StoreInfo info) {
        invoiceTitleEdit.setText(info.getInvoice_title());
        tfnEdit.setText(info.getTfn());
        tfnAddrEdit.setText(info.getTfn_addr());
        tfnTelEdit.setText(info.getTfn_tel());
        bankEdit.setText(info.getBank());
        bankAccountEdit.setText(info.getBank_account());
    }

    private void restoreTypeSelection(StoreInfo info) {
        invoiceIsGroup.check(R.id.gr_invoice_is01);
        invoiceTypeShow.setVisibility(View.VISIBLE);
        // Type "1" selects the first button. Anything else, including "0" or an empty value,
        // selects the second.
        updateTypeHints(!"1".equals(info.getInvoice_type()));

        // Cycle values outside "1" to "3" leave the cycle group as it was.
        if ("1".equals(info.getInvoice_cycle())) {
            invoiceCycleGroup.check(R.id.gr_invoice_cycle01);
        } else if ("2".equals(info.getInvoice_cycle())) {
            invoiceCycleGroup.check(R.id.gr_invoice_cycle02);
        } else if ("3".equals(info.getInvoice_cycle())) {
            invoiceCycleGroup.check(R.id.gr_invoice_cycle03);
        }
    }

    private void highlightModifiedFields(List<String> keys) {
        // Keys are server field names, each mapped to its marker view. The marker is shown for
        // each listed key. Unknown keys are skipped, and a repeated key just shows the same marker
        // again.
        Map<String, TextView> markMap = new HashMap<>();
        markMap.put("invoice_is", findViewById(R.id.inv_invoice_is_m));
        markMap.put("invoice_type", findViewById(R.id.inv_invoice_type_m));
        markMap.put("invoice_cycle", findViewById(R.id.inv_invoice_cycle_m));
        markMap.put("invoice_title", findViewById(R.id.inv_invoice_title_m));
        markMap.put("tfn", findViewById(R.id.inv_tfn_m));
        markMap.put("tfn_addr", findViewById(R.id.inv_tfn_addr_m));
        markMap.put("tfn_tel", findViewById(R.id.inv_tfn_tel_m));
        markMap.put("bank", findViewById(R.id.inv_bank_m));
        markMap.put("bank_account", findViewById(R.id.inv_bank_account_m));

        for (String key : keys) {
            TextView mark = markMap.get(key);
            if (mark != null) {
                mark.setVisibility(View.VISIBLE);
            }
        }
        markMap.clear();
    }

    /**
     * Handles the cancel menu item. With no change it goes straight to InvoiceInfoActivity.
     * Otherwise the dialog's "yes" sits in the negative slot and opens that screen, dropping the
     * edits. The "no" positive button gets no action here.
     */
    private void confirmExitWithSave() {
        collectInputs();
        // While the load has not succeeded the snapshot is empty, Gson parses it to null, and the
        // dialog is shown.
        StoreInfo saved = new Gson().fromJson(savedInfoJson, StoreInfo.class);
        if (saved != null && saved.compare(storeInfo, false)) {
            finish();
            startActivity(new Intent(this, InvoiceInfoActivity.class));
        } else {
            noticeDialog = new ConfirmDialog();
            noticeDialog.setMessageText(getString(R.string.invoice_notice_dlg_3_title));
            noticeDialog.setPositiveText(getString(R.string.no));
            noticeDialog.setShowNegativeButton(true);
            noticeDialog.setNegativeButton(getString(R.string.yes), this::openInvoiceInfo);
            noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
        }
    }

    private void openInvoiceInfo() {
        startActivity(new Intent(this, InvoiceInfoActivity.class));
        finish();
    }

    /**
     * Handles back and the navigation icon. With no change the screen just leaves. Otherwise
     * confirming runs the full validate-and-save path, and cancel gets no action here.
     */
    private void confirmDiscard() {
        collectInputs();
        StoreInfo saved = new Gson().fromJson(savedInfoJson, StoreInfo.class);
        if (saved != null && saved.compare(storeInfo, false)) {
            navigateBack();
        } else {
            noticeDialog = new ConfirmDialog();
            noticeDialog.setMessageText(getString(R.string.invoice_notice_dlg_2_title));
            noticeDialog.setShowNegativeButton(true);
            noticeDialog.setNegativeText(getString(R.string.cancel));
            noticeDialog.setPositiveButton(getString(R.string.confirm), this::trySubmit);
            noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
        }
    }

    /**
     * Copies the radio state and input text into storeInfo. When no invoice is wanted ("0"), type
     * and cycle become "0" and every text field is blanked. That way text left in the hidden
     * inputs never reaches the comparison.
     */
    private void collectInputs() {
        storeInfo.setInvoice_is(invoiceIs);
        storeInfo.setInvoice_type(invoiceType);
        storeInfo.setInvoice_cycle(invoiceCycle);
        storeInfo.setInvoice_title(String.valueOf(invoiceTitleEdit.getText()));
        storeInfo.setTfn(String.valueOf(tfnEdit.getText()));
        storeInfo.setTfn_addr(String.valueOf(tfnAddrEdit.getText()));
        storeInfo.setTfn_tel(String.valueOf(tfnTelEdit.getText()));
        storeInfo.setBank(String.valueOf(bankEdit.getText()));
        storeInfo.setBank_account(String.valueOf(bankAccountEdit.getText()));

        if ("0".equals(invoiceIs)) {
            storeInfo.setInvoice_type("0");
            storeInfo.setInvoice_cycle("0");
            storeInfo.setInvoice_title("");
            storeInfo.setTfn("");
            storeInfo.setTfn_addr("");
            storeInfo.setTfn_tel("");
            storeInfo.setBank("");
            storeInfo.setBank_account("");
        }
    }

    private void onAgreementClick(View v) {
        // A page-view event is sent, then the selected state is toggled. checkInvoiceError reads
        // that state as the agreement tick.
        TrackHelper.sendPageView("24", "150005");
        agreementCheck.setSelected(!agreementCheck.isSelected());
    }

    private void trySubmit() {
        // validateAndPrepare returns true when it has shown an error, so only a valid record goes
        // on. If the record's JSON matches the snapshot exactly, nothing is sent and the screen
        // leaves; otherwise it is saved.
        collectFields();
        if (!validateAndPrepare()) {
            if (StringUtils.equalsNullSafe(savedInfoJson, new Gson().toJson(storeInfo))) {
                navigateBack();
            } else {
                submitInvoice();
            }
        }
    }

    /**
     * Same copy as collectInputs but without the blanking. validateAndPrepare blanks the fields
     * for the "0" case.
     */
    private void collectFields() {
        storeInfo.setInvoice_is(invoiceIs);
        storeInfo.setInvoice_type(invoiceType);
        storeInfo.setInvoice_cycle(invoiceCycle);
        storeInfo.setInvoice_title(String.valueOf(invoiceTitleEdit.getText()));
        storeInfo.setTfn(String.valueOf(tfnEdit.getText()));
        storeInfo.setTfn_addr(String.valueOf(tfnAddrEdit.getText()));
        storeInfo.setTfn_tel(String.valueOf(tfnTelEdit.getText()));
        storeInfo.setBank(String.valueOf(bankEdit.getText()));
        storeInfo.setBank_account(String.valueOf(bankAccountEdit.getText()));
    }

    /**
     * Returns true when validation failed and a toast was shown, and false when the record may be
     * sent. For "0" it blanks the invoice fields and checks nothing. Values other than "0" and "1"
     * are not checked either.
     */
    private boolean validateAndPrepare() {
        String error = "";
        if ("0".equals(invoiceIs)) {
            storeInfo.setInvoice_type("0");
            storeInfo.setInvoice_cycle("0");
            storeInfo.setInvoice_title("");
            storeInfo.setTfn("");
            storeInfo.setTfn_addr("");
            storeInfo.setTfn_tel("");
            storeInfo.setBank("");
            storeInfo.setBank_account("");
        } else if ("1".equals(invoiceIs)) {
            error = checkInvoiceError();
        }

        if (!lib.core.utils.StringUtils.isEmpty(error)) {
            ToastUtils.showShortToastText(error);
            return true;
        }
        return false;
    }

    /**
     * Returns the first error message, or an empty string when all checks pass. The title is
     * always required. The tax and bank fields are required only for invoiceType "1", checked in
     * screen order, and the agreement tick is checked last. Example: type "0" with a title, an
     * empty tax code and the box ticked gives "". Type "1" with the same inputs gives the no-code
     * message.
     */
    private String checkInvoiceError() {
        if (lib.core.utils.StringUtils.isEmpty(storeInfo.getInvoice_title())) {
            return getString(R.string.invoice_error_no_name);
        }
        if ("1".equals(invoiceType)) {
            if (lib.core.utils.StringUtils.isEmpty(storeInfo.getTfn())) {
                return getString(R.string.invoice_error_no_code);
            }
            if (lib.core.utils.StringUtils.isEmpty(storeInfo.getTfn_addr())) {
                return getString(R.string.invoice_error_no_addr);
            }
            if (lib.core.utils.StringUtils.isEmpty(storeInfo.getTfn_tel())) {
                return getString(R.string.invoice_error_no_phone);
            }
            if (lib.core.utils.StringUtils.isEmpty(storeInfo.getBank())) {
                return getString(R.string.invoice_error_no_bank);
            }
            if (lib.core.utils.StringUtils.isEmpty(storeInfo.getBank_account())) {
                return getString(R.string.invoice_error_no_account);
            }
        }
        return !agreementCheck.isSelected() ? getString(R.string.toast_no_agreement_invoice) : "";
    }

    private void submitInvoice() {
        LoadingManager.getInstance().showLoadingSimple(this);
        // Going through JSON turns every field of the record into a request parameter under its
        // serialized name.
        ParamMap<String, Object> paramMap = parseInfoMap(new Gson().toJson(storeInfo));
        if (paramMap == null) {
            return;
        }
        // Picture fields and the agreement text are removed so that only the record's other fields
        // are sent. from=1 is added to every save made here.
        paramMap.remove("pic_out");
        paramMap.remove("small_pic_out");
        paramMap.remove("pic_in");
        paramMap.remove("small_pic_in");
        paramMap.remove("pic_license");
        paramMap.remove("small_pic_license");
        paramMap.remove("demo_pics");
        paramMap.remove("ackInvoiceInfo");
        paramMap.put("from", "1");
        this.invoiceSubmitter.saveStoreInfo(this, paramMap, new CallbackAdapter<String>() {
            @Override
            public void onFinish(int ecode) {
                super.onFinish(ecode);
                LoadingManager.getInstance().dismissLoading(InvoiceActivity.this);
            }

            @Override
            public void onError(int ecode, int status, String emsg) {
                super.onError(ecode, status, emsg);
                ToastUtils.showShortToastText(emsg);
            }

            @Override
            public void onSuccess(int code, String data) {
                super.onSuccess(code, data);
                // Only a response that parseRtResponse accepts shows the success dialog, and its
                // confirm button leaves the screen. Otherwise the screen stays open.
                if (InvoiceActivity.this.invoiceSubmitter.parseRtResponse(data) != null) {
                    noticeDialog = new ConfirmDialog();
                    noticeDialog.setMessageText(getString(R.string.invoice_notice_dlg_title));
                    noticeDialog.setContentText(getString(R.string.invoice_notice_dlg_content));
                    noticeDialog.setPositiveButton(getString(R.string.confirm), this::onNoticeConfirmed);
                    noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
                }
            }

            private void onNoticeConfirmed() {
                navigateBack();
            }
        });
    }

    /**
     * Returns null for an empty string. T is erased at runtime, so Gson reads values as it would
     * for Object: strings as String, numbers as Double and nested objects as maps.
     */
    public static <T> ParamMap<String, T> parseInfoMap(String json) {
        if (lib.core.utils.StringUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<ParamMap<String, T>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.gr_invoice_is01) {
            invoiceIs = "1";
            invoiceTypeLayout.setVisibility(View.VISIBLE);
            invoiceCycleLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            invoiceTypeShow.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            updateTypeHints(invoiceTypeGroup.getCheckedRadioButtonId() == R.id.gr_invoice_type02);
        } else if (checkedId == R.id.gr_invoice_is02) {
            invoiceIs = "0";
            invoiceTypeLayout.setVisibility(View.GONE);
            invoiceCycleLayout.setVisibility(View.GONE);
            invoiceTitleLayout.setVisibility(View.GONE);
            invoiceTypeShow.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.gr_invoice_type01) {
            // The first type button maps to "1", the one whose tax and bank fields
            // checkInvoiceError requires. The second maps to "0".
            invoiceType = "1";
            tfnEdit.setHint(R.string.invoice_hint_code);
            tfnAddrEdit.setHint(R.string.invoice_hint_addr);
            this.tfnTelEdit.setHint(R.string.invoice_hint_phone);
            bankEdit.setHint(R.string.invoice_hint_bank);
            bankAccountEdit.setHint(R.string.invoice_hint_account);
        } else if (checkedId == R.id.gr_invoice_type02) {
            invoiceType = "0";
            tfnEdit.setHint(R.string.invoice_hint_code_2);
            tfnAddrEdit.setHint(R.string.invoice_hint_addr_2);
            this.tfnTelEdit.setHint(R.string.invoice_hint_phone_2);
            bankEdit.setHint(R.string.invoice_hint_bank_2);
            bankAccountEdit.setHint(R.string.invoice_hint_account_2);
        } else if (checkedId == R.id.gr_invoice_cycle01) {
            invoiceCycle = "1";
        } else if (checkedId == R.id.gr_invoice_cycle02) {
            invoiceCycle = "2";
        } else if (checkedId == R.id.gr_invoice_cycle03) {
            invoiceCycle = "3";
        }
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            trySubmit();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All six inputs share this listener, which hands each focus change to the inherited
        // handleFocusChange.
        handleFocusChange(v, hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Any pending load or save is cancelled before the base class destroys the screen.
        infoLoader.cancelRequest();
        invoiceSubmitter.cancelRequest();
        super.onDestroy();
    }

}
