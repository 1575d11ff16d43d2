package com.fn.b2b.main.purchase;

import static com.fn.b2b.host.AppHost.PHONE;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.purchase.activity.OrderSubmitActivity;
import com.fn.b2b.main.submitorder.R;

import shop.CartStore;
import shop.OrderStore;
import shop.ShopData;

/**
 * The steps the checkout tests share: the seeded shop owner's cart, opened through the app (start,
 * privacy agreed, logged in on the cart tab), and the order page that its settle button opens.
 */
final class CheckoutFlow {

    final AppHost host = new AppHost();
    final ShopServerRule server;
    final ShopData.User user;

    CheckoutFlow(ShopServerRule server) {
        this.server = server;
        this.user = server.data().user(PHONE);
    }

    /** Puts goods into the user's cart on the server (selected), as an earlier visit would have. */
    void inCart(String itemNo, int num) {
        CartStore.of(user).add(itemNo, num, null, 0);
    }

    /** Starts the app, agrees to the privacy policy, logs in from the cart tab and shows the cart. */
    void openCart() {
        host.startLoggedIn();
        host.tap("购物车");
        host.waitUntil(() -> {
            String settle = host.textOf("tv_submit_order");
            return settle != null && settle.startsWith("去结算");
        }, 10000);
    }

    /** Taps the cart's settle button and waits for the order page to show the server's quote. */
    void settle() {
        host.tap("tv_submit_order");
        host.waitUntil(() -> host.current() instanceof OrderSubmitActivity && host.textOf("tv_order_count_bottom") != null, 10000);
    }

    /** Scrolls the order page's list by dy pixels (its lower rows are laid out only when in view). */
    void scroll(int dy) {
        RecyclerView list = host.current().findViewById(R.id.rv_content);
        list.scrollBy(0, dy);
        host.settle();
    }

    /** The user's newest order on the server. */
    OrderStore.Order newestOrder() {
        return OrderStore.of(server.data()).orders(user).get(0);
    }

    int orderCount() {
        return OrderStore.of(server.data()).orders(user).size();
    }
}
