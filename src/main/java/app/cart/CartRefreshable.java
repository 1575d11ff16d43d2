/*
 * Single-method contract for asking an implementer to reload its cart.
 */
package app.cart;

/**
 * 浮窗购物车（路由 fragmentFloatCart）：页面回到前台或商品刷新后，让它重新取购物车数量
 */
public interface CartRefreshable {

    void refreshCart();
}
