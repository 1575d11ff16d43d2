/*
 * A response carrying a titled list of GoodsBean items, in the same FNResponse form as the other
 * response beans.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

public class IxsaVelGoodsResponseBean extends FNResponse<IxsaVelGoodsResponseBean> {

    public String title;
    public List<GoodsBean> list;
}
