/*
 * Opens the order comment screens through FnUriUtil URIs, using one lazily created shared
 * instance.
 */
package com.fn.b2b.main.appraisal.manager;

import android.app.Activity;

import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.utils.FnUriUtil;

import java.text.MessageFormat;

public class AppraisalManager {

    private static AppraisalManager manager;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public static synchronized AppraisalManager init() {
        if (manager == null) {
            manager = new AppraisalManager();
        }
        return manager;
    }

    /**
     * 跳转
     * @param activity
     * @param orderId 订单号
     * @param check_state 0未评价 1已评价
     */
    public void startActivity(Activity activity, String orderId, String check_state) {
        // page_from records the calling screen: 1 for the order list, 2 for order detail, and
        // empty for any other activity.
        String page_from="";
        if (activity instanceof OrderListActivity) {
            page_from = "1";
        }else if(activity instanceof OrderDetailActivity){
            page_from = "2";
        }



        // State 1 opens the comment list without page_from. State 0 opens the comment form; for
        // example, order A1 from the list gives orderid=A1&page_from=1. Any other state does
        // nothing.
        if("1".equals(check_state)){
            String url = MessageFormat.format("fne68://commentlist?orderid={0}", String.valueOf(orderId));
            FnUriUtil.redirectUri(url);
        }else if("0".equals(check_state)){
            String url = MessageFormat.format("fne68://comment?orderid={0}&page_from={1}", String.valueOf(orderId),String.valueOf(page_from));
            FnUriUtil.redirectUri(url);
        }
    }
}
