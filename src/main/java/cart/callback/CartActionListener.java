package cart.callback;

import com.fn.b2b.main.purchase.bean.CartBean;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.main.purchase.bean.CartGroupInfo;
import com.fn.b2b.main.purchase.bean.CartProductListBean;

/**
 * Callbacks a cart screen sends to its host for refreshing, selection, quantity changes,
 * deletion, coupons, goods taps and exchanges.
 */
public interface CartActionListener {
    void onDeleteInvalidClick(CartBean cartBean);

    void onCartRefresh();

    void onGroupSelected(CartGroupInfo groupInfo, int select);

    void onGoodsChanged(CartGoodBean cartGoodBean, CartProductListBean groupInfo);

    void onGoodsCountChanged(CartGoodBean cartGoodBean, CartProductListBean groupInfo,int count);

    void onGoodsDelete(CartGoodBean cartGoodBean, CartProductListBean groupInfo);

    void onCouponClick();

    void onGoodsClick(String itemNo);

    void onExchangeClick(String campSeq);
}
