/*
 * Holds the order-confirmation data: score, order totals, grouped products, coupons, pickup
 * station and the pay-mode list. getProductList flattens the groups into one list. setPayModel
 * marks one pay mode as selected by its description, and getPayModel and isShowPayDialog read that
 * selection back, so a new choice is seen only after setPayModel has run.
 */
package com.fn.b2b.main.order.bean;

import com.fn.b2b.main.purchase.bean.CartOrderInfoBean;
import com.fn.b2b.main.purchase.bean.CouponInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.core.utils.EmptyUtils;

public class OrderScoreBean implements Serializable {

    public String msg;
    public String cart_order_info;
    public OrderScoreInfoBean score_info;
    public CartOrderInfoBean order_info;
    public ArrayList<OrderSubmitProductBean> product_list; // 商品列表
    public CouponInfo coupon_info; // 优惠券和购物金
    public DeliveryInfo delivery_info;//自提站数据

    public int sku_num;
    public ArrayList<PayModel> pay_mode_list;

    /**
     * Builds a new list that is empty when there are no groups; null groups and groups without
     * products are skipped, so groups of 2 and 3 items yield 5.
     */
    public List<OrderSubmitProductBean.GroupProduct> getProductList() {
        ArrayList<OrderSubmitProductBean.GroupProduct> productList = new ArrayList<>();
        if(EmptyUtils.isEmpty(product_list)){
            return productList;
        }

        for(OrderSubmitProductBean product: product_list){
            if(EmptyUtils.isEmpty(product) || EmptyUtils.isEmpty(product.group_product_list)) continue;
            productList.addAll(product.group_product_list);
        }
        return productList;
    }

    /**
     * Sets is_selected to 1 on every entry whose description equals the given one and to 0 on all
     * others; a null model leaves the list untouched.
     */
    public void setPayModel(PayModel model){
        if(model == null){
            return;
        }

        if(!EmptyUtils.isEmpty(pay_mode_list)){
            for(PayModel payModel: pay_mode_list){
                if(payModel.pay_mode_desc.equals(model.pay_mode_desc)){
                    payModel.is_selected = 1;  // 选中状态
                } else {
                    payModel.is_selected = 0;
                }
            }
        }
    }

    /**
     * Returns the first entry with is_selected 1, or a new PayModel when the list is empty or
     * nothing is selected, so the result is never null.
     */
    public PayModel getPayModel(){
        if(!EmptyUtils.isEmpty(pay_mode_list)){
            for(PayModel payModel: pay_mode_list){
                if(payModel.is_selected == 1){
                    return payModel;
                }
            }
        }

        return new PayModel();
    }



    /**
     * True when any selected entry has a pay mode other than 4; false for an empty list or when
     * nothing is selected.
     */
    public boolean isShowPayDialog() {
        if(!EmptyUtils.isEmpty(pay_mode_list)){
            for(PayModel payModel: pay_mode_list){
                if(payModel.is_selected == 1 && payModel.pay_mode != 4){ // 有选中状态，并且支付方式不是 4
                    return true;
                }
            }
        }
        return false;
    }

}
