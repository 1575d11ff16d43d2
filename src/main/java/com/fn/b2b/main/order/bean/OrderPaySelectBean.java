/*
 * Holds the amount due, order status and offered pay modes, and picks the default mode.
 */
package com.fn.b2b.main.order.bean;

import java.util.ArrayList;

import lib.core.utils.StringUtils;

public class OrderPaySelectBean {
    //应付金额
    public String amount;
    //订单状态
    public int order_status;
    //支付方式
    public ArrayList<PayModel> pay_mode_list;


    /**
     * Returns pay_mode of the first entry with is_default 1, or -1 when the list is empty or none
     * is default; e.g. mode 1 (default 0) then mode 3 (default 1) gives 3.
     */
    public int getSelectPayModel(){
        if(StringUtils.isEmpty(pay_mode_list)){
            return -1;
        }
        for (PayModel payModel : pay_mode_list) {
            if (payModel.is_default == 1) {
                return payModel.pay_mode;
            }
        }
        return -1;
    }
}
