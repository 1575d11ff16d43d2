package listener;

import app.goods.GoodsListener;

/**
 * 最近浏览列表的行事件：除商品点击与加购外，还有勾选变化与单条删除
 */
public interface RecentBrowseListener extends GoodsListener {

    /**
     * @param position 行位置
     * @param isSelect 勾选后的状态
     */
    void onSelectChanged(int position, boolean isSelect);

    void onDeleteItem(int position);
}
