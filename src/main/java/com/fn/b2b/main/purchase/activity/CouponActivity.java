/*
 * Shows a bottom sheet that lists coupons passed in through start, where the user can claim a
 * coupon or open the goods it covers. onCouponClick first checks the session's merchant status: -1
 * starts login, 1000 or 1014 open the merchant screen, and 1003, 1015, 1017 or 1037 show a toast.
 * Any other status lets claimCoupon send the request, and handleClaimResult then updates that
 * coupon in place. Flags set before leaving for login or the merchant screen are read in onResume,
 * which shows the status toast and refetches the list after a login. The requesting flag blocks
 * new claims while a request is running.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmebex.app.track.TrackReporter;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.R;
import com.fn.b2b.application.AppSession;
import com.fn.b2b.base.FNBaseBottomActivity;
import com.fn.b2b.main.classify.activity.CouponGoodsListActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.b2b.main.login.helper.LoginHelper;
import com.fn.b2b.main.purchase.adapter.coupon.CouponAdapter;
import com.fn.b2b.main.purchase.adapter.listener.CouponClickListener;
import com.fn.b2b.main.purchase.bean.CouponBean;
import com.fn.b2b.main.purchase.request.CouponRequester;
import com.fn.b2b.utils.AppUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.core.net.RequestCallback;
import lib.core.util.CollectionUtils;
import lib.core.util.ToastUtil;

/**
 * 详情优惠券
 */
public class CouponActivity extends FNBaseBottomActivity implements CouponClickListener {
    /**
     * The same key as the intent extra, reused as a request parameter.
     */
    private static final String ITEM_NO_KEY = "itemNo";

    /**
     * Comes from the intent. It is replaced only when a fetch returns a non-empty list.
     */
    private List<CouponBean> coupons;

    private CouponAdapter couponAdapter;
    private CouponRequester couponRequester;

    /**
     * Both are set before leaving the screen and cleared in onResume. One triggers the status
     * toast; the other triggers a refetch.
     */
    private boolean awaitingMerchantResult = false;
    private boolean awaitingLoginReturn = false;

    /**
     * Raised by both claim and fetch, and cleared in their onFinish. onCouponClick ignores taps
     * while it is true.
     */
    private boolean requesting = false;

    private CouponBean selectedCoupon;

    /**
     * Formats coupon start and end times, which are passed to Date as epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private String itemNo;
    // 来源类型，同时作为请求参数 type
    private int from;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        try {
            // Unchecked cast. On failure coupons stays null, and exInitData then shows the empty
            // state.
            coupons = (List<CouponBean>) intent.getSerializableExtra("coupons");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        itemNo = intent.getStringExtra("itemNo");
        // Defaults to 1. Values 1 and 2 choose the tracking page, and the value is also sent as
        // the request type.
        from = intent.getIntExtra("from", 1);
    }

    @Override
    protected void exInitView() {
        findViewById(R.id.v_ac_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        findViewById(R.id.v_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        ListView lvCoupons = (ListView) findViewById(R.id.lv_ac_coupon);
        couponAdapter = new CouponAdapter(this, this);
        lvCoupons.setAdapter(couponAdapter);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // A null or empty list shows the empty state instead of rows.
        if (CollectionUtils.isEmpty(coupons)) {
            couponAdapter.showEmpty();
        } else {
            couponAdapter.setData(coupons);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingMerchantResult) {
            awaitingMerchantResult = false;
            // Re-reads the status after the merchant or login screen, since it may have changed
            // while this screen was hidden.
            int status = AppSession.getInstance().getMerchantStatus();
            if (status == 1003
                    || status == 1015
                    || status == 1017) {
                ToastUtil.show(R.string.coupon_wait_check);
            } else if (status == 1037) {
                ToastUtil.show(R.string.coupon_close);
            }
        }
        if (awaitingLoginReturn) {
            awaitingLoginReturn = false;
            // Refetches only if the status is no longer -1, which is the value that sent the user
            // to login.
            if (AppSession.getInstance().getMerchantStatus() != -1) {
                fetchCoupons();
            }
        }
    }

    @Override
    public void onCouponClick(CouponBean couponBean) {
        if (requesting) {
            return;
        }
        // Any of the gating branches stops the claim. A status outside all the listed codes falls
        // through to claimCoupon.
        boolean notPass = false;
        int status = AppSession.getInstance().getMerchantStatus();
        if (status == -1) {
            notPass = true;
            awaitingLoginReturn = true;
            awaitingMerchantResult = true;
            // Both flags are set, so on return the status toast and the refetch both run.
            LoginHelper.startLogin(this, false, "fne68://loginfinish");
        } else if (status == 1000
                || status == 1014) {
            notPass = true;
            awaitingMerchantResult = true;
            Intent intent = new Intent(this, MerchantActivity.class);
            intent.putExtra("url", "fne68://loginfinish");
            intent.putExtra("TOOL_TIP", "1");
            startActivity(intent);
        } else if (status == 1003
                || status == 1015
                || status == 1017) {
            notPass = true;
            ToastUtil.show(R.string.coupon_wait_check);
        } else if (status == 1037) {
            notPass = true;
            ToastUtil.show(R.string.coupon_close);
        }
        if (notPass) {
            return;
        }
        // Kept in a field so the result handler can update this coupon. Another tap cannot replace
        // it while requesting is true.
        selectedCoupon = couponBean;
        claimCoupon();
    }

    private void claimCoupon() {
        requesting = true;
        if (couponRequester == null) {
            couponRequester = new CouponRequester(this,from);
        }
        androidx.b.a_2<String, Object> params = new androidx.b.a_2<>();
        // The claim sends only the coupon id; the source type goes to the requester's constructor.
        params.put("couponId", selectedCoupon.couponId);
        couponRequester.receiveCoupon(this, params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj) {
                super.onSuccess(statusCode, obj);
                handleClaimResult(obj);
            }

            @Override
            public void onFailure(int statusCode, int promptCode, String msg) {
                super.onFailure(statusCode, promptCode, msg);
                ToastUtil.show(msg);
            }

            @Override
            public void onFinish(int statusCode) {
                super.onFinish(statusCode);
                requesting = false;
            }
        });
    }

    private void handleClaimResult(JSONObject obj) {
        // These codes come from the response body, not HTTP. 1 sets the coupon's status to "1", 2
        // or 3 set it to "1002", and other values leave it unchanged. Tracking and the statusMsg
        // toast run in every case.
        int status = obj.getIntValue("statusCode");
        String msg = obj.getString("statusMsg");
        if (status == 1) {
            selectedCoupon.status = "1";
            couponAdapter.notifyDataSetChanged();
        } else if (status == 2 || status == 3) {
            selectedCoupon.status = "1002";
            couponAdapter.notifyDataSetChanged();
        }
        trackClaimResult(status);
        ToastUtil.show(msg);
    }

    private void fetchCoupons() {
        requesting = true;
        if (couponRequester == null) {
            couponRequester = new CouponRequester(this,from);
        }

        androidx.b.a_2<String, Object> params = new androidx.b.a_2<>();
        // The source type is always sent. itemNo is sent only when the intent supplied one.
        params.put("type", from);
        if (itemNo == null) {
            params.remove(ITEM_NO_KEY);
        } else {
            params.put(ITEM_NO_KEY, itemNo);
        }
        params.put("rtNo", AppUtils.getRtNo());
        couponRequester.requestCoupons(this, params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj) {
                super.onSuccess(statusCode, obj);
                handleCouponList(obj);
            }

            @Override
            public void onFailure(int statusCode, int promptCode, String msg) {
                super.onFailure(statusCode, promptCode, msg);
                ToastUtil.show(msg);
            }

            @Override
            public void onFinish(int statusCode) {
                super.onFinish(statusCode);
                requesting = false;
            }
        });
    }

    private void handleCouponList(JSONObject obj) {
        // couponsList holds a JSON array string. An empty result shows the empty state but leaves
        // the old coupons field untouched.
        String couponStr = obj.getString("couponsList");
        List<CouponBean> couponBeanList = JSON.parseArray(couponStr, CouponBean.class);
        if (CollectionUtils.isEmpty(couponBeanList)) {
            couponAdapter.showEmpty();
        } else {
            coupons = couponBeanList;
            couponAdapter.setData(coupons);
        }
    }

    private void trackClaimResult(int status) {
        // Only codes 0 and 1 are reported; code 2, for example, reports nothing. from 1 reports
        // with the item number, and every other from value uses the second page id.
        if (status == 0 || status == 1) {
            if(from==1) {
                Track track = Track.obtain();
                track.setTrackType("2")
                        .setPageId("17")
                        .setPageCol("118010")
                        .setColPosContent(itemNo);
                TrackReporter.report(track);
            }else{
                Track track = Track.obtain();
                track.setTrackType("2")
                        .setPageId("19")
                        .setPageCol("118016");
                TrackReporter.report(track);
            }
        }
    }

    @Override
    public void onCouponGoodsClick(CouponBean couponBean) {
        // Only from values 1 and 2 are reported here. Any other value skips tracking but still
        // opens the goods list.
        if(from==1) {
            Track track = Track.obtain();
            track.setTrackType("2")
                    .setPageId("17")
                    .setPageCol("127005")
                    .setColPosContent(itemNo);
            TrackReporter.report(track);
        }else if(from==2)
        {
            Track track = Track.obtain();
            track.setTrackType("2")
                    .setPageId("19")
                    .setPageCol("127006");
            TrackReporter.report(track);
        }
        Intent intent=new Intent(this, CouponGoodsListActivity.class);
        intent.putExtra("couponId",couponBean.couponId);
        String time;
        // When both times are positive, the string resource shows the formatted range. Otherwise
        // the server's expireDate text is used as is.
        if(couponBean.startTime > 0 && couponBean.endTime > 0){
            time=getString(R.string.coupon_good_list_time_text,dateFormat.format(new Date(couponBean.startTime)), dateFormat.format(new Date(couponBean.endTime)));
        }else{
            time=couponBean.expireDate;
        }
        intent.putExtra("expireTime",time);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (couponRequester != null) {
            // Cancels any pending request after super.onDestroy, so no callback touches the
            // destroyed screen.
            couponRequester.cancel();
        }
    }

    public static void start(Context context, List<CouponBean> couponBeans, String itemNo, int from) {
        Intent intent = new Intent(context, CouponActivity.class);
        // The cast requires a Serializable list at run time. Any other list type throws
        // ClassCastException here.
        intent.putExtra("coupons", ((Serializable) couponBeans));
        intent.putExtra("itemNo", itemNo);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

}
