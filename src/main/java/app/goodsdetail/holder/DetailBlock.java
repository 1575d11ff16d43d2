package app.goodsdetail.holder;

import android.content.Context;

/**
 * @des DetailBlock 作为商品详情辅助类
 * 配合 GoodsDetailBinder使用
 */
abstract class DetailBlock {
    /**
     * Context shared by subclasses for resources, drawables and dp conversion.
     */
    protected Context context;

    DetailBlock(Context context) {
        this.context = context;
    }
}
