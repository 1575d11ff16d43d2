package app.goods;

import com.fn.b2b.main.common.bean.GoodsBean;

/**
 * Listener for goods item interactions.
 */
public interface GoodsListener {

    void onGoodsClick(GoodsBean bean);

    /**
     * Clicks and changes are reported separately, each with the affected GoodsBean.
     */
    void onGoodsChange(GoodsBean bean);
}
