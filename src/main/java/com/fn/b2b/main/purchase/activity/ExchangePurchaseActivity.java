/*
 * Shows the goods of one exchange promotion handed in by the caller and lets the user add each
 * item to the cart, remove it, or change its quantity through CartPresenter. Callers launch it
 * with start(), which packs the source page, the promotion seq and an ExchangePurchaseBean into
 * the intent. exInitBundle reads these back before exInitView binds the bean to the description,
 * the go-to-promotion button and the adapter. Each successful cart change, and each return from
 * goods detail or the promotion page, reloads the promotion through ExchangeDataLoader;
 * ExchangeCallback receives the result and replaces exchangeBean before bindData redraws. Every
 * request here uses a LoadingCallback, so the loading overlay is visible from onStart to onFinish.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.calmebex.app.track.TrackReporter;
import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseBottomActivity;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.common.bean.AddCartResponseData;
import com.fn.b2b.main.purchase.adapter.ExchangeGoodsAdapter;
import com.fn.b2b.main.purchase.bean.EditCartBean;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseBean;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseGoods;
import com.fn.b2b.main.purchase.data.ExchangeDataLoader;
import com.fn.b2b.main.purchase.presenter.CartPresenter;

import lib.core.http.RequestCallback;
import lib.core.f.CollectionUtils;
import lib.core.f.DisplayUtils;
import lib.core.f.ToastUtils;

/**
 * Description: 权益促销购买界面
 */
public class ExchangePurchaseActivity extends FNBaseBottomActivity implements View.OnClickListener {

    /**
     * Request codes for screens started from here; onActivityResult reloads the promotion for
     * both.
     */
    private static final int REQUEST_GOOD_DETAIL = 11;
    private static final int REQUEST_CAMP = 12;

    /**
     * Request codes for loader calls; ExchangeCallback switches on them to tell a reload apart
     * from the promotion check.
     */
    private static final int REQUEST_EXCHANGE = 21;
    private static final int REQUEST_GO_CAMP = 22;

    /**
     * Values for the from extra; only FROM_CAMP is tested here, in bindData, where it hides the
     * go-to-promotion button.
     */
    public static final int FROM_HOME = 1;
    public static final int FROM_CAMP = 2;
    public static final int FROM_DETAIL = 3;

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_CAMP_SEQ = "camp_seq";
    private static final String EXTRA_EXCHANGE_GOODS = "exchange_goods";

    /**
     * The bean travels as a Serializable extra, and the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(FragmentActivity activity, int from, String campSeq, ExchangePurchaseBean exchangeBean, int requestCode) {
        Intent intent = new Intent(activity, ExchangePurchaseActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_CAMP_SEQ, campSeq);
        intent.putExtra(EXTRA_EXCHANGE_GOODS, exchangeBean);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, int from, String campSeq, ExchangePurchaseBean exchangeBean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ExchangePurchaseActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_CAMP_SEQ, campSeq);
        intent.putExtra(EXTRA_EXCHANGE_GOODS, exchangeBean);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 前向页面来源
     */
    private int from;

    /**
     * 权益促销seq
     */
    private String campSeq;

    /**
     * 权益促销详情
     */
    private ExchangePurchaseBean exchangeBean;

    /**
     * 页面控件
     */
    private TextView descText;
    private RecyclerView goodsList;
    private TextView goCampButton;
    private FrameLayout loadingLayout;

    /**
     * 商品Adapter
     */
    private ExchangeGoodsAdapter adapter;
    /**
     * Created at construction with this activity; onDestroy releases it and sets it to null.
     */
    private CartPresenter presenter = new CartPresenter(this);

    /**
     * 数据加载
     */
    private ExchangeDataLoader loader = new ExchangeDataLoader();

    /**
     * One shared callback for both loader requests (reload and promotion check); onDestroy sets it
     * to null.
     */
    private RequestCallback callback = new ExchangePurchaseActivity.ExchangeCallback();

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);

        // With no intent, from stays 0 and campSeq and exchangeBean stay null.
        if (intent == null) {
            return;
        }

        // Defaults to -1 when absent, which matches none of the FROM_ constants, so the go button
        // is then hidden only by is_to_list.
        from = intent.getIntExtra(EXTRA_FROM, -1);
        campSeq = intent.getStringExtra(EXTRA_CAMP_SEQ);
        exchangeBean = (ExchangePurchaseBean) intent.getSerializableExtra(EXTRA_EXCHANGE_GOODS);
        // Without a bean there is nothing to show, so the page closes at once with RESULT_OK;
        // setupAdapter's null check then skips binding.
        if (exchangeBean == null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void exInitView() {
        findViewById(R.id.iv_close).setOnClickListener(this);

        // bindData uses descText, goodsList and goCampButton, so they must be found before
        // setupAdapter runs.
        descText = (TextView) findViewById(R.id.tv_exchange_desc);

        goodsList = (RecyclerView) findViewById(R.id.rv_goods);
        goodsList.setLayoutManager(new LinearLayoutManager(this));

        goCampButton = (TextView) findViewById(R.id.tv_go_camp);
        goCampButton.setOnClickListener(this);

        loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
        // Giving the overlay a click listener makes it clickable, so while it is visible, taps are
        // absorbed instead of reaching the list beneath; onClick has no case for it.
        loadingLayout.setOnClickListener(this);

        setupAdapter();

        trackPageView();
    }

    /**
     * Page-view event carrying campSeq as its content.
     */
    private void trackPageView() {
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("59")
                .setPageCol("112013")
                .setColPosContent(campSeq);

        TrackReporter.report(track);
    }

    private void setupAdapter() {
        // Maps the adapter's actions to cart calls: a checked item is added, an unchecked one
        // removed, and a count change edited. A goods click opens detail under
        // REQUEST_GOOD_DETAIL, so returning triggers a reload.
        adapter  = new ExchangeGoodsAdapter(this, new ExchangeGoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onCheckedChanged(boolean added, ExchangePurchaseGoods goods) {
                if (added) {
                    addToCart(goods);
                } else {
                    removeFromCart(goods);
                }
            }

            @Override
            public void onCountChanged(ExchangePurchaseGoods goods, int quantity) {
                updateCartNum(goods, quantity);
            }

            @Override
            public void onGoodsClick(String smseq) {
                Intent intent = new Intent(ExchangePurchaseActivity.this, GoodDetailActivity.class);
                intent.putExtra("smseq", smseq);
                startActivityForResult(intent, REQUEST_GOOD_DETAIL);
            }
        });
        goodsList.setAdapter(adapter);

        if (exchangeBean != null) {
            bindData();
        }
    }

    private void bindData() {
        // cp_desc is rendered as HTML; an empty value clears any earlier text.
        if (!CollectionUtils.isEmpty(exchangeBean.cp_desc)) {
            descText.setText(Html.fromHtml(exchangeBean.cp_desc));
        } else {
            descText.setText("");
        }
        // 从权益促销页进入，或 is_to_list 为 "0" 时，隐藏前往权益促销按钮
        setGoCampHidden(from == FROM_CAMP || "0".equals(exchangeBean.is_to_list));

        // Replaces the adapter's goods with the bean's list on every bind, including after each
        // reload.
        if (adapter != null) {
            adapter.setData(exchangeBean.goods);
        }
    }

    /**
     * Refetches the promotion for campSeq and from under REQUEST_EXCHANGE; ExchangeCallback then
     * stores the new bean and calls bindData.
     */
    final void loadExchangeData() {

        if (loader == null) {
            loader = new ExchangeDataLoader();
        }
        loader.loadExchange(this, campSeq, from, REQUEST_EXCHANGE, callback);
    }

    private void addToCart(ExchangePurchaseGoods goods) {

        // The quantity sent is the item's camp_cp_multi_buy_num turned into a string (for example
        // 3 becomes "3"), together with campSeq, the constant 1 and the item's rule_id.
        presenter.addToCart(goods.item_no, goods.camp_cp_multi_buy_num + "", campSeq, 1, goods.rule_id, new LoadingCallback<AddCartResponseData>() {

            @Override
            public void onSuccess(int requestCode, AddCartResponseData responseData) {
                super.onSuccess(requestCode, responseData);
                // The item's new cart state comes back only through this reload, not from the add
                // response.
                loadExchangeData();
            }

            @Override
            public void onMessage(int requestCode, String message, AddCartResponseData rsBean) {
                super.onMessage(requestCode, message, rsBean);

                ToastUtils.show(message);
            }

            @Override
            public void onError(int requestCode, int code, String message) {
                super.onError(requestCode, code, message);
                ToastUtils.showTip(message);

                // For this single error code the page closes with RESULT_OK, the same exit used
                // when no bean was supplied.
                if (code == 400500) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    final void removeFromCart(ExchangePurchaseGoods goods) {
        // Deletes by item_no and cart_id; on success a tip is shown and the promotion reloads.
        presenter.deleteCart(goods.item_no, goods.cart_id, new LoadingCallback() {

            @Override
            public void onSuccess(int requestCode, Object rsBean) {
                super.onSuccess(requestCode, rsBean);
                ToastUtils.showTip(R.string.exchange_delete_success);
                loadExchangeData();
            }

            @Override
            public void onError(int requestCode, int code, String message) {
                super.onError(requestCode, code, message);

                ToastUtils.showTip(message);
            }
        });
    }

    final void updateCartNum(ExchangePurchaseGoods goods, int quantity) {
        // Sends the adapter's quantity with the item's cart_id; only a success triggers a reload.
        EditCartBean bean = new EditCartBean(goods.item_no, quantity, goods.cart_id);

        presenter.editCart(bean, new LoadingCallback() {

            @Override
            public void onSuccess(int requestCode, Object rsBean) {
                super.onSuccess(requestCode, rsBean);
                loadExchangeData();
            }

            @Override
            public void onError(int requestCode, int code, String message) {
                super.onError(requestCode, code, message);

                ToastUtils.showTip(message);
            }
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_exchange_purchase;
    }

    /**
     * While the button is visible, the list keeps 49dp of bottom padding; hiding the button
     * removes the padding.
     */
    private void setGoCampHidden(boolean hidden) {
        if (hidden) {
            goCampButton.setVisibility(View.GONE);
            goodsList.setPadding(0, 0, 0, 0);
        } else {
            goCampButton.setVisibility(View.VISIBLE);
            goodsList.setPadding(0, 0, 0, DisplayUtils.getInstance().dpToPx(this, 49.0F));
        }
    }

    /**
     * Asks the server about the promotion under REQUEST_GO_CAMP; success opens the promotion page,
     * and an error closes this screen.
     */
    private void requestGoCamp() {
        if (loader == null) {
            loader = new ExchangeDataLoader();
        }
        loader.checkCamp(this, campSeq, REQUEST_GO_CAMP, callback);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Close finishes with the base class animation; the go button starts the check and reports
        // a click event with campSeq.
        switch (v.getId()) {
            case R.id.iv_close:
                finishWithAnimation();
                break;

            case R.id.tv_go_camp:
                requestGoCamp();

                Track track = Track.obtain();
                track.setTrackType("2")
                        .setPageId("59")
                        .setPageCol("112014")
                        .setColPosContent(campSeq);
                TrackReporter.report(track);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two screens started from here trigger a reload; resultCode and data are
        // ignored.
        if (requestCode == REQUEST_GOOD_DETAIL || requestCode == REQUEST_CAMP) {
            loadExchangeData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the callback and releases the presenter before the base class teardown.
        callback = null;
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Receives the results of both loader calls and routes them by request code.
     */
    private class ExchangeCallback extends LoadingCallback {

        @Override
        public void onSuccess(int requestCode, Object rsBean) {
            super.onSuccess(requestCode, rsBean);

            switch (requestCode) {
                case REQUEST_EXCHANGE:
                    ExchangePurchaseBean exchangeBean = (ExchangePurchaseBean) rsBean;
                    // A null reload result keeps the current bean and view unchanged.
                    if (exchangeBean == null) {
                        return;
                    }
                    ExchangePurchaseActivity.this.exchangeBean = exchangeBean;
                    bindData();
                    break;

                case REQUEST_GO_CAMP:
                    // Opens the promotion page under REQUEST_CAMP, so returning from it reloads
                    // this list.
                    GoodsCampActivity.start(ExchangePurchaseActivity.this, campSeq, "2", REQUEST_CAMP);
                    break;
            }

        }

        @Override
        public void onError(int requestCode, int code, String message) {
            super.onError(requestCode, code, message);

            // Only a failed promotion check closes the page; a failed reload leaves the current
            // content in place.
            if (requestCode == REQUEST_GO_CAMP) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Inner, non-static class, so each callback can reach this activity's overlay; any override of
     * onStart or onFinish must call super to keep the overlay in step.
     */
    abstract class LoadingCallback<T> extends RequestCallback<T> {

        @Override
        public void onStart(int requestCode) {
            super.onStart(requestCode);
            showLoading();
        }

        @Override
        public void onFinish(int requestCode) {
            super.onFinish(requestCode);
            hideLoading();
        }
    }
}
