/*
 * Order preview holding score info, delivery info, sub-order groups, the pay amount and the
 * payment modes to choose from. Selection state lives in the pay_mode_list entries: getPayModel
 * reads the selected entry, isShowPayDialog checks it, and setPayModel moves the selection.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.base.config.bean.order.DeliveryInfo;
import com.fn.b2b.main.order.bean.PayModel;

import java.io.Serializable;
import java.util.ArrayList;

import lib.core.utils.StringUtils;

public class OrderScoreBean implements Serializable {

    public String msg;

    //	是否可以使用
    public String is_deduction_goods;

    public String cart_order_info;

    public String pay_amount;

    // 积分信息
    public OrderScoreInfoBean score_info;

    // 配送信息
    public DeliveryInfo delivery_info;

    // 订单列表
    public ArrayList<OrderPackageBean> groups;

    public String pay_instruction;

    // 支付列表
    public ArrayList<PayModel> pay_mode_list;

    public String sel_date;

    /**
     * Returns the first entry whose is_selected is 1. With no list, or with no selected entry, it
     * returns a fresh PayModel rather than null.
     */
    public PayModel getPayModel() {

        if (!StringUtils.isCollectionEmpty(pay_mode_list)) {

            for (PayModel payModel : pay_mode_list) {

                if (payModel.is_selected == 1) {

                    return payModel;
                }
            }

        }

        return new PayModel();
    }

    /**
     * True when any selected entry has a pay_mode other than 4. An empty list gives false, and so
     * do selected entries whose modes are all 4.
     */
    public boolean isShowPayDialog() {

        if (!StringUtils.isCollectionEmpty(pay_mode_list)) {

            for (PayModel payModel : pay_mode_list) {

                if (payModel.is_selected == 1 && payModel.pay_mode != 4) {

                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Matches by pay_mode_desc, not by identity. Entries with an equal description get is_selected
     * 1 and every other entry gets 0, so every entry sharing that description ends up selected. A
     * null model leaves the list untouched.
     */
    public void setPayModel(PayModel model) {

        if (model == null) {

            return;
        }

        if (!StringUtils.isCollectionEmpty(pay_mode_list)) {

            for (PayModel payModel : pay_mode_list) {

                if (payModel.pay_mode_desc.equals(model.pay_mode_desc)) {

                    payModel.is_selected = 1;
                } else {

                    payModel.is_selected = 0;
                }

            }

        }
    }
}
