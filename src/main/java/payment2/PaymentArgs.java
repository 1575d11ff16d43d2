package payment2;

/**
 * 支付结果回调：PaymentRequest 的状态变化（见 PaymentRequest.dispatchState）在其 Handler 线程上交给它。
 */
public interface PaymentArgs {

    void onPayResult(PaymentRequest payment);
}
