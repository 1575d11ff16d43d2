/*
 * Request body for updating cart rows in bulk, with item numbers and cart ids kept as parallel
 * lists at matching indexes.
 */
package com.fn.b2b.main.purchase.bean;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * <pre>
 *     desc   : 批量更新
 * </pre>
 */
public class CartUpdateStatusData {

    public List<String> itemNos;
    public List<String> cartIds;

    /**
     * Returns null for a null bean; otherwise each list holds exactly one element, the bean's
     * item_no and cart_id at index 0.
     */
    public static CartUpdateStatusData create(CartGoodBean bean) {
        if (bean == null) {
            return null;
        }
        CartUpdateStatusData data = new CartUpdateStatusData();
        data.itemNos = new ArrayList<>(1);
        data.itemNos.add(bean.item_no);
        data.cartIds = new ArrayList<>(1);
        data.cartIds.add(bean.cart_id);
        return data;
    }

    // 检测只需要判断ItemNos
    public boolean checkItemNosNotEmpty() {
        // cartIds is not looked at, so this can return true while cartIds is empty.
        return !StringUtils.isCollectionEmpty(itemNos);

    }

}
