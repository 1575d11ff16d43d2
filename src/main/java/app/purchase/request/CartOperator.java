/*
 * Acts as a thin front for cart calls. Each method forwards to the CartQueryManager set through
 * setCartApi and passes the one CallbackAdapter set through setCallback, so both setters should
 * run before any call. While no manager is set, every method returns without doing anything.
 */
package app.purchase.request;

import com.fn.b2b.main.purchase.bean.CartUpdateStatusData;
import com.fn.b2b.main.purchase.bean.EditCartBean;

import java.util.List;

import app.cache.CallbackAdapter;
import app.cart3.CartQueryManager;
import lib.core.utils.StringUtils;

public class CartOperator {

    private CallbackAdapter callback;
    private CartQueryManager cartApi;

    public void setCartApi(CartQueryManager api) {
        this.cartApi = api;
    }

    public void setCallback(CallbackAdapter callback) {
        this.callback = callback;
    }

    public void loadNotice() {
        if (!StringUtils.isEmptyObject(cartApi)) {
            cartApi.getNotice(2, "1", callback);

        }
    }

    public void loadCart() {
        if (!StringUtils.isEmptyObject(cartApi)) {
            cartApi.getCart(callback, 1);
        }
    }

    /**
     * Unlike submitCartEdit, this also does nothing when the list is null or empty, so an empty
     * edit is never sent.
     */
    public void submitCartEditChecked(List<EditCartBean> list) {
        if (StringUtils.isEmptyObject(cartApi) || StringUtils.isEmptyList(list)) {
            return;
        }
        cartApi.editCartItems(4, list, callback);
    }

    public void loadHotRecommend() {
        if (!StringUtils.isEmptyObject(cartApi)) {
            cartApi.getHotRecommendCart(7, callback);
        }
    }

    public void submitCartEdit(List<EditCartBean> list) {
        if (!StringUtils.isEmptyObject(cartApi)) {
            // Sends the list as given, even when it is empty, as long as a manager is set.
            cartApi.editCartItems(4, list, callback);
        }
    }

    public void updateCartItem(String cartId, int selectStatus, int selectedType) {
        if (!StringUtils.isEmptyObject(cartApi)) {
            cartApi.setCartItemStatusByCamp(callback, cartId, selectStatus, selectedType);
        }
    }

    public void updateCartStatus(CartUpdateStatusData data, int selectStatus, int selectedType) {
        // A null data object is skipped; otherwise the cart id and item number lists inside it are
        // passed through unchanged.
        if (!StringUtils.isEmptyObject(cartApi) && data != null) {
            cartApi.setCartItemStatusByItem(callback, data.cartIds, data.itemNos,
                    selectStatus, selectedType);
        }
    }

}
