/*
 * Builds the order confirmation screen: it asks the server for a priced order summary, shows it
 * through the RecyclerView adapter and the bottom total, and submits the order when the submit
 * button is tapped. Both requests go through requestApi with the one shared requestCallback, which
 * dispatches on request code 1 (summary) or 2 (submit). The latest summary in scoreInfo is the
 * state that clicks, submission and later summary requests all read, while the selection fields
 * are sent back with each reload. Coupons or addresses chosen on other screens only set
 * dataChanged, and onResume then reloads the summary.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.order.bean.PayModel;
import com.fn.b2b.main.purchase.bean.CartReCommendCoupon;
import com.fn.b2b.main.purchase.bean.CouponInfo;
import com.fn.b2b.main.purchase.bean.CouponItem;
import com.fn.b2b.main.purchase.bean.OrderAddressBean;
import com.fn.b2b.main.purchase.bean.OrderPackageBean;
import com.fn.b2b.main.purchase.bean.OrderScoreBean;
import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.purchase.bean.SubmitOrderBean;
import com.fn.b2b.main.submitorder.R;
import com.google.gson.Gson;

import app.order4.OrderSubmitAdapter;

import app.model.ExpiringValue;

import app.cache.CallbackAdapter;

import collection.ParamMap;

import app.common.NamedActionListener;
import app.common.TrackHelper;

import app.widget.ConfirmDialog;

import cart.callback.SearchListener;

import loading.LoadingManager;

import java.util.List;

import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import app.pay.PayBaseActivity;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

import app.tracking.TrackManager;

public class OrderSubmitActivity extends PayBaseActivity implements View.OnClickListener, SearchListener {


    /**
     * Serves both request codes; onDestroy sets it to null.
     */
    private CallbackAdapter<Object> requestCallback;
    private OrderSubmitAdapter adapter;
    /**
     * Latest response to request code 1; it stays null until the first summary arrives, and
     * onClick and submitOrder return early while it is null.
     */
    private OrderScoreBean scoreInfo;

    //保留请求时的数据
    private String cartOrderInfo;
    /**
     * Starts from the intent extra and is replaced by the coupon action listener; it is sent as
     * selected_coupon_info with both requests.
     */
    private CartReCommendCoupon selectedCoupon;
    /**
     * Set in submitOrder from the chosen pay model and saved to preferences after a successful
     * submit; loadOrderScore reads that saved copy back as common_pay_mode.
     */
    private int payMode;
    /**
     * Holds "0" or "1" for the summary request; onClick sets it from the server's current
     * score_info.use_score, not from this field's previous value.
     */
    private String useScore = "0";
    /**
     * Set by the action listeners in exInitView; onResume reloads while it is true, and onFinish
     * clears it after any request, including a submit.
     */
    private boolean dataChanged = false;
    /**
     * Empty means no date was chosen; each summary overwrites it with the server's sel_date, and
     * onError restores that value so a failed query falls back to the last accepted date.
     */
    private String selectedDate = "";

    private OrderAddressBean deliveryAddress;
    private PriceView totalPriceView;

    public OrderSubmitActivity() {
        this.requestCallback = new CallbackAdapter<Object>() {
            @Override
            public void onSuccess(int requestCode, Object obj) {
                super.onSuccess(requestCode, obj);
                // A null body is ignored for both codes, so a submit without a body neither saves
                // the pay mode nor leaves the screen.
                if (StringUtils.isNull(obj)) {
                    return;
                }
                switch (requestCode) {
                    case 1://获取订单信息
                        scoreInfo = (OrderScoreBean) obj;
                        applyOrderScore();
                        break;
                    case 2://提交订单
                        // Saved as text, e.g. pay mode 3 becomes "3"; loadOrderScore parses it
                        // back with 0 as the fallback.
                        PreferenceStore.getInstance().putString("PREFERENCES_LAST_PAYMODE", "" + payMode);
                        handleSubmitResult((SubmitOrderBean) obj);
                        break;
                }
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismissLoading(OrderSubmitActivity.this);
                // onFinish follows both the success and the error path here, so the flag is
                // cleared whichever way the request ends.
                dataChanged = false;
            }

            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().showLoadingSimple(OrderSubmitActivity.this);
            }

            @Override
            public void onError(int requestCode, int code, String msg) {
                super.onError(requestCode, code, msg);
                if (scoreInfo != null) {
                    selectedDate = StringUtils.isEmpty(scoreInfo.sel_date) ? "" : scoreInfo.sel_date;
                }
                if (StringUtils.isEmpty(msg)) {
                    return;
                }
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.setCancelable(false);
                dialog.setMessageText(msg);
                // The dialog cannot be cancelled, so the user must press its button: code 20103101
                // only closes the dialog, and every other code also finishes the activity.
                if (20103101 == code) {
                    dialog.setPositiveButton(getString(R.string.cart_i_know), () -> {
                        dialog.onDestroy();
                    });
                } else {
                    dialog.setPositiveButton(getString(R.string.confirm), () -> {
                        dialog.onDestroy();
                        finish();
                    });
                }
                dialog.show(getSupportFragmentManager(), "cartExceptionDialog");
            }
        };
    }

    /**
     * Builds request code 1 from the current selection state. pay_mode is added only once a
     * summary exists, carrying whatever pay model the user picked, and delivery_info carries only
     * the id of an address received from another screen.
     */
    private void loadOrderScore() {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("sel_date", selectedDate);
        params.put("use_score", useScore);
        params.put("selected_coupon_info", selectedCoupon);
        params.put("cart_order_info", cartOrderInfo);
        // Unparsable saved text turns into 0 rather than an exception.
        String lastPayMode = PreferenceStore.getInstance().getString("PREFERENCES_LAST_PAYMODE");
        if (!StringUtils.isEmpty(lastPayMode)) {
            params.put("common_pay_mode", ConvertUtil.getInstance().parseIntOrDefault(lastPayMode, 0));
        }
        if (scoreInfo != null) {
            params.put("pay_mode", scoreInfo.getPayModel().pay_mode);
        }
        if (!StringUtils.isNull(deliveryAddress)) {
            ParamMap deliveryParam = new ParamMap();
            deliveryParam.put("id", deliveryAddress.id);
            params.put("delivery_info", deliveryParam);
        }
        requestApi(1, NetConfigProvider.getNetConfig().wirelessAPI.getOrderScore, params, OrderScoreBean.class);
    }

    /**
     * Pay modes 4 and 1 open OrderCompleteActivity with the trade number and close this screen;
     * any other mode hands the trade number to the base class's startPay with the "fromSubmit"
     * tag. The mode is read from scoreInfo, which submitOrder also used to set the payMode field.
     */
    private void handleSubmitResult(SubmitOrderBean submitResult) {
        if (submitResult == null) {
            return;
        }
        int payMode = scoreInfo.getPayModel().pay_mode;
        if (payMode == 4 || payMode == 1) {
            OrderCompleteActivity.start(this, submitResult.getTrade_no());
            finish();
        } else {
            startPay(payMode, submitResult.getTrade_no(), "fromSubmit");
        }
    }

    /**
     * The preference holds an ExpiringValue as JSON; its value is returned while expireTime in
     * milliseconds is not before the current time, so an expireTime equal to now still counts. An
     * expired entry is overwritten with null, so later reads find it empty; an empty preference
     * returns null.
     */
    private String getCachedRef(String key) {
        String ref = PreferenceStore.getInstance().getString(key, "");
        if (!StringUtils.isEmpty(ref)) {
            ExpiringValue expiringValue = fromJson(ref, ExpiringValue.class);
            if (expiringValue != null) {
                if (expiringValue.expireTime >= System.currentTimeMillis()) {
                    return expiringValue.value;
                } else {
                    PreferenceStore.getInstance().putString(key, null);
                }
            }
        }
        return null;
    }

    /**
     * Copies the server's sel_date and cart_order_info back into fields so the next summary or
     * submit request echoes them, then refreshes the total and the adapter and shows any server
     * message as a long toast.
     */
    private void applyOrderScore() {
        if (StringUtils.isNull(scoreInfo)) {
            return;
        }
        selectedDate = StringUtils.isEmpty(scoreInfo.sel_date) ? "" : scoreInfo.sel_date;
        cartOrderInfo = scoreInfo.cart_order_info;
        totalPriceView.setPrice(scoreInfo.pay_amount);
        if (adapter != null) {
            adapter.bindOrder(scoreInfo);
        }
        if (!StringUtils.isEmpty(scoreInfo.msg)) {
            ToastUtils.showLongToastText(scoreInfo.msg);
        }
    }

    private void requestApi(int requestCode, String httpUrl, ParamMap<String, Object> params, Class clazz) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(httpUrl);
        // Library toasts are suppressed here; error messages reach the user through the dialog in
        // onError.
        requestParams.setSuppressToast(true);
        requestParams.setExtraParams(params);
        requestParams.setRequestCode(requestCode);
        requestParams.setTag(this);
        requestParams.setResponseType(clazz);
        requestParams.setCallback(requestCallback);
        requestParams.build(this).execute();
    }

    /**
     * Adds one row per string under an optional title; with showIndex the rows are numbered from
     * 1, e.g. two strings give "1、" and "2、". A null or empty array shows nothing.
     */
    private void showInfoDialog(boolean showTitle, int titleId, boolean showIndex, String[] strs) {
        if (StringUtils.isEmptyArray(strs)) {
            return;
        }
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_jifen_info, null);
        if (mainView == null) return;
        TextView tvTile = (TextView) mainView.findViewById(R.id.tv_title);
        if (showTitle) {
            tvTile.setVisibility(View.VISIBLE);
            tvTile.setText(titleId);
        } else {
            tvTile.setVisibility(View.GONE);
        }
        // i runs from 1 so it can be shown as the row number, and strs[i - 1] maps it back to the
        // array.
        for (int i = 1; i <= strs.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.dialog_jifen_info_item, null);
            TextView indexView = (TextView) item.findViewById(R.id.tv_index);
            TextView contentView = (TextView) item.findViewById(R.id.tv_content);
            indexView.setText(showIndex ? i + "、" : "");
            contentView.setText(strs[i - 1]);
            mainView.addView(item);
        }
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCustomView(mainView);
        dialog.setPositiveButton(getString(R.string.cart_i_know), () -> {
            dialog.onDestroy();
        });
        dialog.show(getSupportFragmentManager(), "jifenInfoDialog");
    }

    private void trackPageClick(String trackType, String locId) {
        Track track = Track.obtain();
        track.setPageId("70").setTrackType(trackType).setPageCol(locId);
        TrackManager.sendTrack(track);
    }

    /**
     * The page view for a chosen date is sent before the null check, so it goes out even before
     * any summary has loaded.
     */
    private void submitOrder() {
        if (!StringUtils.isEmpty(selectedDate)) {
            TrackHelper.sendPageView("70", "154001");
        }
        if (scoreInfo == null) {
            return;
        }
        trackGoodsIds(scoreInfo);
        int scoreUsed = 0;
        // Only a use_score of "1" sends the score amount, e.g. score 500 sends 500; otherwise 0 is
        // sent.
        if (!StringUtils.isNull(scoreInfo.score_info) && "1".equals(scoreInfo.score_info.use_score)) {
            scoreUsed = scoreInfo.score_info.score;
        }
        String ref = getCachedRef("PREFERENCES_REF");
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("use_score", scoreUsed);
        paramMap.put("sel_date", selectedDate);
        paramMap.put("selected_coupon_info", selectedCoupon);
        // The assignment keeps payMode equal to what was sent, so the success handler saves the
        // mode actually submitted.
        paramMap.put("pay_mode", payMode = scoreInfo.getPayModel().pay_mode);
        // The ref is added only while its cached entry has not expired.
        if (!StringUtils.isEmpty(ref)) {
            paramMap.put("ref", ref);
        }
        // Unlike loadOrderScore, the address sent here is the one in the server's summary, with
        // four fields instead of just the id.
        if (!StringUtils.isNull(scoreInfo.delivery_info)) {
            ParamMap deliveryParam = new ParamMap();
            deliveryParam.put("id", scoreInfo.delivery_info.id);
            deliveryParam.put("station_addr", scoreInfo.delivery_info.station_addr);
            deliveryParam.put("contacts", scoreInfo.delivery_info.contacts);
            deliveryParam.put("station_tel", scoreInfo.delivery_info.station_tel);
            paramMap.put("delivery_info", deliveryParam);
        }
        paramMap.put("is_deduction_goods", scoreInfo.is_deduction_goods);
        requestApi(2, NetConfigProvider.getNetConfig().wirelessAPI.submitOrder, paramMap, SubmitOrderBean.class);
    }


    /**
     * Joins the item_no of every product across all groups with commas, e.g. items A1 and B2 give
     * "A1,B2"; groups with no products are skipped, and with no products at all the column content
     * is left unset.
     */
    private void trackGoodsIds(OrderScoreBean scoreInfo) {
        StringBuilder buffer = new StringBuilder();
        if (!StringUtils.isEmptyList(scoreInfo.groups)) {
            for (OrderPackageBean groupBean : scoreInfo.groups) {
                List<OrderSubmitProductBean.GroupProduct> goodsList = groupBean.getProductList();
                if (StringUtils.isEmptyList(goodsList)) {
                    continue;
                }
                for (OrderSubmitProductBean.GroupProduct product : goodsList) {
                    buffer.append(product.item_no).append(",");
                }
            }
        }
        String colPosContent = buffer.length() > 0 ? buffer.toString() : "";
        // Each append ends with a comma, so the last one is cut off here.
        if (colPosContent.endsWith(",")) {
            colPosContent = colPosContent.substring(0, colPosContent.length() - 1);
        }
        Track track = Track.obtain();
        track.setPageId("70").setTrackType("2").setPageCol("129013");
        if (!StringUtils.isEmpty(colPosContent)) {
            track.setColPosContent(colPosContent);
        }
        TrackManager.sendTrack(track);
    }

    /**
     * Wraps the selected voucher numbers of a package's two coupon kinds in a new request object;
     * with null coupon info both kinds are empty CouponItem objects with no voucher number.
     */
    private CartReCommendCoupon buildCartCoupon(CouponInfo couponInfo) {
        CartReCommendCoupon cartCoupon = new CartReCommendCoupon();
        CouponItem oneItemCoupon = new CouponItem();
        CouponItem itemCoupon = new CouponItem();
        if (!StringUtils.isNull(couponInfo)) {
            oneItemCoupon.voucher_sn = couponInfo.one_item_coupon.selected_voucher_sn;
            itemCoupon.voucher_sn = couponInfo.items_coupon.selected_voucher_sn;
        }
        cartCoupon.items_coupon = itemCoupon;
        cartCoupon.one_item_coupon = oneItemCoupon;
        return cartCoupon;
    }

    private <T> T fromJson(String json, Class<T> clazz) {
        // Empty input returns null without calling Gson; a new Gson is created on each call.
        return !StringUtils.isEmpty(json) ? new Gson().fromJson(json, clazz) : null;
    }

    /**
     * Callback from SearchListener with the picked date; the date is sent with a fresh summary
     * request, and onError reverts it if that request fails.
     */
    @Override
    public void onQuery(String date) {
        selectedDate = date;
        loadOrderScore();
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (!StringUtils.isNull(intent)) {
            cartOrderInfo = intent.getStringExtra("extra_cart_order");
            // Left null when the intent has no coupon extra, and then sent as null in
            // selected_coupon_info.
            selectedCoupon = (CartReCommendCoupon) intent.getSerializableExtra("extra_cart_coupon");
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The first summary load; later loads come from clicks, onQuery and onResume.
        loadOrderScore();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_commit_order;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.order_submit_title));
    }

    @Override
    protected void exInitView() {
        DeviceUtil.getInstance().setSecureWindow(getWindow());
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter = new OrderSubmitAdapter(this, this, this));
        totalPriceView = (PriceView) findViewById(R.id.tv_order_count_bottom);
        findViewById(R.id.tv_submit_order).setOnClickListener(this);
        // The coupon arrives through onFailData and the address through onSuccessData; both only
        // record the value and set dataChanged, leaving the reload to onResume.
        addActionListener(new NamedActionListener("REFRESH_OREDER_SUBMIT") {
            @Override
            public void onFailData(Object obj) {
                if (!(obj instanceof CartReCommendCoupon)) return;
                selectedCoupon = (CartReCommendCoupon) obj;
                dataChanged = true;
            }
        });
        addActionListener(new NamedActionListener("REFRESH_OREDER_ADDRESS") {
            @Override
            public void onSuccessData(Object obj) {
                if (!(obj instanceof OrderAddressBean)) return;
                deliveryAddress = (OrderAddressBean) obj;
                dataChanged = true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click, including submit, is ignored until the first summary has arrived.
        if (StringUtils.isNull(scoreInfo)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_select_box) {
            // Flips the server's current state and reloads; the new choice applies only after the
            // response.
            if ("1".equals(scoreInfo.score_info.use_score)) {
                useScore = "0";
            } else {
                useScore = "1";
            }
            loadOrderScore();
        } else if (id == R.id.iv_score_instruction) {
            showInfoDialog(true, R.string.integral_info_tip, true, scoreInfo.score_info.score_instruction);
        } else if (id == R.id.btn_carriage) {
            // The carriage and coupon rows carry their OrderPackageBean as the view tag.
            OrderPackageBean groupBean = (OrderPackageBean) view.getTag();
            showInfoDialog(true, R.string.order_submit_carriage_dlg_title, false, new String[]{groupBean.freight_rule_tips});
        } else if (id == R.id.iv_pay_type_tip) {
            showInfoDialog(true, R.string.order_submit_pay_dlg_title, false, new String[]{scoreInfo.pay_instruction});
        } else if (id == R.id.tv_single_coupon_desc) {
            Object tag = view.getTag();
            CartReCommendCoupon cartCoupon = buildCartCoupon(((OrderPackageBean) tag).coupon_info);
            // Request code 1 is used for the single item coupon, 2 for the items coupon below.
            SelectCouponActivity.start(this, 1, cartCoupon, cartOrderInfo);
        } else if (id == R.id.tv_coupon_desc) {
            Object tag = view.getTag();
            CartReCommendCoupon cartCoupon = buildCartCoupon(((OrderPackageBean) tag).coupon_info);
            SelectCouponActivity.start(this, 2, cartCoupon, cartOrderInfo);
        } else if (id == R.id.tv_submit_order) {
            submitOrder();
        } else if (id == R.id.tv_pay_type) {
            Object tag = view.getTag();
            PayModel payModel = (PayModel) tag;
            // The pay model changes only locally and the summary is redrawn without a request; the
            // server sees it as pay_mode on the next summary or submit.
            scoreInfo.setPayModel(payModel);
            adapter.updateSummary(scoreInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCallback = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page event is sent on every resume, including the first.
        trackPageClick("1", "129011");
        if (dataChanged) {
            loadOrderScore();
        }
    }
}
