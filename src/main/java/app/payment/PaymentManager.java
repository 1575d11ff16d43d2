/*
 * Lazily created singleton that turns a numeric pay type into a payment object: 2 gets a
 * PaymentStep and 3 a WxPayProcessor, each with its own result handler, and any other type gets a
 * plain PaymentRequest. createPayment builds the object and copies the pay type as payment_code,
 * plus every args entry, into its extras, which the result handlers later read back.
 * releasePayment runs onFinish for the two channel types on AppExecutor and for any other object
 * on the calling thread.
 */
package app.payment;

import app.task.AppExecutor;

import com.fn.b2b.main.order.bean.OrderPayInfo;

import java.util.Map;

import pay.wx.WxPayProcessor;
import payment.PaymentStep;
import payment2.PaymentRequest;

public class PaymentManager {
    public static PaymentManager getInstance() {
        // The holder class is loaded, and the instance built, only on the first call.
        return InstanceHolder.INSTANCE;
    }

    private PaymentManager() {
    }

    /**
     * 返回支付相关参数
     */
    public Object getPayInfo(OrderPayInfo info, int payType) {
        Object payInfo = null;
        // Only types 2 and 3 yield a value; any other type returns null.
        switch (payType) {
            case 2: // 支付宝支付
                payInfo = info.alipay_auth_url;
                break;
            case 3: // 微信支付
                payInfo = info.getWXPayBean();
                break;
        }
        return payInfo;
    }

    /**
     * 构造生成支付对象
     */
    public PaymentRequest createPayment(int payType, Map<String, Object> args) {
        return buildPayment(payType, args);
    }

    // 组装支付参数
    private PaymentRequest fillPayParams(PaymentRequest paymentRequest, int payType, Map<String, Object> args) {
        if (paymentRequest != null) {
            paymentRequest.putExtra("payment_code", payType);
            if (args != null) {
                for (Map.Entry<String, Object> entry : args.entrySet()){
                    paymentRequest.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return paymentRequest;
    }

    private PaymentRequest buildPayment(int payType, Map<String, Object> args) {
        PaymentRequest payment;
        switch (payType) {
            case 2: // 支付宝支付
                payment = new  PaymentStep(new PaymentResultHandler());
                break;
            case 3: // 微信支付
                payment = new WxPayProcessor(new WxPaymentHandler());
                break;
            default:
                payment = new PaymentRequest(new PaymentResultHandler());
                break;
        }
        return fillPayParams(payment, payType, args);
    }
    /**
     * 释放支付资源
     */
    public void releasePayment(PaymentRequest payment) {
        if (payment instanceof PaymentStep ||
                payment instanceof WxPayProcessor) {
            //在异步线程释放
            AppExecutor.getInstance().execute(payment::onFinish);
        } else {
            // A null payment fails both instanceof checks and reaches this call, so callers must
            // pass a built request.
            payment.onFinish();
        }
    }
    private static class InstanceHolder {
        private static final PaymentManager INSTANCE = new PaymentManager();
    }
}
