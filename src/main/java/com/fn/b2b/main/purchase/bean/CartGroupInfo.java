/*
 * One cart group holding campaign product lists, with group-level display checks and edit-mode
 * selection logic. Selection is judged per product list: package lists by their combo_pack flag
 * through CartProductListBean, and other lists by each CartGoodBean. splitLimitGoods reshapes the
 * lists by doubling items that have both limited-time and original-price quantities.
 * getDeleteGoods then relies on those paired rows sharing a cart_id. Countdown calls pass through
 * to each product list.
 */
package com.fn.b2b.main.purchase.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.core.utils.StringUtils;

/**
 *
 * @Package com.fn.b2b.main.purchase.bean
 *
 * @Description: 购物车数据
 */

public class CartGroupInfo {
    public static final int GROUP_TYPE_NORMAL = 1;
    public static final int GROUP_TYPE_PREVIEW = 2;
    public static final int GROUP_TYPE_DROP_SHIPPING = 3;


    /**
     * 订单头
     */
    public String head_word;

    /**
     * 是否能获取优惠券
     */
    public String show_get_coupons;

    public List<CartProductListBean> cart_list;
    public String group_title;
    public String freight_rule_tips;
    /**
     * 是否选中
     */
    public int select_all;
    //是否支持预合并
    public int preview_order_type;
    public String diff_amount;

    /**
     * 编辑状态下的选中状态
     */
    public int edit_hit_status = 0;

    /**
     * 显示免邮提示？
     */
    public boolean showFreeShipLayout() {
        // Because && binds tighter than ||, this is shown when head_word is set, or when
        // diff_amount is present and above 0. diff_amount is parsed only when head_word is empty,
        // and non-numeric text makes it throw.
        return !StringUtils.isEmpty(head_word) || !TextUtils.isEmpty(diff_amount) && Float.parseFloat(diff_amount) > 0;
    }

    /**
     * 是否领取优惠券
     */
    public boolean showGetCoupons() {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1".equals(show_get_coupons);
    }

    /**
     * 显示去合单？
     */
    public boolean showGoMerge() {
        // Needs preview_order_type 1 and a positive diff_amount, e.g. "12.5".
        return preview_order_type == 1 && !TextUtils.isEmpty(diff_amount) && Float.parseFloat(diff_amount) > 0;
    }

    /**
     * 检测所有的商品的选中状态.
     */
    public int checkEditHitStatus() {

        // No product lists counts as fully selected (1), and null or empty lists are skipped.
        // Packages count by their combo_pack edit flag rather than their items, and the first
        // unselected entry returns 0.
        if (StringUtils.isEmpty(cart_list)) {
            return 1;
        }
        for (CartProductListBean bean : cart_list) {
            if (StringUtils.isNull(bean) || StringUtils.isEmpty(bean.getProduct_list())) {
                continue;
            }
            if (bean.isPackageCamp()) {
                if (!bean.isPackageSelected(true)) {
                    return 0;
                }
            } else {
                for (CartGoodBean good : bean.getProduct_list()) {
                    if (good.edit_hit_status != 1) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * 检测删除按钮是否可用.
     */
    public boolean checkDeleteBtnEnable() {

        // Mirrors checkEditHitStatus: any selected package or item enables deletion, and no lists
        // gives false.
        if (StringUtils.isEmpty(cart_list)) {
            return false;
        }
        for (CartProductListBean bean : cart_list) {
            if (StringUtils.isNull(bean) || StringUtils.isEmpty(bean.getProduct_list())) {
                continue;
            }
            if (bean.isPackageCamp()) {
                if (bean.isPackageSelected(true)) {
                    return true;
                }
            } else {
                for (CartGoodBean good : bean.getProduct_list()) {
                    if (good.edit_hit_status == 1) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * 更新商品在编辑状态下的选中状态.
     */
    public void setGoodsHitStatus(boolean isEditHandler, int hitStatus) {
        if (StringUtils.isEmpty(cart_list)) {
            return;
        }
        for (CartProductListBean group : cart_list) {
            // Packages also get the status on combo_pack before every item is set; isEditHandler
            // chooses between edit_hit_status and hit_status.
            if (group.isPackageCamp()) {
                group.setPackageHitStatus(hitStatus, isEditHandler);
            }

            for (CartGoodBean bean : group.getProduct_list()) {
                if (isEditHandler) {
                    bean.edit_hit_status = hitStatus;
                } else {
                    bean.hit_status = hitStatus;
                }
            }
        }
    }

    /**
     * 获取需要删除的产品列表
     */
    public Map<String, EditCartBean> getDeleteGoods() {
        // Unselected packages and unselected items are skipped. For a split limited-time item, the
        // first row seen stores the count left after deleting its part, and a second selected row
        // with the same cart_id turns that into 0. Example: num 10, with 3 at promo price and 7 at
        // original. Only the promo row gives 7, only the original row gives 3, and both give 0.
        Map<String, EditCartBean> map = new HashMap<>();
        for (CartProductListBean group : cart_list) {
            //未选中的套装跳过
            if (group.isPackageCamp() && !group.isPackageSelected(true)) {
                continue;
            }
            for (CartGoodBean bean : group.getProduct_list()) {
                if (bean.edit_hit_status == 0) {
                    continue;
                }

                //是否为限时购？
                if (bean.limit_buy_data != null && bean.limit_buy_data.isPromotionAndOriginal()) {
                    if (map.get(bean.cart_id) == null) {
                        if (bean.isLimitPromo) {
                            map.put(bean.cart_id, new EditCartBean(bean.item_no,
                                    bean.num - bean.limit_buy_data.getProm_price_cart_num(), bean.cart_id));
                        } else {
                            map.put(bean.cart_id, new EditCartBean(bean.item_no,
                                    bean.num - bean.limit_buy_data.getOriginal_price_cart_num(), bean.cart_id));
                        }
                    } else {
                        map.put(bean.cart_id, new EditCartBean(bean.item_no, 0, bean.cart_id));
                    }
                } else {
                    map.put(bean.cart_id, new EditCartBean(bean.item_no, 0, bean.cart_id));
                }
            }

        }
        return map;
    }

    /**
     * 重置选中状态为普通状态下的选中状态。 使用场景：当点击结算时，选中商品有一些限时购商品，需要跳转到结算页面，但是编辑状态下，没有选中这些购买商品，需要进行重置.
     */
    public void resetEditHitStatus() {
        if (StringUtils.isEmpty(cart_list)) {
            return;
        }
        for (CartProductListBean group : cart_list) {
            // Packages are cleared through setPackageHitStatus so that the combo_pack edit state
            // resets too.
            if (group.isPackageCamp()) {
                group.setPackageHitStatus(0, true);
            }

            for (CartGoodBean bean : group.getProduct_list()) {
                bean.edit_hit_status = 0;
            }
        }
    }

    /**
     * 拆分限时购商品
     */
    public void splitLimitGoods() {
        // Repeated calls would add another copy of every split row, because the copies still pass
        // isPromotionAndOriginal.
        if (StringUtils.isEmpty(cart_list)) {
            return;
        }

        for (CartProductListBean group : cart_list) {
            List<CartGoodBean> goods = group.getProduct_list();
            //套装或者空列表，不需要额外处理.
            if (group.isPackageCamp() || StringUtils.isEmpty(goods)) {
                continue;
            }
            setLimitBuyData(group, goods);
        }
    }

    /**
     * 设置限时购+非限时购数据.
     */

    private void setLimitBuyData(CartProductListBean bean, List<CartGoodBean> goods) {
        //如果同时存在限时购+非限时购数据，切分数据，产生独立布局.
        CartGoodBean child;
        for (int i = 0; i < goods.size(); i++) {
            child = goods.get(i);
            // Null and out-of-stock rows are never split.
            if (child == null || child.isGoodOutStock()) {
                continue;
            }
            if (child.limit_buy_data != null && child.limit_buy_data.isPromotionAndOriginal()) {
                // The clone goes right after its source, so the promo row comes before the
                // original-price row. The insert changes goods itself, so the index steps past the
                // clone before the loop goes on.
                CartGoodBean cloneChild = (CartGoodBean) child.clone();
                // The copy becomes the original-price row and the source becomes the promo row.
                cloneChild.isLimitPromo = false;
                child.isLimitPromo = true;
                List<CartGoodBean> cloneList = bean.getProduct_list();
                if (i == goods.size() - 1) {
                    cloneList.add(cloneChild);
                } else {
                    cloneList.add(i + 1, cloneChild);
                }
                bean.setProduct_list(cloneList);
                i++;
            }
        }
    }

    /**
     * 获取更新购物车的商品
     */
    public CartUpdateStatusData getUpdateStatusItems(int hit_status) {
        // With no lists, the returned object's lists are left unassigned.
        CartUpdateStatusData statusData = new CartUpdateStatusData();
        if (StringUtils.isEmpty(cart_list)) {
            return statusData;
        }
        statusData.itemNos = new ArrayList<>(8);
        statusData.cartIds = new ArrayList<>(8);

        for (CartProductListBean group : cart_list) {
            List<CartGoodBean> goods = group.getProduct_list();
            for (CartGoodBean bean : goods) {
                if (bean == null || bean.isGoodOutStock()) {
                    continue;
                }
                // && binds before ||, so a product is taken when its package's combo_pack
                // hit_status equals hit_status, or when its own hit_status does. Null and
                // out-of-stock products are never taken.
                if (group.isPackageCamp() && group.getPackageHitStatus(false) == hit_status || hit_status == bean.hit_status) {
                    statusData.itemNos.add(bean.item_no);
                    statusData.cartIds.add(bean.cart_id);
                }
            }
        }
        return statusData;
    }

    /**
     * * 倒计时处理代码.
     */
    public void onGoodsCountDown() {
        if (StringUtils.isEmpty(cart_list)) {
            return;
        }
        for (CartProductListBean group : cart_list) {
            group.onGoodsCountDown();
        }
    }

    /**
     * 获取最小单位时间
     */
    public long getMinSurplusTime() {
        if (StringUtils.isEmpty(cart_list)) {
            return 0;
        }
        // Smallest positive seconds among the lists, or 0 when no product has time left; e.g. 0,
        // 45 and 20 give 20.
        long minSeconds = 0;
        for (CartProductListBean group : cart_list) {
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
