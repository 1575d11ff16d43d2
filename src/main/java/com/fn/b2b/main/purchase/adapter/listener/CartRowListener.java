package com.fn.b2b.main.purchase.adapter.listener;

import android.widget.ImageView;

import com.fn.b2b.model.cart.CartGoodModel;
import com.fn.b2b.model.cart.CartModel;

/**
 * Callbacks raised by the cart list rows. Each call passes the row's own model, so one listener
 * can serve every row.
 */
public interface CartRowListener {

    /**
     * 商品数量改变
     * @param cartGoodModel
     * @param goodNum
     */
    public void goodNumChange(CartGoodModel cartGoodModel, ImageView hitStatus, int goodNum);


    /**
     * 改变商品选中状态
     * @param cartGoodModel
     * @param hitStatus
     */
    public void setCartItemStatus(CartGoodModel cartGoodModel, ImageView hitStatus);


    /**
     * 点击商品详情
     * @param cartGoodModel
     */
    public void clickGoodItem(CartGoodModel cartGoodModel);


    /**
     * 点击删除购物车商品
     * @param cartGoodModel
     */
    public void deleteGoodItem(CartGoodModel cartGoodModel);


    /**
     * 删除失效商品
     * @param cartModel
     */
    public void deleteInvalidGood(CartModel cartModel);


    /**
     * Called when the quantity editor asks for the cart to be reloaded.
     */
    public void refreshCart();


    public void goShopping();


    /**
     * Called when a row's sliding menu is swiped open, with that row's goods.
     */
    public void menuSlidOut(CartGoodModel cartGoodModel);

}
