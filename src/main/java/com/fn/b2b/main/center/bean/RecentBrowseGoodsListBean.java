/*
 * Holds recently viewed goods and can tick or untick all of them at once.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.List;

import lib.core.utils.StringUtils;

public class RecentBrowseGoodsListBean extends FNResponse<RecentBrowseGoodsListBean> {

    public List<RecentGoodsBean> goodsList;

    /**
     * Sets isChecked on every item and returns how many were changed, or 0 for a null or empty
     * list. For example, 5 goods with checked true returns 5.
     */
    public int changeAllCheckbox(boolean checked) {
        if (StringUtils.isEmpty(goodsList)) {
            return 0;
        }

        for (RecentGoodsBean goods : goodsList) {
            goods.isChecked = checked;
        }

        return goodsList.size();
    }
}
