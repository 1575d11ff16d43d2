/*
 * Lets the user ask for a price-drop notice on an item. start() passes the item, a default phone
 * number and HTML tips; exInitBundle reads them back and bindGoodsInfo shows them. On every edit,
 * a TextWatcher rewrites the target-price field: it strips leading zeros, keeps at most one
 * decimal point and two decimals, then restores the cursor. beforeTextChanged and afterTextChanged
 * share the cursor fields and two StringBuilders. The submit button is enabled only while both
 * fields hold text. A tap checks that the price is below the current one, submits through
 * ArriveNoticeSubmitter, returns message_status to the caller and closes the page.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.CallbackAdapter;
import app.common.GlideUtil;
import app.purchase.request.ArriveNoticeSubmitter;
import app.tracking.TrackManager;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

import lib.component.edittext.ClearEditText;
import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

/**
 * 降价通知页面
 *
 */
public class DownNoticeActivity extends FNBaseActivity {

    private ItemInfoBean itemInfo;
    private String defaultTel;
    private String tips;
    private Button submitButton;
    private ClearEditText telephoneInput;
    private ClearEditText numberInput;
    /**
     * Matches the leading run of zeros, which may be empty, so replaceFirst removes it: "007"
     * becomes "7" and "000" becomes "".
     */
    private static final Pattern ZERO_PREFIX_PATTERN = Pattern.compile("^0*");
    // 拆分前后的字符串
    private StringBuilder integerPart = new StringBuilder();
    /**
     * Holds at most two decimal digits. integerPart ends up holding the whole rewritten text,
     * because decimalPart is appended to it.
     */
    private StringBuilder decimalPart = new StringBuilder();

    private final ArriveNoticeSubmitter noticeService = new ArriveNoticeSubmitter();
    /**
     * Used by submitNotice. onStart and onFinish bracket the request with the loading dialog, and
     * onFinish re-enables the submit button that was disabled before sending.
     */
    private CallbackAdapter noticeCallback = new CallbackAdapter<Map>() {

        @Override
        public void onFinish(int lastProgress) {
            super.onFinish(lastProgress);
            LoadingManager.getInstance().dismissLoading(DownNoticeActivity.this);
            submitButton.setEnabled(true);
        }

        @Override
        public void onStart(int progress) {
            super.onStart(progress);
            LoadingManager.getInstance().showLoadingSimple(DownNoticeActivity.this);
        }

        @Override
        public void onSuccess(int progress, Map map) {
            super.onSuccess(progress, map);
            Track track = Track.obtain();
            // Click track for a successful submission, carrying the item number when an item is
            // present.
            track.setTrackType("2").setPageId("56").setPageCol("112006")
                .setColPosContent(itemInfo == null ? null : itemInfo.item_no);
            TrackManager.sendTrack(track);

            String noticeStatus = map.get("message_status") == null ? null : map.get("message_status").toString();

            Intent intent = new Intent();
            intent.putExtra("notice_status", noticeStatus);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    /**
     * Starts as beforeTextChanged's after value, the number of characters inserted. It grows by 1
     * when a "0" is prefixed, so restoreCursor can put the cursor just past the inserted text.
     */
    private int cursorOffset;
    /**
     * lastStart, lastCount and lastLength hold the edit position, the replaced length and the old
     * text length, all recorded in beforeTextChanged for restoreCursor.
     */
    private int lastStart;
    /**
     * The edited text split on ".". Java's split drops trailing empty pieces, so "5." gives ["5"]
     * and "." gives an empty array.
     */
    private String[] numberParts;
    private int lastLength;
    private int lastCount;

    /**
     * remindTel and tips may be null; bindGoodsInfo skips whichever is empty.
     */
    public static void start(Activity activity, ItemInfoBean itemInfoBean,
                             String remindTel, String tips, int requestCode) {
        Intent intent = new Intent(activity, DownNoticeActivity.class);
        intent.putExtra("itemInfoBean", itemInfoBean);
        intent.putExtra("default_tel", remindTel);
        intent.putExtra("tips", tips);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * The target must be strictly below the item price. For a price of 10, an input of 10 or 12
     * shows a toast and sends nothing, while 9.99 goes on. It is sent only when both fields hold
     * text.
     */
    private void submitNotice() {
        String telNumber = telephoneInput.getText().toString();
        String numStr = numberInput.getText().toString();
        BigDecimal inputNumber = new BigDecimal(numberInput.getText().toString());
        BigDecimal goodPrice = new BigDecimal(itemInfo.price);

        //当降价通知的数字大于或等于商品价格时
        if ((inputNumber.compareTo(goodPrice)) >= 0) {
            ToastUtils.showLongToastResource(R.string.down_price_expensive);
        } else if (StringUtils.isEmpty(telNumber) || StringUtils.isEmpty(numStr)) {
            return;
        } else {
            // 防重复提交
            submitButton.setEnabled(false);
            noticeService.submitPriceNotice(this, itemInfo.item_no, telNumber, numStr, noticeCallback);
        }


    }

    /**
     * Must run before bindGoodsInfo. The default phone number set there triggers
     * updateSubmitState, which reads numberInput.
     */
    private void initNumberInput() {
        numberInput = findViewById(R.id.edt_num);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastStart = start;//当前CharSequence 开始搜索的位置，对 start 更改是确定光标位置的关键
                lastCount = count;//当前CharSequence 中将被改变的字符数，对 count 更改是确定光标位置的关键
                lastLength = charSequence.length();//先设置改变之前，CharSequence 的总字符数
                cursorOffset = after;// 当前 范围内加上 start 后的字符换后光标的位置，通常是在 start 的基础上加 after
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (s.length() <= 0) {//当没有字符时，提交按钮的状态
                    // There is nothing to normalise, so the listener stays attached and only the
                    // button state is refreshed.
                    updateSubmitState();
                    return;
                }
                numberInput.removeTextChangedListener(this);
                // Worked results: "012.345" becomes "12.34", ".5" becomes "0.5", "1.2.3" becomes
                // "1.23", "00" becomes "0", and "5." stays "5.".
                numberParts = s.split("\\.");
                integerPart.setLength(0);
                decimalPart.setLength(0);
                int length = numberParts.length;
                if (length > 1) {//包含字符串中间的“.”
                    appendIntegerParts();
                } else if (length == 1) {//单独的一个字符串，没有“.”
                    boolean endWithDot = s.endsWith(".");
                    appendIntegerOnly(endWithDot);
                } else {//当输入的是“.“时
                    // The result is one character longer than the input, so the cursor shift grows
                    // by one.
                    integerPart.append("0.");
                    cursorOffset += 1;
                }

                numberInput.setText(integerPart);
                // setText resets the selection, so the cursor is placed again after the new text
                // is in.
                restoreCursor();
                numberInput.addTextChangedListener(this);
                updateSubmitState();
            }
        });
    }

    /** 配置整数部分，和小数点后的两位数 */
    private void appendIntegerParts() {
        // Part 0 becomes the zero-stripped integer followed by ".". Later parts only fill
        // decimalPart up to two digits, so extra dots disappear and surplus digits are cut off.
        for (int i = 0, length = numberParts.length; i < length; i++) {
            appendNumberPart(i);
        }
        integerPart.append(decimalPart);
    }

    /**
     * 判断开头是否为0,配置整数部分,和小数点后两个数字
     *
     * @param partIndex 第几次循环
     */
    private void appendNumberPart(int partIndex) {
        if (partIndex == 0) {
            appendFirstPart(partIndex);
        }
        if (partIndex > 0 && decimalPart.length() < 2) {
            // count is how many decimal digits are still allowed. For "1.3.45", "3" is stored
            // first, so count is 1 and only "4" is taken from "45", giving "1.34".
            int count = 2 - decimalPart.length();
            decimalPart.append(numberParts[partIndex], 0, numberParts[partIndex].length() < count
                ? numberParts[partIndex].length() : count);
        }
    }

    /** 配置没有小数点的字符串 */
    private void appendIntegerOnly(boolean isEndWithDot) {
        // Same zero stripping as appendFirstPart, but the cursor is not shifted when a "0" is
        // supplied. The trailing dot is added back because split dropped it.
        String firstPart = ZERO_PREFIX_PATTERN.matcher(numberParts[0]).replaceFirst("");
        integerPart.append(firstPart);
        if (integerPart.length() == 0) {
            integerPart.append("0");
        }
        if (isEndWithDot) {
            integerPart.append(".");
        }
    }

    /** 判断开头是否是0,若是则配置 */
    private void appendFirstPart(int partIndex) {
        String firstPart = ZERO_PREFIX_PATTERN.matcher(numberParts[partIndex]).replaceFirst("");
        integerPart.append(firstPart);
        if (integerPart.length() == 0) {
            integerPart.append("0");
            // The added "0" counts toward the cursor shift only when the edit began at position 0.
            cursorOffset += lastStart == 0 ? 1 : 0;
        }
        integerPart.append(".");
    }

    /** 光标位置调整 */
    private void restoreCursor() {
        try {
            // If the text grew, the cursor goes to the edit end plus the growth. Typing "." into
            // empty text (start 0, count 0, old length 0) gives "0." and position 0 + 0 + 2 = 2.
            // Otherwise the cursor goes to start plus the number of inserted characters.
            int decimalStart = lastLength < integerPart.length() ? (lastStart + lastCount) - (lastLength - integerPart.length()) : lastStart + cursorOffset;
            numberInput.setSelection(decimalStart);
        } catch (Exception e) {
            e.printStackTrace();
            // setSelection throws when the position is outside the new text. For example, typing
            // "3" after "12.45" computes 6 while the text stays "12.45", so the cursor falls back
            // to the end.
            numberInput.setSelection(integerPart.length());

        }
    }

    private void updateSubmitState() {
        // Enabled only while both fields hold text. The isEnabled checks skip setEnabled calls
        // when the state already matches.
        if ((telephoneInput.getText().length() > 0) && (numberInput.getText().length() > 0)) {
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
        } else {
            if (submitButton.isEnabled()) {
                submitButton.setEnabled(false);
            }
        }
    }

    private void bindGoodsInfo() {
        if (itemInfo != null) {
            // 当图片链接地址不为空时显示
            if (itemInfo.imgurl != null && !itemInfo.imgurl.isEmpty()) {
                ImageView goodPic = findViewById(R.id.iv_good_pic);
                GlideUtil.displayImagePlaceholder(this,
                    itemInfo.imgurl.get(0), goodPic, R.drawable.bg_gray_corner_6);
            }
            TextView goodName = findViewById(R.id.tv_good_name);
            TextView goodSpec = findViewById(R.id.tv_good_spec);
            View deliverSpecLine = findViewById(R.id.v_down_deliver);
            TextView goodBox = findViewById(R.id.tv_good_box);
            // When spec or box_spec is missing, both are shown joined in the spec view and the
            // divider and box view are hidden. When both are present, each gets its own view.
            if (StringUtils.isEmpty(itemInfo.spec) || StringUtils.isEmpty(itemInfo.box_spec)) {
                deliverSpecLine.setVisibility(View.GONE);
                goodBox.setVisibility(View.GONE);
                goodSpec.setText(itemInfo.spec);
                goodSpec.append(itemInfo.box_spec == null ? "" : itemInfo.box_spec);
            } else {
                goodSpec.setText(itemInfo.spec);
                goodBox.setText(itemInfo.box_spec);
                deliverSpecLine.setVisibility(View.VISIBLE);
                goodBox.setVisibility(View.VISIBLE);
            }
            PriceView goodPrice = findViewById(R.id.widget_good_price);


            goodName.setText(itemInfo.gname);
            goodPrice.setPrice(String.valueOf(itemInfo.price));
        }
        if (!StringUtils.isEmpty(tips)) {

            TextView tipsView = findViewById(R.id.tv_tips);
            tipsView.setText(Html.fromHtml(tips));
        }
        if (!StringUtils.isEmpty(defaultTel)) {
            // Setting the default fires the phone watcher and so updateSubmitState, which needs
            // submitButton and numberInput already assigned.
            telephoneInput.setText(defaultTel);
        }
    }

    private void initTelephoneInput() {
        telephoneInput = findViewById(R.id.widget_telephone);
        telephoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当手机号码有变化时，提交按钮的状态
                updateSubmitState();
            }
        });
    }


    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        // itemInfo stays null if the extra is missing; bindGoodsInfo then skips the product views.
        itemInfo = (ItemInfoBean) intent.getSerializableExtra("itemInfoBean");
        defaultTel = intent.getStringExtra("default_tel");
        tips = intent.getStringExtra("tips");
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_down_notice;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.down_title));
    }

    @Override
    public void setTheme(int resId) {
        super.setTheme(resId);
        getWindow().setBackgroundDrawableResource(R.color.background);
    }

    @Override
    protected void exInitView() {
        //统计，显示页面
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("56").setPageCol("112005")
            .setColPosContent(itemInfo == null ? null : itemInfo.item_no);
        TrackManager.sendTrack(track);

        // Order matters here. The button and both inputs are looked up before bindGoodsInfo fills
        // in the default phone number.
        submitButton = findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNotice();
            }
        });
        initTelephoneInput();
        initNumberInput();
        bindGoodsInfo();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page's reference to the submit callback once the page is destroyed.
        noticeCallback = null;
    }
}
