/*
 * Lets a user report a price seen elsewhere for a product: the price, its source, a phone number
 * and images uploaded through a grid limited to 3. Text changes and grid changes both run
 * updateSubmitState, which enables the button only when all three fields have text and the grid
 * adapter counts at least 2 entries. Submitting disables the button and asks the grid to upload;
 * if uploads are still running, the grid later reports "1" through uploadCallback and sendFeedback
 * runs then, otherwise it runs at once. exInitData prefills the phone number from the server, and
 * onDestroy cancels requests and flushes queued image cache deletes.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.widget.view.ImageUploadGridView;

import app.cache.CallbackAdapter;

import collection.ParamMap;

import app.common.GlideUtil;
import app.common.ImageCacheCleaner;
import app.common.ValueCallback;

import app.purchase.request.FeedbackLoader;

import java.util.Map;

import lib.component.edittext.ClearEditText;
import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.tracking.TrackManager;

public class PriceFeedbackActivity extends FNBaseActivity implements View.OnClickListener {

    private EditText priceInput;
    private EditText sourceInput;
    private ClearEditText telInput;
    private Button submitButton;
    private ImageUploadGridView imageGrid;

    /**
     * Loads the default phone number and sends the feedback; cancelled in onDestroy.
     */
    private FeedbackLoader feedbackApi;
    private ItemInfoBean itemInfo;

    private ValueCallback uploadCallback;
    /**
     * One watcher serves all three text fields.
     */
    private TextWatcher inputWatcher;

    public PriceFeedbackActivity() {
        this.feedbackApi = new FeedbackLoader();
        // The upload grid reports null when its images change, which re-checks the button. "1"
        // sends the feedback. "2" calls dismissLoading and enables the button again.
        this.uploadCallback = new ValueCallback() {
            @Override
            public void onValue(Object obj) {
                if (obj == null) {
                    updateSubmitState();
                } else if (obj instanceof String) {
                    String str = (String) obj;
                    if ("1".equals(str)) {
                        sendFeedback();
                    } else if ("2".equals(str)) {
                        LoadingManager.getInstance().dismissLoading(PriceFeedbackActivity.this);
                        submitButton.setEnabled(true);
                    }
                }
            }
        };
        this.inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The CharSequence passed in is the field's own Editable, so comparing references
                // tells whether the price field changed.
                if (charSequence == priceInput.getText()) {
                    limitPriceInput(charSequence);
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }


    /**
     * setEnabled is called only when the state actually changes; a grid count of 1 still counts as
     * no image.
     */
    private void updateSubmitState() {
        if (priceInput.getText().length() > 0 && sourceInput.getText().length() > 0
                && telInput.getText().length() > 0 && imageGrid.getAdapter().getCount() > 1) {
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
        } else if (submitButton.isEnabled()) {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Three rules are applied in turn. More than two decimals are cut to two with a toast, e.g.
     * "12.345" has 6 - 1 - 2 = 3 decimals and becomes "12.34". A leading dot gets a zero, so ".5"
     * becomes "0.5". A leading zero not followed by a dot is cut to "0", so "05" becomes "0". Each
     * setText runs the watcher again, so the rules are checked once more on the new text.
     */
    private void limitPriceInput(CharSequence text) {
        int decimalCount = text.length() - 1 - text.toString().indexOf('.');
        if (text.toString().contains(".") && decimalCount > 2) {
            text = text.toString().subSequence(0, text.toString().indexOf('.') + 2 + 1);
            priceInput.setText(text);
            priceInput.setSelection(text.length());
            ToastUtils.showShortToastResource(R.string.price_feedback_limit);
        }
        if (text.toString().trim().startsWith(".")) {
            text = "0" + text;
            priceInput.setText(text);
            priceInput.setSelection(text.length());
        }
        if (text.toString().startsWith("0") && text.toString().trim().length() > 1 && !".".equals(text.toString().substring(1, 2))) {
            priceInput.setText(text.subSequence(0, 1));
            priceInput.setSelection(1);
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void submitFeedback() {
        String priceText = priceInput.getText().toString();
        String sourceText = sourceInput.getText().toString();
        String phoneText = telInput.getText().toString();
        // Repeats the checks of updateSubmitState, so nothing is sent if the button was enabled
        // with stale input.
        if (StringUtils.isEmpty(priceText) || StringUtils.isEmpty(sourceText) || StringUtils.isEmpty(phoneText)
                || imageGrid.getAdapter().getCount() <= 1) {
            return;
        }
        // The button stays disabled until a result, an error, a "2" from the grid or an empty URL
        // list enables it again.
        submitButton.setEnabled(false);
        imageGrid.uploadAll();
        if (imageGrid.isUploading()) {
            return;
        }
        sendFeedback();
    }

    /**
     * Sends only once the grid has network URLs for the images; with none, the loading is hidden
     * and the button enabled again without a request. A result closes the screen and toasts the
     * server message, while an error only enables the button again.
     */
    private void sendFeedback() {
        LoadingManager.getInstance().showLoadingSimple(this);
        if (!imageGrid.getImageNetUrls().isEmpty()) {
            ParamMap<String, Object> paramMap = new ParamMap<>();
            paramMap.put("item_no", itemInfo.item_no);
            paramMap.put("feedback_price", priceInput.getText().toString());
            paramMap.put("feedback_source", sourceInput.getText().toString());
            paramMap.put("tel", telInput.getText().toString());
            paramMap.put("imgs", imageGrid.getImageNetUrls());
            feedbackApi.sendExpensiveFeedback(this, paramMap, new CallbackAdapter<Object>() {
                @Override
                public void onResult(int requestCode, String msg, Object obj) {
                    super.onResult(requestCode, msg, obj);
                    submitButton.setEnabled(true);
                    finish();
                    ToastUtils.showShortToastText(msg);
                }

                @Override
                public void onError(int requestCode, int code, String msg) {
                    super.onError(requestCode, code, msg);
                    submitButton.setEnabled(true);
                }

                @Override
                public void onFinish(int requestCode) {
                    super.onFinish(requestCode);
                    LoadingManager.getInstance().dismissLoading(PriceFeedbackActivity.this);
                }

            });
            return;
        }
        LoadingManager.getInstance().dismissLoading(this);
        submitButton.setEnabled(true);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // Read from the activity's own intent; without the extra, itemInfo stays null, so no data
        // is loaded and the product header stays empty.
        itemInfo = (ItemInfoBean) getIntent().getSerializableExtra("itemInfoBean");
    }

    @Override
    protected void exInitData() {
        if (itemInfo == null) {
            return;
        }
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("item_no", itemInfo.item_no);
        LoadingManager.getInstance().showLoadingSimple(this);
        feedbackApi.loadArriveNoticeInfo(this, paramMap, new CallbackAdapter<Map>() {
            @Override
            public void onSuccess(int requestCode, Map map) {
                super.onSuccess(requestCode, map);
                // The phone field is filled only when the response has a default_tel.
                if (map != null && map.get("default_tel") != null) {
                    telInput.setText(map.get("default_tel").toString());
                }
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismissLoading(PriceFeedbackActivity.this);
            }

            @Override
            public void onError(int requestCode, int code, String msg) {
                super.onError(requestCode, code, msg);
            }

        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_price_feedback;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setNavigationOnClickListener(view -> {
            onNavigationClick(view);
        });
        titleBar.setTitle(getString(R.string.price_feedback_title));
    }

    @Override
    protected void exInitView() {
        ImageView itemImgView = (ImageView) findViewById(R.id.iv_good_pic);
        TextView itemNameView = (TextView) findViewById(R.id.tv_good_name);
        TextView specView = (TextView) findViewById(R.id.tv_good_spec);
        PriceView priceView = (PriceView) findViewById(R.id.widget_good_price);
        priceInput = (EditText) findViewById(R.id.edt_price);
        priceInput.addTextChangedListener(inputWatcher);
        sourceInput = (EditText) findViewById(R.id.edt_source);
        sourceInput.addTextChangedListener(inputWatcher);
        telInput = (ClearEditText) findViewById(R.id.edt_telephone);
        telInput.addTextChangedListener(inputWatcher);
        submitButton = (Button) findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(this);
        imageGrid = (ImageUploadGridView) findViewById(R.id.gridview);
        // The grid reports its changes to uploadCallback, which the overview describes.
        imageGrid.setLimitAndListener(3, uploadCallback);
        if (itemInfo != null) {
            // Only the first image of the product is shown.
            if (itemInfo.imgurl != null && !itemInfo.imgurl.isEmpty()) {
                GlideUtil.displayImagePlaceholder(this, itemInfo.imgurl.get(0), itemImgView, R.drawable.bg_gray_corner_6);
            }
            itemNameView.setText(itemInfo.gname);
            specView.setText(itemInfo.spec);
            priceView.setPrice(String.valueOf(itemInfo.price));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid receives every result, with the flag true only for request code 200 with
        // RESULT_OK.
        imageGrid.onActivityResult(data, 200 == requestCode && resultCode == RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_ok == view.getId()) {
            submitFeedback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedbackApi.cancel();
        ImageCacheCleaner.getInstance().flushPendingDeletes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("40").setPageCol("110008");
        TrackManager.sendTrack(track);
    }

    @Override
    public void setTheme(int resId) {
        super.setTheme(resId);
        getWindow().setBackgroundDrawableResource(R.color.background);
    }
}
