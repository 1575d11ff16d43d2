/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves. Alipay can't be reached
 * here, so nothing is ever paid: payV2 answers "4000" (订单支付失败) unless a test has set another
 * answer with setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String resultStatus = "4000";
    private static volatile Runnable onPaid;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call and answers with resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = resultStatus;
        if ("9000".equals(status) && onPaid != null) {
            onPaid.run();
        }
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "订单支付失败");
        result.put("result", "");
        return result;
    }

    /**
     * For tests: the resultStatus that the following payV2 calls answer, e.g. "9000" (paid) or
     * "6001" (cancelled). null goes back to "4000".
     */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? "4000" : status;
        if (status == null) {
            onPaid = null;
        }
    }

    /**
     * For tests: what Alipay does when a payV2 call pays, before it answers - e.g. telling the
     * shop's server that the order is paid.
     */
    public static void setOnPaid(Runnable action) {
        onPaid = action;
    }
}
