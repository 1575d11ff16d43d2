/*
 * Lets the user ask to be notified when an item arrives, and returns the outcome to whoever opened
 * the page with start(). exInitBundle reads the item from the intent, and exInitView binds its
 * picture, name, spec, price and sales unit. exInitData asks ArriveNoticeLoader for server tips
 * and a default phone number. Typing in the phone field drives the submit button through
 * telTextWatcher. Tapping the button posts item_no, tel and buy_num; on success, the server's
 * message_status goes back to the caller as notice_status and the page closes.
 */
package com.fn.b2b.main.purchase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.GlideUtil;
import app.purchase.request.ArriveNoticeLoader;
import app.tracking.TrackManager;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import java.util.HashMap;
import java.util.Map;

import lib.component.edittext.ClearEditText;
import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

import loading.LoadingManager;

/**
 * 到货通知页面
 */
public class ArriveNoticeActivity extends FNBaseActivity {

    /**
     * Passed in by start() under the "itemInfoBean" key, and null if that extra is missing.
     */
    private ItemInfoBean itemInfo;
    private TextView tipsView;
    private Button submitButton;
    private ClearEditText telephoneInput;
    private EditText numberInput;
    /**
     * Created lazily in exInitData and used both for the info request there and for the submit
     * request in submitNotice. onDestroy cancels it.
     */
    private ArriveNoticeLoader arriveService;

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Opens the page for a result. The caller's onActivityResult gets RESULT_OK with a
     * notice_status extra after a successful submit. The item travels as a Serializable extra
     * because exInitBundle reads it back with getSerializableExtra.
     */
    public static void start(Activity activity, ItemInfoBean itemInfoBean, int requestCode) {
        Intent intent = new Intent(activity, ArriveNoticeActivity.class);
        intent.putExtra("itemInfoBean", itemInfoBean);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * An empty phone number returns silently and sends nothing. An empty quantity is still sent,
     * as an empty buy_num string. The button is disabled before the request so repeated taps
     * cannot post twice, and both onError and onSuccess enable it again.
     */
    private void submitNotice() {
        String telNumber = telephoneInput.getText().toString();
        String numStr = numberInput.getText().toString();
        if (StringUtils.isEmpty(telNumber)) {
            return;
        }

        submitButton.setEnabled(false);
        LoadingManager.getInstance().showLoadingSimple(this);
        ParamMap<String, Object> params = new ParamMap<String, Object>();
        params.put("item_no", itemInfo.item_no);
        params.put("tel", telNumber);
        params.put("buy_num", numStr);

        arriveService.loadArriveNotice(this, params, new CallbackAdapter<Map>() {

            @Override
            public void onFinish(int lastProgress) {
                super.onFinish(lastProgress);
                // Dismisses the loading dialog shown just before the request, in one place instead
                // of in each outcome branch.
                LoadingManager.getInstance().dismissLoading(ArriveNoticeActivity.this);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                submitButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int progress, Map map) {
                super.onSuccess(progress, map);
                submitButton.setEnabled(true);

                // A null reply is treated as empty. The caller then still gets RESULT_OK, with a
                // null notice_status, instead of map.get failing.
                if (map == null) map = new HashMap();

                String noticeStatus = map.get("message_status") == null ? null : map.get("message_status").toString();

                Intent intent = new Intent();
                intent.putExtra("notice_status", noticeStatus);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        // Reads the item from the activity's own intent; the intent parameter passed to this
        // method is not used.
        itemInfo = (ItemInfoBean) getIntent().getSerializableExtra("itemInfoBean");
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_arrive_notice;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);

        titleBar.setVisibility(View.VISIBLE);
        // The title bar's back arrow behaves like the system back key.
        titleBar.setNavigationOnClickListener(
            (View v) -> ArriveNoticeActivity.this.onBackClick(v));
        titleBar.setTitle(getString(R.string.arrive_title));
    }


    @Override
    public void setTheme(int resId) {
        // Each time a theme is applied, the window background is set to the app background colour
        // afterwards, so it replaces whatever background the theme gave.
        super.setTheme(resId);
        getWindow().setBackgroundDrawableResource(R.color.background);
    }

    @Override
    protected void exInitView() {
        ImageView goodPic = findViewById(R.id.iv_good_pic);
        TextView goodName = findViewById(R.id.tv_good_name);
        TextView goodSpec = findViewById(R.id.tv_good_spec);
        PriceView goodPrice = findViewById(R.id.widget_good_price);

        tipsView = findViewById(R.id.tv_tips);

        telephoneInput = findViewById(R.id.widget_telephone);
        // The watcher reads submitButton, which is assigned a few lines below. Here the phone text
        // only changes later, through user input or the default number set in exInitData.
        telephoneInput.addTextChangedListener(telTextWatcher);
        numberInput = findViewById(R.id.edt_num);
        TextView unitView = findViewById(R.id.tv_unit);
        submitButton = findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNotice();
            }
        });


        // Without an item, the product views stay empty, but the inputs and button above are
        // already wired.
        if (itemInfo == null) return;

        // 当图片链接地址不为空时显示
        if (itemInfo.imgurl != null && !itemInfo.imgurl.isEmpty()) {
            // Only the first image URL is shown, with a grey rounded placeholder while it loads.
            GlideUtil.displayImagePlaceholder(this,
                itemInfo.imgurl.get(0), goodPic, R.drawable.bg_gray_corner_6);
        }


        goodName.setText(itemInfo.gname);
        goodSpec.setText(itemInfo.spec);
        goodPrice.setPrice(String.valueOf(itemInfo.price));
        unitView.setText(itemInfo.sale_pack);
    }


    @Override
    protected void exInitData() {
        // Tips and the default phone number are fetched for this item with type 1, and the loading
        // dialog stays up until the request finishes.
        if (arriveService == null) {
            arriveService = new ArriveNoticeLoader();
        }
        ParamMap<String, Object> param = new ParamMap<String, Object>();
        param.put("item_no", itemInfo.item_no);
        param.put("type", 1);

        LoadingManager.getInstance().showLoadingSimple(this);
        arriveService.loadArriveNoticeInfo(this, param, new CallbackAdapter<Map>() {

            @Override
            public void onFinish(int lastProgress) {
                super.onFinish(lastProgress);
                LoadingManager.getInstance().dismissLoading(ArriveNoticeActivity.this);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }

            @Override
            public void onSuccess(int progress, Map map) {
                super.onSuccess(progress, map);

                // An empty reply leaves the layout's default tips and an empty phone field.
                if (StringUtils.isMapEmpty(map)) return;

                // 到货通知服务端返回默认值
                if (map.get("tips") != null) {
                    // tips arrives as HTML and is rendered with Html.fromHtml, so its markup shows
                    // as styled text.
                    tipsView.setText(Html.fromHtml(map.get("tips").toString()));
                }

                if (map.get("default_tel") != null) {
                    String defaultTel = map.get("default_tel").toString();
                    // Setting the text fires telTextWatcher, so a non-empty default number enables
                    // the submit button immediately.
                    telephoneInput.setText(defaultTel);
                }
            }
        });
    }

    /**
     * Keeps the submit button in step with the phone field only. Any text enables the button and
     * gives it the normal background; empty text disables it and gives it the disabled background.
     * The quantity field never affects the button.
     */
    private TextWatcher telTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (telephoneInput.getText().length() > 0) {
                if (!submitButton.isEnabled()) {
                    submitButton.setEnabled(true);
                }
                submitButton.setBackgroundResource(R.drawable.bg_normal_radius_btn);
            } else {
                if (submitButton.isEnabled()) {
                    submitButton.setEnabled(false);
                }
                submitButton.setBackgroundResource(R.drawable.abc_button_20_corner_disabled);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // arriveService is still null if exInitData never ran.
        if (arriveService != null) {
            arriveService.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view track is sent on every resume, including returns from other screens, not
        // only on first display.
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("41").setPageCol("110009");
        TrackManager.sendTrack(track);
    }
}
