/*
 * Shows the confirmation page after an order is placed, for the trade number given to start().
 * exInitBundle reads that number from the intent. exInitView binds the views and buttons and sends
 * a page track carrying the number, so it relies on exInitBundle having run first. exInitData
 * loads the order summary; on success bindInfo fills in delivery, amount and score details, and on
 * error network tips offer retryAction. The two buttons route to the homepage or the order list,
 * then close this page.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.callback.Reloadable;
import app.purchase.request.OrderCompleteLoader;
import app.cache.CallbackAdapter;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.purchase.bean.OrderCompleteInfo;
import com.fn.b2b.main.submitorder.R;
import com.fn.router.api.core.RouteRequest;

import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

import loading.LoadingManager;

import router.Router;

import java.text.MessageFormat;

public class OrderCompleteActivity extends FNBaseActivity implements View.OnClickListener {

    private TextView noticeText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private PriceView totalPriceView;
    private TextView moneyTitleText;
    private View jifenInfoView;
    private TextView scoreNumText;
    private TextView preMultiScoreText;
    private View noJifenInfoView;
    private TextView scoreDescNoText;
    private String tradeNo;

    /**
     * Retrying runs the whole of exInitData again: a fresh request with a new callback and a new
     * loading overlay.
     */
    protected Reloadable retryAction = this::exInitData;

    public static void start(Context context, String tradeNo) {
        Intent intent = new Intent(context, OrderCompleteActivity.class);
        // The key must match the one read in exInitBundle, or tradeNo stays null.
        intent.putExtra("extra_trade_no", tradeNo);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // With no intent, tradeNo stays null, and the request and the track are then built with
        // null.
        if (!StringUtils.isNull(intent)){
            tradeNo = intent.getStringExtra("extra_trade_no");
        }
    }

    @Override
    protected void exInitData() {
        OrderCompleteLoader.loadOrderComplete(this, tradeNo, new CallbackAdapter<OrderCompleteInfo>() {

            @Override
            public void onStart(int dataSource) {
                super.onStart(dataSource);
                LoadingManager.getInstance().showLoadingSimple(OrderCompleteActivity.this);
            }

            @Override
            public void onError(int dataSource) {
                super.onError(dataSource);
                // The end of every load, whatever dataSource is: the loading shown at its start
                // goes away.
                LoadingManager.getInstance().dismissLoading(OrderCompleteActivity.this);
            }

            @Override
            public void onError(int code, int bizCode, String message) {
                super.onError(code, bizCode, message);
                // Every business or network failure shows the same retry view over page_layout,
                // whatever the code.
                showNetworkTips(R.id.page_layout, retryAction);
            }

            @Override
            public void onValue(int dataSource, OrderCompleteInfo info) {
                super.onValue(dataSource, info);
                // Clears the tips left by an earlier failure once a retry succeeds.
                hideNetworkTips(R.id.page_layout);
                bindInfo(info);
            }
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_order_complete;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.order_complete_title));
    }

    @Override
    protected void exInitView() {
        noticeText = findViewById(R.id.tv_head_notice);
        nameText = findViewById(R.id.name);
        phoneText = findViewById(R.id.telephone);
        addressText = findViewById(R.id.address);
        totalPriceView = findViewById(R.id.order_count);
        moneyTitleText = findViewById(R.id.order_count_label);
        jifenInfoView = findViewById(R.id.jifen_info);
        scoreNumText = findViewById(R.id.score_num);
        preMultiScoreText = findViewById(R.id.pre_multi_score_desc);
        noJifenInfoView = findViewById(R.id.no_jifen_info);
        scoreDescNoText = findViewById(R.id.score_desc_no);

        findViewById(R.id.to_index_btn).setOnClickListener(this);
        findViewById(R.id.to_order_list_btn).setOnClickListener(this);

        sendTrack();
    }

    private void sendTrack() {
        Track track = Track.obtain();
        // The trade number is the track's column content, so it is null if the extra was missing.
        track.setTrackType("1").setPageId("20").setPageCol("103008").setColPosContent(tradeNo);
        TrackManager.sendTrack(track);
    }

    private Spanned buildScoreDesc(OrderCompleteInfo info) {
        // An empty description returns null, so setText clears the score text.
        if (StringUtils.isEmptyText(info.pre_score_desc)) {
            return null;
        } else {
            // Each placeholder becomes the value wrapped in a colored font tag that Html.fromHtml
            // renders. For example, "Get {score} points" with pre_score 20 becomes "Get <font
            // color=\"#f6ff00\">20</font> points". MessageFormat formats numbers with locale
            // grouping, so 1500 may show as 1,500.
            String descText = info.pre_score_desc.replace("{score}", MessageFormat.format("<font color=\"#f6ff00\">{0}</font>", info.pre_score));
            descText = descText.replace("{buy_return_score}", MessageFormat.format("<font color=\"#f6ff00\">{0}</font>", info.buy_return_score));
            return Html.fromHtml(descText);
        }
    }

    private void bindInfo(OrderCompleteInfo info) {
        // A null response leaves every view as it was laid out.
        if (info == null) {
            return;
        }
        noticeText.setText(info.dly_desc);
        bindDeliveryInfo(info.delivery_info);

        totalPriceView.setPrice(info.total_amount);
        // pay_channel 1 picks the first title string; any other value, including 0, picks the
        // default title.
        if (info.pay_channel == 1) {
            moneyTitleText.setText(getString(R.string.order_complete_money_title1));
        } else {
            moneyTitleText.setText(getString(R.string.order_complete_money_title));
        }

        // Only a positive pre_score shows the score block. Zero or negative shows the no-score
        // block instead.
        if (info.pre_score > 0) {
            jifenInfoView.setVisibility(View.VISIBLE);
            noJifenInfoView.setVisibility(View.GONE);
            scoreNumText.setText(buildScoreDesc(info));
            if (!StringUtils.isEmptyText(info.pre_multi_score_desc)) {
                preMultiScoreText.setText(info.pre_multi_score_desc);
                preMultiScoreText.setVisibility(View.VISIBLE);
            } else {
                preMultiScoreText.setVisibility(View.GONE);
            }
        } else {
            jifenInfoView.setVisibility(View.GONE);
            noJifenInfoView.setVisibility(View.VISIBLE);
            // In this branch the description is shown as raw text, without the placeholder
            // substitution done in buildScoreDesc.
            scoreDescNoText.setText(info.pre_score_desc);
        }
    }

    private void bindDeliveryInfo(OrderCompleteInfo.DeliveryInfo info) {
        // Without delivery info, the name, phone and address views keep their layout text.
        if (info == null) {
            return;
        }
        nameText.setText(info.getName());
        phoneText.setText(info.getTel());
        addressText.setText(info.station_addr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.to_index_btn) {
            // The homepage is opened through the bridge's scheme handling, and this page then
            // finishes so Back does not return to it.
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://homepage");
            finish();

        } else if (id == R.id.to_order_list_btn) {
            // 订单列表页
            String urlScheme = NetConfigProvider.AppRoutes.schemePrefix + "orderlist";
            // Like the homepage button, this finishes after navigating, so the confirmation is
            // left off the back stack.
            Router.getInstance().navigate(new RouteRequest(this, urlScheme));
            finish();
        }
    }
}
