/*
 * Shows the store's information and, when the launch extra type is 2, lets the user edit and
 * submit it. Every mode-dependent method reads mode, so it must already hold the extra's value
 * when addEditButton and initViewsByMode run. loadStoreInfo fills storeInfo, keeps a Gson snapshot
 * of it in storeInfoJson and binds it to the views. The back, cancel and save paths first read the
 * fields back into storeInfo and compare it with a copy rebuilt from that snapshot, so no dialog
 * appears when nothing changed. Switching between read-only and edit mode finishes this screen and
 * starts a new instance with the other type.
 */
package com.fn.b2b.main.center.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.center.StoreInfoApi;
import app.center.StoreInfoSaveApi;
import collection.ParamMap;
import app.common.ImageCacheCleaner;
import app.common.UrlUtils;
import app.widget.ConfirmDialog;
import app.cache.CallbackAdapter;
import app.purchase.request.SupCategoryLoader;
import app.merchant.MerchantTypePopup;
import popup.BasePopupWindow;
import com.google.gson.reflect.TypeToken;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.view.StorePictureView;
import com.fn.b2b.main.common.bean.StoreInfo;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;
import com.fn.b2b.widget.view.ImageAddViewGroupNew;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

/**
 * 【店铺信息】
 * <p>
 * type 为 1 时只读展示，为 2 时可编辑并提交。
 */
public class StoreActivity extends CenterBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * 1 is read-only and 2 is editable. Any other value takes neither branch in the mode checks
     * below.
     */
    private int mode;
    private TextView editButton;
    private EditText stationHolderView;
    private EditText licenseCodeView;
    private TextView stationTypeNameView;
    private ImageAddViewGroupNew picAddGroup;
    private LinearLayout stationNameLayout;
    /**
     * Picture URLs as loaded, saved by showPictures in edit mode only. submitChanges drops each
     * picture parameter whose current URL still equals its value here.
     */
    private String originalPicOut, originalPicIn, originalPicLicense;
    private StoreInfoApi storePresenter = new StoreInfoApi();
    /**
     * Working copy. loadStoreInfo replaces it with the server result, and the read methods below
     * then overwrite its fields with what the views hold.
     */
    private StoreInfo storeInfo = new StoreInfo();
    private TextView stationNameView;
    private LinearLayout stationTypeLayout;
    private TextView scaleNameView;
    private ConfirmDialog noticeDialog;
    private StoreInfoSaveApi submitPresenter;

    private TextView updateView;
    private SupCategoryLoader submitHelper;
    /**
     * Each comparison builds a fresh StoreInfo from this string, so edits to storeInfo never reach
     * the baseline.
     */
    private String storeInfoJson = "";
    /**
     * Demo picture URLs indexed by the position that picAddGroup reports to onPictureClick. Order
     * is out, in, license.
     */
    private String[] picUrls = new String[3];

    /**
     * Called by the title-bar button in edit mode. If nothing changed, it goes straight back to a
     * read-only screen. Otherwise it asks first, and only the negative button (labelled store_yes)
     * discards and reopens; the positive button gets no listener here.
     */
    private void confirmExit() {
        readEditableFields();
        StoreInfo oldStore = new Gson().fromJson(storeInfoJson, StoreInfo.class);
        // The Boolean.TRUE flag is also what confirmSave passes in edit mode, so both paths judge
        // a change the same way.
        if (oldStore != null && oldStore.compare(storeInfo, Boolean.TRUE)) {
            this.finish();
            startActivityWithType(1);
        } else {
            noticeDialog = new ConfirmDialog();
            noticeDialog.setMessageText(getString(R.string.store_cancel));
            noticeDialog.setPositiveText(getString(R.string.store_no));
            noticeDialog.setShowNegativeButton(true);
            noticeDialog.setNegativeButton(getString(R.string.store_yes), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                    StoreActivity.this.finish();
                    startActivityWithType(1);
                }
            });
            noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
        }
    }

    /**
     * Runs for the back key and for the navigation icon in edit mode. Edit mode compares with flag
     * TRUE, any other mode with FALSE. A match leaves without a prompt. A snapshot that can't be
     * parsed always leads to the save dialog, whose OK runs validateAndSubmit.
     */
    private void confirmSave() {
        readEditableFields();
        StoreInfo oldStore = new Gson().fromJson(storeInfoJson, StoreInfo.class);

        if (oldStore != null) {
            // 编辑模式下判断是否有修改
            if (mode == 2) {
                if (oldStore.compare(storeInfo, Boolean.TRUE)) {
                    navigateBack();
                    return;
                }
            } else if (oldStore.compare(storeInfo, Boolean.FALSE)) {
                navigateBack();
                return;
            }
        }

        noticeDialog = new ConfirmDialog();
        noticeDialog.setMessageText(getString(R.string.store_do_save));
        noticeDialog.setShowNegativeButton(true);
        noticeDialog.setNegativeText(getString(R.string.cancel));
        noticeDialog.setPositiveButton(getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                validateAndSubmit();
            }
        });
        noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
    }

    /**
     * Round-trips an object through JSON to get a flat key/value map. An empty source returns
     * null, which submitChanges treats as a reason to stop.
     */
    public static <T> ParamMap<String, T> parseParams(String src) {
        ParamMap<String, T> params = null;
        if (!StringUtils.isEmpty(src)) {
            params = new Gson().fromJson(src, new TypeToken<ParamMap<String, T>>() {
            }.getType());
        }
        return params;
    }

    /**
     * index is 1-based. validateAndSubmit treats 0 as "no scale chosen".
     */
    private void setBusinessScale(int index, String scaleName) {
        scaleNameView.setText(scaleName);
        storeInfo.setBusinessScale(index);
    }

    /**
     * A 44 dp wide text button pinned to the right of the title bar. It stays GONE until
     * bindStoreInfo decides, from the loaded status, whether to show it.
     */
    private void addEditButton(TitleBar titleBar) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ConvertUtil.getInstance().dpToPxWithContext(this, 44.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        editButton = new TextView(this);
        TypedValue outValue = new TypedValue();
        // Passing true resolves theme references, so resourceId names the drawable behind
        // controlBackground.
        getTheme().resolveAttribute(R.attr.controlBackground, outValue, true);
        editButton.setBackgroundResource(outValue.resourceId);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        editButton.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        editButton.setGravity(Gravity.CENTER);
        editButton.setText(mode == 1 ? R.string.edit : R.string.cancel);
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(this::onEditButtonClick);
        titleBar.addView(editButton, params);
    }

    /**
     * Read-only mode shows a StorePictureView whose keys are the localized picture labels, and
     * tapping opens the full picture. Edit mode shows picAddGroup with the current URLs plus demo
     * thumbnails, and remembers the current URLs as the originals.
     */
    private void showPictures(StoreInfo storeInfo) {
        StorePictureView pictureView = findViewById(R.id.spv_picture_view);

        if (mode == 1) {
            picAddGroup.setVisibility(View.GONE);
            pictureView.setVisibility(View.VISIBLE);
            ParamMap<String, String> picsMap = new ParamMap<>();
            picsMap.put(getString(R.string.store_pic_out), storeInfo.getPic_out());
            picsMap.put(getString(R.string.store_pic_in), storeInfo.getPic_in());
            picsMap.put(getString(R.string.store_pic_license), storeInfo.getPic_license());
            pictureView.setPictureClickListener(new StorePictureView.PictureClickListener() {
                @Override
                protected void onPictureClick(String pictureName, String picturePath) {
                    openPicture(picturePath);
                }
            });
            pictureView.setPictures(picsMap);
        } else if (mode == 2) {
            picAddGroup.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.GONE);
            originalPicOut = storeInfo.getPic_out();
            originalPicIn = storeInfo.getPic_in();
            originalPicLicense = storeInfo.getPic_license();
            // Both arrays use the order out, in, license, which readEditableFields and
            // validateAndSubmit rely on when reading getImageURL back by index.
            picAddGroup.setImageUrls(new String[]{originalPicOut, originalPicIn, originalPicLicense},
                    new String[]{
                            storeInfo.demo_pics.small_pic_out,
                            storeInfo.demo_pics.small_pic_in,
                            storeInfo.demo_pics.small_pic_license
                    });
        }
    }

    /**
     * In read-only mode the text fields can't take focus and submit and update are hidden. Only
     * edit mode wires the click and focus listeners and creates submitPresenter and submitHelper,
     * which is why onDestroy null-checks those two.
     */
    private void initViewsByMode() {
        View submit = findViewById(R.id.btn_submit);

        if (mode == 1) {
            stationTypeNameView.setHint("");
            stationNameView.setFocusable(false);
            stationNameView.setFocusableInTouchMode(false);
            stationNameView.setHint("");
            stationHolderView.setFocusable(false);
            stationHolderView.setFocusableInTouchMode(false);
            stationHolderView.setHint("");
            licenseCodeView.setFocusable(false);
            licenseCodeView.setFocusableInTouchMode(false);
            licenseCodeView.setHint("");
            submit.setVisibility(View.GONE);
            updateView.setVisibility(View.GONE);
        } else if (mode == 2) {
            stationTypeNameView.setOnClickListener(this);
            scaleNameView.setOnClickListener(this);
            stationNameView.setOnFocusChangeListener(this);
            stationHolderView.setOnFocusChangeListener(this);
            licenseCodeView.setOnFocusChangeListener(this);
            picAddGroup.setVisibility(View.VISIBLE);
            picAddGroup.setActivity(this);
            submit.setOnClickListener(this);
            submit.setVisibility(View.VISIBLE);
            updateView.setVisibility(View.VISIBLE);
            submitPresenter = new StoreInfoSaveApi();
            submitHelper = new SupCategoryLoader();
        }
    }

    /**
     * In read-only mode the navigation icon leaves at once. In edit mode it goes through the
     * change check.
     */
    private void onNavigationClick(View v) {
        if (mode == 1) {
            navigateBack();
        } else if (mode == 2) {
            confirmSave();
        }
    }

    /**
     * Only positions below picUrls.length open a picture, so a tap beyond the loaded demo list is
     * ignored.
     */
    private void onPictureClick(int position) {
        if (!StringUtils.isEmptyArray(picUrls) && position < picUrls.length) {
            String detailPicUrl = picUrls[position];
            openPicture(detailPicUrl);
        }
    }

    /**
     * In read-only mode this button reopens the screen in edit mode. In edit mode it acts as
     * cancel.
     */
    private void onEditButtonClick(View view) {
        if (mode == 1) {
            this.finish();
            startActivityWithType(2);
        } else if (mode == 2) {
            confirmExit();
        }
    }

    /**
     * The list position is zero-based but the stored scale is not. Tapping the first option stores
     * 1 and shows scale[0].
     */
    private void onScaleSelected(final String[] scale, DialogInterface dialog, int position) {
        setBusinessScale(position + 1, scale[position]);
        dialog.dismiss();
    }

    /**
     * record is the map the type popup returns. The three layout tags copy bindStoreInfo's layout:
     * supId, id and thirdId. Reopening the picker therefore preselects this choice, and
     * readFieldsIntoInfo reads thirdId back as station_type.
     */
    private void onStationTypeSelected(Object record) {
        if (record != null) {
            Map result = (Map) record;
            String name = (String) result.get("text");
            String stationType = (String) result.get("id");
            String stationTypePath = (String) result.get("thirdId");
            stationTypeNameView.setText(name);
            stationTypeNameView.setTag(stationTypePath);

            stationTypeLayout.setTag(R.id.tag_first, result.get("supId"));
            stationTypeLayout.setTag(R.id.tag_second, stationType);
            stationTypeLayout.setTag(R.id.tag_third, stationTypePath);
        }
    }

    /**
     * Callers finish this instance first, so switching modes swaps the screen instead of stacking
     * a second copy.
     */
    private void startActivityWithType(int nStateDefault) {
        Intent i = new Intent(this, StoreActivity.class);
        i.putExtra("type", nStateDefault);
        startActivity(i);
    }

    /**
     * Called only after validation has filled storeInfo. An unchanged store (flag FALSE) just
     * leaves. Otherwise storeInfo is flattened to parameters, pictures the user didn't replace are
     * removed, and from=2 is added before posting.
     */
    private void submitChanges() {
        StoreInfo oldStore = new Gson().fromJson(storeInfoJson, StoreInfo.class);

        if (oldStore != null && oldStore.compare(storeInfo, Boolean.FALSE)) {
            navigateBack();
        } else {
            ParamMap params = parseParams(new Gson().toJson(storeInfo));
            if (params == null) return;

            // 去除未修改了的图片
            if (storeInfo.getPic_out() != null && storeInfo.getPic_out().equals(originalPicOut)) {
                params.remove("pic_out");
            }

            if (storeInfo.getPic_in() != null && storeInfo.getPic_in().equals(originalPicIn)) {
                params.remove("pic_in");
            }

            if (storeInfo.getPic_license() != null && storeInfo.getPic_license().equals(originalPicLicense)) {
                params.remove("pic_license");
            }
            params.put("from", "2");
            postStoreInfo(params);
        }
    }

    /**
     * The loading indicator is dismissed in onFinish and not in the success or error handlers. The
     * success dialog appears only when parseRtResponse returns non-null, and its OK leaves the
     * screen.
     */
    private void postStoreInfo(ParamMap<String, Object> params) {
        LoadingManager.getInstance().showLoadingSimple(this);
        submitPresenter.saveStoreInfo(this, params, new CallbackAdapter<String>() {
            @Override
            public void onFinish(int requestTag) {
                super.onFinish(requestTag);
                LoadingManager.getInstance().dismissLoading(StoreActivity.this);
            }

            @Override
            public void onSuccess(int requestTag, String response) {
                super.onSuccess(requestTag, response);
                if (submitPresenter.parseRtResponse(response) == null) {
                    return;
                }

                noticeDialog = new ConfirmDialog();
                noticeDialog.setMessageText(getString(R.string.store_tips));
                noticeDialog.setContentText(getString(R.string.store_waiting_pass));
                noticeDialog.setPositiveButton(getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        navigateBack();
                    }
                });
                noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
            }

            @Override
            public void onError(int errorTag, int requestTag, String errorInfo) {
                super.onError(errorTag, requestTag, errorInfo);
            }
        });
    }

    /**
     * The viewer takes a list, so a single URL is wrapped and opened at index 0.
     */
    private void openPicture(String detailPicsUrl) {
        ArrayList<String> pictures = new ArrayList<>(1);
        pictures.add(detailPicsUrl);
        Intent intent = new Intent(this, GoodPicsViewActivity.class);
        intent.putStringArrayListExtra("pics", pictures);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * The popup gets the three current type tags. String.valueOf turns an unset tag into the text
     * "null". The soft keyboard is hidden before the popup shows. Exceptions are only printed, so
     * a failure leaves the screen unchanged.
     */
    private void openStationTypePicker() {
        try {
            MerchantTypePopup merchantTypePopup = new MerchantTypePopup(
                    this,
                    BasePopupWindow.getParentView(this),
                    String.valueOf(stationTypeLayout.getTag(R.id.tag_first)),
                    String.valueOf(stationTypeLayout.getTag(R.id.tag_second)),
                    String.valueOf(stationTypeLayout.getTag(R.id.tag_third))
            );
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            merchantTypePopup.showWithCallback(record -> onStationTypeSelected(record));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters on success. decode and applyStatus run before the snapshot is taken, so later
     * comparisons use the same processed form. storeInfo and picUrls are set before bindStoreInfo
     * reads them.
     */
    private void loadStoreInfo() {
        LoadingManager.getInstance().showLoadingSimple(this);
        storePresenter.loadStoreInfo(this, new CallbackAdapter<StoreInfo>() {
            @Override
            public void onFinish(int requestTag) {
                super.onFinish(requestTag);
                LoadingManager.getInstance().dismissLoading(StoreActivity.this);
            }

            @Override
            public void onSuccess(int requestTag, StoreInfo info) {
                super.onSuccess(requestTag, info);
                info.decode();
                storePresenter.applyStatus(info);
                storeInfo = info;
                storeInfoJson = new Gson().toJson(storeInfo);
                // Needs demo_pics to be present in the response.
                picUrls = new String[]{
                        info.demo_pics.pic_out,
                        info.demo_pics.pic_in,
                        info.demo_pics.pic_license,
                };
                bindStoreInfo(storeInfo);
            }

            @Override
            public void onError(int errorTag, int requestTag, String errorInfo) {
                super.onError(errorTag, requestTag, errorInfo);
            }
        });
    }

    /**
     * Used before validation. Unlike readEditableFields it writes station_holder and takes
     * station_type from the third layout tag, and it does not touch the pictures.
     */
    private void readFieldsIntoInfo() {
        storeInfo.setStation_name(String.valueOf(stationNameView.getText()));
        storeInfo.setStation_type_name(String.valueOf(stationTypeNameView.getText()));
        storeInfo.setStation_type(String.valueOf(stationTypeLayout.getTag(R.id.tag_third)));
        storeInfo.setStation_holder(String.valueOf(stationHolderView.getText()));
        storeInfo.setLicense_code(String.valueOf(licenseCodeView.getText()));
    }

    /**
     * Used before the change comparisons. The holder text goes into station_holder_secret, and the
     * pictures are copied only when picAddGroup returns a non-null array of at least three
     * entries.
     */
    private void readEditableFields() {
        storeInfo.setStation_type_name(String.valueOf(stationTypeNameView.getText()));
        storeInfo.setStation_holder_secret(String.valueOf(stationHolderView.getText()));
        storeInfo.setLicense_code(String.valueOf(licenseCodeView.getText()));
        storeInfo.setStation_name(String.valueOf(stationNameView.getText()));

        String[] URL = picAddGroup.getImageURL();
        if (URL != null) {
            storeInfo.setPic_out(URL[0]);
            storeInfo.setPic_in(URL[1]);
            storeInfo.setPic_license(URL[2]);
        }
    }

    /**
     * 根据返回的 modify keys 显示各字段的修改标志
     */
    public void showModifiedFields(List<String> editableKeys) {
        // 各个编辑修改的标志
        TextView si_station_type_modif = findViewById(R.id.si_station_type_name_m);
        // Markers are only ever made visible here. Nothing hides one again, and none appears when
        // the list is empty or null.
        TextView si_station_scale_modif = findViewById(R.id.si_station_scale_name_m);
        TextView si_station_name_modif = findViewById(R.id.si_station_name_m);
        TextView si_station_holder_modif = findViewById(R.id.si_station_holder_m);
        TextView si_license_code_modif = findViewById(R.id.si_license_code_m);
        TextView pic_license_in_out_modif = findViewById(R.id.pic_license_in_out);

        // 没有可修改字段时直接返回
        if (StringUtils.isEmptyList(editableKeys)) return;

        // 根据返回的 editableKeys 决定哪些字段显示修改标志
        if (editableKeys.contains("station_type")) si_station_type_modif.setVisibility(View.VISIBLE);
        if (editableKeys.contains("businessScale")) si_station_scale_modif.setVisibility(View.VISIBLE);
        if (editableKeys.contains("station_name")) si_station_name_modif.setVisibility(View.VISIBLE);
        if (editableKeys.contains("station_holder")) si_station_holder_modif.setVisibility(View.VISIBLE);
        if (editableKeys.contains("license_code")) si_license_code_modif.setVisibility(View.VISIBLE);

        // One shared marker covers all three pictures, so any one of the three keys shows it.
        if (editableKeys.contains("pic_license") || editableKeys.contains("pic_in") || editableKeys.contains("pic_out")) {
            pic_license_in_out_modif.setVisibility(View.VISIBLE);
        }
    }

    public void bindStoreInfo(StoreInfo info) {
        // 状态为 1037 时，右上角不显示修改按钮
        if (1037 == info.getStatus()) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }

        stationNameView.setText(info.getStation_name());
        stationTypeNameView.setText(info.getStation_type_name());

        String stationTypePid = info.getStation_type_pid();
        // The three tags are the same preselection triple that onStationTypeSelected writes and
        // openStationTypePicker reads. A missing station_type becomes an empty string.
        stationTypeLayout.setTag(R.id.tag_first, stationTypePid);
        stationTypeLayout.setTag(R.id.tag_second, UrlUtils.extractPath(info.getStation_type_path()));
        stationTypeLayout.setTag(R.id.tag_third, (!StringUtils.isEmpty(info.getStation_type()) ? info.getStation_type() : ""));

        if (mode == 1) {
            // Read-only mode shows the secret holder value and a default hint when there is no
            // scale name. Edit mode shows the plain holder value.
            stationHolderView.setText(info.getStation_holder_secret());
            if (StringUtils.isEmpty(info.getBusinessScaleName())) {
                scaleNameView.setText(getString(R.string.store_default_hint));
            } else {
                scaleNameView.setText(info.getBusinessScaleName());
            }
        } else {
            scaleNameView.setText(info.getBusinessScaleName());
            stationHolderView.setText(info.getStation_holder());
        }
        licenseCodeView.setText(info.getLicense_code());

        showPictures(info);

        // 只有在 Key 存在时才显示“标识修改”的小字
        showModifiedFields(info.getModify_keys());
    }

    /**
     * Only the first empty field in the order name, type, scale, holder, license sets the message.
     * When validateImages passes, a null URL array replaces that message with store_no_pic, and
     * any message is shown as a toast instead of submitting. When validateImages fails, this
     * method neither toasts nor submits.
     */
    public void validateAndSubmit() {
        readFieldsIntoInfo();

        String msg = "";
        boolean result = false;

        if (StringUtils.isEmpty(storeInfo.getStation_name())) {
            msg = getString(R.string.store_no_name);
            result = true;
        } else if (StringUtils.isEmpty(storeInfo.getStation_type_name())) {
            msg = getString(R.string.store_no_type);
            result = true;
        } else if (storeInfo.getBusinessScale() == 0) {
            msg = getString(R.string.store_no_scale);
            result = true;
        } else if (StringUtils.isEmpty(storeInfo.getStation_holder())) {
            msg = getString(R.string.store_no_holder);
            result = true;
        } else if (StringUtils.isEmpty(storeInfo.getLicense_code())) {
            msg = getString(R.string.store_no_license);
            result = true;
        }

        final String[] URL = picAddGroup.getImageURL();
        if (picAddGroup.validateImages()) {
            if (URL == null) {
                msg = getString(R.string.store_no_pic);
                result = true;
            } else {
                // The pictures are written before submitChanges so that its comparison and
                // parameters include them.
                storeInfo.setPic_out(URL[0]);
                storeInfo.setPic_in(URL[1]);
                storeInfo.setPic_license(URL[2]);
            }

            if (result) {
                ToastUtils.showShortToastText(msg);
                return;
            } else {
                submitChanges();
            }
        }
    }

    @Override
    protected void exInitData() {
        loadStoreInfo();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_store;
    }

    @Override
    protected void exInitToolbar(TitleBar mTitleBar) {
        super.exInitToolbar(mTitleBar);
        mTitleBar.setVisibility(View.VISIBLE);
        // A missing extra defaults to read-only mode.
        mode = getIntent().getIntExtra("type", 1);
        mTitleBar.setNavigationOnClickListener(this::onNavigationClick);
        mTitleBar.setTitle(R.string.store_title);
        addEditButton(mTitleBar);
    }

    @Override
    protected void exInitView() {
        stationTypeNameView = findViewById(R.id.si_station_type_name);
        stationTypeLayout = findViewById(R.id.si_station_type_name_l);
        scaleNameView = findViewById(R.id.si_station_scale_name);
        stationNameView = findViewById(R.id.si_station_name);
        stationNameLayout = findViewById(R.id.ll_station_name);
        stationHolderView = findViewById(R.id.si_station_holder);
        licenseCodeView = findViewById(R.id.si_license_code);
        updateView = findViewById(R.id.update_tv);
        picAddGroup = findViewById(R.id.image_add_view_group);
        picAddGroup.setCallBack(this::onPictureClick);
        initViewsByMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture picker's results are passed on to picAddGroup, which takes care of them.
        picAddGroup.handlePickResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same change check as the navigation icon in both modes.
        confirmSave();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            validateAndSubmit();
        } else if (id == R.id.si_station_type_name) {
            // 经营类型
            if (!StringUtils.isNull(storeInfo)) {
                // The type picker opens only when the server's canEditStationType is 1 and the
                // click throttle allows it.
                if (!StringUtils.isNullNumber(storeInfo.canEditStationType) && storeInfo.canEditStationType == 1) {
                    if (StringUtils.isClickAllowed()) {
                        openStationTypePicker();
                    }
                }
            }

        } else if (id == R.id.si_station_scale_name) {
            if (StringUtils.isClickAllowed()) {
                final String[] scale = getResources().getStringArray(R.array.store_scale_option);
                // The choices come from the store_scale_option array, and the cancel button has no
                // listener.
                new AlertDialog.Builder(StoreActivity.this)
                        .setTitle(getString(R.string.store_scale_hint))
                        .setItems(scale, (dialog, position) -> onScaleSelected(scale, dialog, position))
                        .setNegativeButton(getString(R.string.dialog_btn_cancel), null).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // storePresenter is created with the field, so it has no null check. The other two exist
        // only in edit mode.
        storePresenter.cancelRequest();
        storePresenter = null;

        if (submitPresenter != null) {
            submitPresenter.cancelRequest();
        }

        submitPresenter = null;
        if (submitHelper != null) {
            submitHelper.cancel();
        }

        submitHelper = null;
        ImageCacheCleaner.getInstance().flushPendingDeletes();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Lets the base class move the caret to the end of each editable field when it gains
        // focus.
        handleFocusChange(view, hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is tracked on each resume, but only in read-only mode.
        if (mode == 1) {
            Track track = Track.obtain();
            track.setTrackType("1")
                    .setPageId("23")
                    .setPageCol("103024");
            TrackManager.sendTrack(track);
        }
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        // The window background is reapplied each time a theme is set.
        getWindow().setBackgroundDrawableResource(R.color.background);
    }
}
