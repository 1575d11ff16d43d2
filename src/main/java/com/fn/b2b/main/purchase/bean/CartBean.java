/*
 * Holds one cart response: valid items in groups, invalid items and summary strings. It answers
 * cart-wide questions by walking groups and invalid_cart_list and delegating to CartGroupInfo.
 * Items carry two selection flags: hit_status for checkout and edit_hit_status for edit mode, and
 * each method here reads or writes one of them. Countdown methods tick and query the promotion
 * seconds held on each item through the same chain.
 */
package com.fn.b2b.main.purchase.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 *
 * @Package com.fn.b2b.main.purchase.bean
 *
 * @Description:购物车bean.
 */

public class CartBean {

    public String camp_discount_desc;
    public String carriage;
    public List<CartGroupInfo> groups;
    public String total_amount; //实际支付金额
    public String double_score_amout;

    //编辑相关
    public String init_msg;
    public String invalid_item_no;
    public List<CartGoodBean> invalid_cart_list;
    public String total_rows;
    public String total_hit_desc;
    public String total_hit_num;
    public String foot_word;
    public String total_sku_num;
    public String cart_order_info;
    public CartReCommendCoupon recommend_coupons;

    /**
     * 购物车是否为空
     */
    public boolean checkGoodsEmpty() {
        // Both lists must pass StringUtils.isEmpty, so a cart holding only invalid items is not
        // empty.
        return StringUtils.isEmpty(groups) && StringUtils.isEmpty(invalid_cart_list);
    }

    /**
     * 获取元素是否被选中
     */

    public int checkSelectAllStatus() {
        // Returns 0 as soon as any group has select_all 0. Otherwise it returns 1 if some group
        // holds a value other than 2, and 2 when every group is 2 or there are no groups. Example:
        // values 2,1,2 give 1; values 2,0,1 give 0.
        if (StringUtils.isEmpty(groups)) {
            return 2;
        }
        boolean hasPart = false;
        for (CartGroupInfo group : groups) {
            if (group.select_all == 0) {
                return 0;
            }
            if (group.select_all != 2) {
                hasPart = true;
            }
        }
        return hasPart ? 1 : 2;
    }

    //-----------------------------购物车编辑相关------------------------------

    /**
     * 判断购物车"编辑"状态下的全选状态
     */
    public int checkEditSelectAllStatus() {
        // Refreshes each group's edit_hit_status from its products while scanning, then requires
        // every invalid item to be selected too; it returns 1 only when all are 1. The scan stops
        // at the first group that is not fully selected, so groups after it keep their previous
        // edit_hit_status.
        if (!StringUtils.isEmpty(groups)) {
            for (CartGroupInfo group : groups) {
                //更新为当前编辑状态的选中状态
                group.edit_hit_status = group.checkEditHitStatus();
                if (group.edit_hit_status != 1) {
                    return 0;
                }
            }
        }
        if (!StringUtils.isEmpty(invalid_cart_list)) {
            for (CartGoodBean bean : invalid_cart_list) {
                if (bean.edit_hit_status != 1) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * 更新组内元素的选中状态.
     */
    public void setGoodsHitStatus(boolean isEditHandler, int hitStatus) {
        // One status is applied everywhere. isEditHandler picks whether group products get
        // edit_hit_status or hit_status, while the group flag and invalid items always get
        // edit_hit_status.
        if (!StringUtils.isEmpty(groups)) {
            for (CartGroupInfo group : groups) {
                group.edit_hit_status = hitStatus;
                group.setGoodsHitStatus(isEditHandler, hitStatus);
            }
        }
        if (!StringUtils.isEmpty(invalid_cart_list)) {
            for (CartGoodBean bean : invalid_cart_list) {
                bean.edit_hit_status = hitStatus;
            }
        }
    }

    /**
     * 获取失效商品列表
     */
    public List<EditCartBean> getDelInvalidGoods() {
        List<EditCartBean> items = new ArrayList<>(8);
        for (int i = 0; i < invalid_cart_list.size(); i++) {
            CartGoodBean bean = invalid_cart_list.get(i);
            items.add(new EditCartBean(bean.item_no, 0, bean.cart_id));
        }
        return items;
    }

    /**
     * 获取需要删除的产品列表
     */
    public List<EditCartBean> getDeleteGoods() {
        // Per-group entries are merged by cart_id, so the two rows split from one cart entry end
        // up as one entry. A later group, or a selected invalid item with the same cart_id,
        // replaces an earlier entry. The result follows HashMap key order, not cart order.
        Map<String, EditCartBean> cartMap = new HashMap<>();
        if (!StringUtils.isEmpty(groups)) {
            for (CartGroupInfo group : groups) {
                cartMap.putAll(group.getDeleteGoods());
            }
        }
        if (!StringUtils.isEmpty(invalid_cart_list)) {
            for (CartGoodBean bean : invalid_cart_list) {
                if (bean.edit_hit_status == 1) {
                    cartMap.put(bean.cart_id, new EditCartBean(bean.item_no, 0, bean.cart_id));
                }
            }
        }
        List<EditCartBean> items = new ArrayList<>(8);
        if (cartMap.size() > 0) {
            Set<String> set = cartMap.keySet();
            for (String key : set) {
                items.add(cartMap.get(key));
            }
        }
        return items;
    }


    /**
     * 判断删除按钮是否可用.
     */
    public boolean checkDeleteBtnEnable() {

        if (!StringUtils.isEmpty(groups)) {
            for (CartGroupInfo group : groups) {
                if (group.checkDeleteBtnEnable()) {
                    return true;
                }
            }
        }
        if (!StringUtils.isEmpty(invalid_cart_list)) {
            for (CartGoodBean bean : invalid_cart_list) {
                if (bean.edit_hit_status == 1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 重置选中状态为普通状态下的选中状态。 使用场景：当点击结算时，选中商品有一些限时购商品，需要跳转到结算页面，但是编辑状态下，没有选中这些购买商品，需要进行重置.
     */
    public void resetEditHitStatus() {
        // Clears edit_hit_status on every group's packages and products and on each invalid item;
        // hit_status is left unchanged.
        if (!StringUtils.isEmpty(groups)) {
            for (CartGroupInfo group : groups) {
                group.resetEditHitStatus();
            }
        }
        if (!StringUtils.isEmpty(invalid_cart_list)) {
            for (CartGoodBean bean : invalid_cart_list) {
                bean.edit_hit_status = 0;
            }
        }
    }


    /**
     * 获取更新购物车的商品
     */
    public CartUpdateStatusData getUpdateStatusItems(int hit_status) {
        // Gathers item numbers and cart ids whose own or package status equals hit_status across
        // all groups; with no groups, the returned object's lists are left unassigned.
        CartUpdateStatusData statusData = new CartUpdateStatusData();
        if (StringUtils.isEmpty(groups)) {
            return statusData;
        }
        statusData.itemNos = new ArrayList<>(8);
        statusData.cartIds = new ArrayList<>(8);
        for (CartGroupInfo group : groups) {
            CartUpdateStatusData cartUpdateStatusData = group.getUpdateStatusItems(hit_status);
            statusData.itemNos.addAll(cartUpdateStatusData.itemNos);
            statusData.cartIds.addAll(cartUpdateStatusData.cartIds);
        }
        return statusData;
    }

    /**
     * 是否有选中的商品.
     */
    public boolean hasHitGoods() {
        // True when total_hit_num parses as a number above zero, e.g. "2"; null, unparsable text
        // or "0" give false.
        return total_hit_num != null && ConvertUtil.getInstance().parseFloatOrDefault(total_hit_num, 0) > 0;
    }

    /**
     * * 倒计时处理代码.
     */
    public void onGoodsCountDown() {
        if (StringUtils.isEmpty(groups)) {
            return;
        }
        for (CartGroupInfo group : groups) {
            group.onGoodsCountDown();
        }
    }

    /**
     * 获取最小单位时间
     */
    public long getMinSurplusTime() {
        if (StringUtils.isEmpty(groups)) {
            return 0;
        }
        // Keeps the smallest positive remaining time and ignores groups that report 0, so 0 means
        // no countdown is running. Example: group minimums 30, 0 and 12 give 12.
        long minSeconds = 0;
        for (CartGroupInfo group : groups) {
            long childMinSecond = group.getMinSurplusTime();
            if (childMinSecond <= 0) {
                continue;
            }

            if (minSeconds <= 0) {
                minSeconds = childMinSecond;
            } else {
                minSeconds = Math.min(childMinSecond, minSeconds);
            }
        }
        return minSeconds;
    }
}
