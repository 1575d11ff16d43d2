/*
 * Extends GoodsSearchListModel with camp_data, attaching camp details to the goods-list data the
 * parent holds.
 */
package com.fn.b2b.model.camp;

import com.fn.b2b.model.goodslist.GoodsSearchListModel;

public class CampGoodsListModel extends GoodsSearchListModel {

    private CampInfoModel camp_data;

    public CampInfoModel getCamp_data() {
        return camp_data;
    }

    public void setCamp_data(CampInfoModel camp_data) {
        this.camp_data = camp_data;
    }
}
