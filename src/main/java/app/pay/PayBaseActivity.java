/*
 * Base activity for screens that start a payment. startPay creates a payment handler through
 * PaymentManager and asks PayApi to prepare the order's pay data; on success the callback stores
 * the converted data on the handler and releases it, and on failure the user is sent to the order
 * list or order detail. A listener named wx_pay_callback stops, restarts or resumes the handler by
 * result code. onResume restarts a WeChat handler still marked paused after a short delay.
 */
package app.pay;

import android.content.Intent;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.order.bean.OrderPayInfo;
import com.fn.router.api.core.RouteRequest;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.common.NamedActionListener;
import app.order3.PayApi;
import app.payment.PaymentManager;
import app.task.AppExecutor;
import loading.LoadingManager;
import payment2.PaymentRequest;
import pay.wx.WxPayProcessor;
import router.Router;
import ui.LoadingViewFactory;

import java.util.HashMap;
import java.util.Map;

import lib.core.utils.ToastUtils;

public abstract class PayBaseActivity extends FNBaseActivity {
    protected PaymentRequest paymentHandler;
    private String fromPage;
    /**
     * Shows a loading view while the prepare request runs. The error with a code and null pay data
     * both navigate away, while the plain onError only dismisses the loading view.
     */
    private CallbackAdapter<OrderPayInfo> payCallback = new CallbackAdapter<OrderPayInfo>() {
        @Override
        public void onStart(int request_code) {
            super.onStart(request_code);
            LoadingManager.getInstance().showLoadingView(PayBaseActivity.this, LoadingViewFactory.class);
        }

        @Override
        public void onError(int request_code) {
            super.onError(request_code);
            LoadingManager.getInstance().dismissLoading(PayBaseActivity.this);
        }

        @Override
        public void onError(int request_code, int errorCode, String errorMsg) {
            super.onError(request_code, errorCode, errorMsg);
            PayBaseActivity.this.navigateAfterPay((String) PayBaseActivity.this.paymentHandler.getExtra("orderId"));
        }

        @Override
        public void onValue(int request_code, OrderPayInfo payInfo) {
            super.onValue(request_code, payInfo);
            if (payInfo != null) {
                // Pay data is converted for the handler's payment code and stored under
                // payment_data_info before releasePayment is called.
                PayBaseActivity.this.paymentHandler.putExtra("payment_data_info", PaymentManager.getInstance().getPayInfo(payInfo, PayBaseActivity.this.paymentHandler.getPaymentCode()));
                PaymentManager.getInstance().releasePayment(PayBaseActivity.this.paymentHandler);
                return;
            }
            ToastUtils.showShortToastText(PayBaseActivity.this.getString(R.string.pay_failed));
            PayBaseActivity.this.navigateAfterPay((String) PayBaseActivity.this.paymentHandler.getExtra("orderId"));
        }
    };

    private void openOrderDetail(String orderId) {
        // Clear-top with single-top reuses an existing order detail screen and clears activities
        // above it; this activity then finishes, whereas the order list path leaves it open.
        RouteRequest request = new RouteRequest(this, "orderdetail").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("orderid", orderId).putExtra("extra_from_pay", this.fromPage);
        Router.getInstance().navigate(request);
        finish();
    }

    private void openOrderList() {
        RouteRequest request = new RouteRequest(this, "orderlist").putExtra("orderStatus", "0");
        Router.getInstance().navigate(request);
    }

    private void finishPendingPay() {
        // Acts only for a WeChat handler that is still paused: it starts the handler and clears
        // the flag.
        if (!(this.paymentHandler == null || !(this.paymentHandler instanceof WxPayProcessor) || !this.paymentHandler.paused)) {
            this.paymentHandler.start();
            this.paymentHandler.paused = false;
        }
    }

    private void navigateAfterPay(String orderId) {
        // Payments begun from order submission go to the order list; any other fromPage, null
        // included, opens that order's detail.
        if ("fromSubmit".equals(this.fromPage)) {
            openOrderList();
        } else {
            openOrderDetail(orderId);
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        addActionListener(new NamedActionListener("wx_pay_callback") {
            @Override
            public void onErrorCode(int result) {
                if (PayBaseActivity.this.paymentHandler != null) {
                    // paused is cleared first in every branch, so the delayed check from onResume
                    // finds nothing to do afterwards.
                    PayBaseActivity.this.paymentHandler.paused = false;
                    // Result 0 stops the handler, -2 starts it again, and any other code resumes
                    // it.
                    if (result == 0) {
                        PayBaseActivity.this.paymentHandler.stop();
                    } else if (result == -2) {
                        PayBaseActivity.this.paymentHandler.start();
                    } else {
                        PayBaseActivity.this.paymentHandler.resume();
                    }
                }
            }
        });
    }

    protected void startPay(int paymentCode, String orderId, String fromPage) {
        this.fromPage = fromPage;
        // Only payment code 3 needs WeChat installed; without it a toast is shown and the user is
        // routed on as after a payment.
        if (paymentCode != 3 || AppUtils.isWeChatInstalled()) {
            Map<String, Object> params = new HashMap();
            params.put("activity", this);
            params.put("orderId", orderId);
            params.put("from", fromPage);
            // The handler must exist before the prepare request, because the callback reads its
            // payment code and extras.
            this.paymentHandler = PaymentManager.getInstance().createPayment(paymentCode, params);
            PayApi.prepareOrderPay(this, paymentCode, orderId, this.payCallback);
            return;
        }
        ToastUtils.showLongToastText(getString(R.string.toast_not_install_wechat));
        navigateAfterPay(orderId);
    }

    @Override
    protected void onDestroy() {
        this.payCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.paymentHandler != null && (this.paymentHandler instanceof WxPayProcessor) && this.paymentHandler.paused) {
            // If a wx_pay_callback arrives within the 500 ms delay it clears paused and
            // finishPendingPay does nothing; otherwise the handler is started.
            AppExecutor.getInstance().postDelayed(() -> finishPendingPay(), 500);
        }
    }
}
