/*
 * One product list inside a cart group, tied to an optional CartCampInfo that marks it as package,
 * discount or exchange. For package lists, the combo_pack carries selection flags that
 * setPackageHitStatus pushes down to every item. The list builds EditCartBean lists, either scaled
 * by package count or set to 0 for deletion. Countdown methods tick and query each item's
 * prom_surplus_seconds.
 */
package com.fn.b2b.main.purchase.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 *
 * @Package com.fn.b2b.main.purchase.bean
 *
 * @Description:购物车商品列表
 */

public class CartProductListBean {
    public CartCampInfo camp_data;
    public List<CartGoodBean> product_list;


    public CartCampInfo getCamp_data() {
        return camp_data;
    }

    public void setCamp_data(CartCampInfo camp_data) {
        this.camp_data = camp_data;
    }

    public List<CartGoodBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<CartGoodBean> product_list) {
        this.product_list = product_list;
    }

    public boolean isPackageCamp() {
        return camp_data != null && camp_data.isPackage();
    }

    public boolean isDiscountCamp() {
        return camp_data != null && camp_data.isDiscount();
    }

    public boolean isExchangeCamp() {
        return camp_data != null && camp_data.isExchange();
    }

    /**
     * 获取套装编辑状态
     */
    public int getPackageHitStatus(boolean isEditHandler) {
        // Reads combo_pack status without checking camp_type, so any list with a combo_pack
        // answers; returns 0 when either object is absent.
        if (StringUtils.isNull(camp_data) || StringUtils.isNull(camp_data.combo_pack)) {
            return 0;
        }

        return isEditHandler ? camp_data.combo_pack.edit_hit_status : camp_data.combo_pack.hit_status;
    }


    /**
     * 获取套装数量
     */
    public int getPackageNum() {
        if (isPackageCamp() && !StringUtils.isNull(camp_data.combo_pack)) {
            return camp_data.combo_pack.num;
        }
        return 0;
    }

    /**
     * 套装是否是编辑状态选中
     */
    public boolean isPackageSelected(boolean isEditHandler) {
        // Requires a package campaign with a combo_pack whose edit or normal flag, chosen by
        // isEditHandler, equals 1.
        return isPackageCamp() && !StringUtils.isNull(camp_data.combo_pack)
                && (isEditHandler ? camp_data.combo_pack.edit_hit_status == 1 : camp_data.combo_pack.hit_status == 1);
    }

    /**
     * 设置套装状态.
     */
    public void setPackageHitStatus(int hitStatus, boolean isEditHandler) {
        if (StringUtils.isNull(camp_data) || StringUtils.isNull(camp_data.combo_pack)) {
            return;
        }
        // The pack flag and each item's matching flag are set together, so checks made by pack and
        // by item agree.
        if (isEditHandler) {
            camp_data.combo_pack.edit_hit_status = hitStatus;
        } else {
            camp_data.combo_pack.hit_status = hitStatus;
        }
        for (CartGoodBean bean : product_list) {
            if (isEditHandler) {
                bean.edit_hit_status = hitStatus;
            } else {
                bean.hit_status = hitStatus;
            }
        }
    }

    /**
     * 获取套装的编辑状态的商品列表
     */
    public List<EditCartBean> getPackEditCartItem(int multiple) {
        if (!StringUtils.isEmpty(product_list)) {
            List<EditCartBean> items = new ArrayList<>(product_list.size());
            for (CartGoodBean bean : product_list) {
                // Each item's count is its per-pack quantity times multiple; e.g. 2 per pack and 3
                // packs give 6.
                items.add(new EditCartBean(bean.item_no, bean.combo_pack_num * multiple, bean.cart_id));
            }
            return items;
        }
        return Collections.emptyList();
    }

    /**
     * 获取需要删除的套装商品.
     */
    public List<EditCartBean> getDeletePackageCart() {
        // Lists that are empty or not a package return an immutable empty list.
        if (StringUtils.isEmpty(product_list) || !isPackageCamp()) {
            return Collections.emptyList();
        }
        List<EditCartBean> items = new ArrayList<>(product_list.size());
        for (CartGoodBean bean : product_list) {
            items.add(new EditCartBean(bean.item_no, 0, bean.cart_id));
        }
        return items;
    }

    /**
     * * 倒计时处理代码.
     */
    public void onGoodsCountDown() {
        if (StringUtils.isEmpty(product_list)) {
            return;
        }
        for (CartGoodBean bean : product_list) {
            // Counts stop at 0, and null items are skipped.
            if (bean != null && bean.prom_surplus_seconds > 0) {
                bean.prom_surplus_seconds--;
            }
        }
    }

    /**
     * 获取最小单位时间
     */
    public long getMinSurplusTime() {
        if (StringUtils.isEmpty(product_list)) {
            return 0;
        }
        // Smallest positive prom_surplus_seconds among the items, or 0 when none is running.
        long minSeconds = 0;
        for (CartGoodBean bean : product_list) {
            long childMinSecond = bean.prom_surplus_seconds;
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
