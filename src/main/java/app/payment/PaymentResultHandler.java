/*
 * Default payment result listener: it pulls the activity, order id and origin ("from") out of the
 * request's extras, waits 500 ms, then either asks the server for the pay status (state 1) or
 * toasts an error. The status query shows a loading view on start. A status of 1 opens the
 * order-complete page. A failed status or an error with a code routes to the order list for
 * "fromSubmit" orders and to the order detail otherwise. Each of these routes finishes the
 * activity.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.cache.CallbackAdapter;
import app.order3.PayApi;
import app.task.AppExecutor;

import com.fn.b2b.common.R;
import com.fn.b2b.main.order.bean.PayStatusBean;
import com.fn.router.api.core.RouteRequest;

import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import payment2.PaymentArgs;
import payment2.PaymentRequest;

import app.request.NetConfigProvider.AppRoutes;

import router.Router;

import ui.LoadingViewFactory;

/**
 * 默认支付结果监听
 */
public class PaymentResultHandler implements PaymentArgs {
    private PaymentResultDispatcher handler;

    public PaymentResultHandler() {
        handler = new PaymentResultDispatcher();
    }

    @Override
    public void onPayResult(PaymentRequest payment) {
        handler.handlePayResultDelayed(payment);
    }

    private final static class PaymentResultDispatcher {

        /**
         * 支付结果处理
         */
        private void handlePayResult(PaymentRequest payment, Activity activity, String tradeNo, String orderType) {
            // Even a state of 1 is confirmed against the server before the order is shown as paid;
            // any other state goes straight to the error toast.
            if (payment.state == 1) {
                //查询支付状态
                queryPayStatus(activity, tradeNo, orderType);
            } else {
                showPayError(activity, payment, tradeNo, orderType);
            }
        }

        private void handlePayResultDelayed(PaymentRequest payment) {
            Activity activity = (Activity) payment.getExtra("activity");
            String tradeNo = (String) payment.getExtra("orderId");
            String orderType = (String) payment.getExtra("from");
            // The extras come from the args map given to createPayment; with no activity the
            // result is dropped, since nothing could show toasts or be finished. The 500 ms task
            // captures the values read here.
            if (activity == null)
                return;
            //延时处理支付结果
            AppExecutor.getInstance().postDelayed(() -> handlePayResult(payment, activity, tradeNo, orderType), 500);
        }


        private void queryPayStatus(final Activity activity, String tradeNo, String orderType) {
            if (activity == null) {
                return;
            }

            PayApi.loadPayStatus(activity, tradeNo, new CallbackAdapter<PayStatusBean>() {
                @Override
                public void onStart(int id) {
                    super.onStart(id);
                    // The activity must be a FragmentActivity, or this cast throws when loading
                    // starts.
                    LoadingManager.getInstance().showLoadingView((FragmentActivity) activity, LoadingViewFactory.class);
                }

                @Override
                public void onError(int id) {
                    super.onError(id);
                    // This overload, the end of the query, only ends the loading and does not
                    // navigate.
                    LoadingManager.getInstance().dismissLoading((FragmentActivity) activity);
                }

                @Override
                public void onError(int id, int code, String message) {
                    super.onError(id, code, message);
                    // A coded error gets no toast, only the same routing as a failed status.
                    navigateAfterPay(activity, tradeNo, orderType);
                }

                @Override
                public void onValue(int statusCode, PayStatusBean value) {
                    super.onValue(statusCode, value);
                    // A missing body also counts as failure; for example pay_status 0 toasts
                    // pay_failed and then routes like an error.
                    if (value == null || value.pay_status != 1) {
                        ToastUtils.showShortToastText(activity.getString(R.string.pay_failed));
                        navigateAfterPay(activity, tradeNo, orderType);
                    } else {
                        // Only on success: the trade number travels as extra_trade_no to the
                        // order-complete page.
                        RouteRequest request = new RouteRequest(activity, AppRoutes.schemePrefix + "orderComplete").
                                putExtra("extra_trade_no", tradeNo);
                        Router.getInstance().navigate(request);
                        activity.finish();
                    }
                }
            });
        }

        private void navigateAfterPay(Activity activity, String tradeNo, String orderType) {
            // Any other origin, null included, goes to the order detail; calling equals on the
            // literal tolerates null.
            if ("fromSubmit".equals(orderType)) {
                navigateToOrderList(activity);
            } else {
                navigateToOrderDetail(activity, tradeNo, orderType);
            }
        }

        private void navigateToOrderDetail(Activity activity, String tradeNo, String orderType) {
            if (activity == null)
                return;
            // Uses the new-task and single-top flags, with the order id and its origin as extras.
            RouteRequest request = new RouteRequest(activity, AppRoutes.schemePrefix + "orderdetail")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("orderid", tradeNo)
                    .putExtra("extra_from_pay", orderType);
            Router.getInstance().navigate(request);
            activity.finish();
        }

        private void navigateToOrderList(Activity activity) {
            RouteRequest request = new RouteRequest(activity, AppRoutes.schemePrefix + "orderlist")
                    .putExtra("orderStatus", "0");
            Router.getInstance().navigate(request);
            activity.finish();
        }

        private void showPayError(Activity activity, PaymentRequest payment, String tradeNo, String orderType) {
            // A non-empty message from the request wins over the generic texts and is also logged;
            // only without it does state 2 show pay_cancelled and every other state pay_failed.
            if (!StringUtils.isEmpty(payment.message)) {
                ToastUtils.showShortToastText(payment.message);
                DebugLog.logError("--------pay failed:" + payment.message);
            } else {
                if (payment.state == 2) { //用户取消支付
                    ToastUtils.showShortToastResource(R.string.pay_cancelled);
                } else {
                    ToastUtils.showShortToastResource(R.string.pay_failed);
                }
            }
            navigateAfterPay(activity, tradeNo, orderType);
        }
    }
}
