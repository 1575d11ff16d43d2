/*
 * Each test seeds the server's cart for the PHONE account through CartStore, then drives the cart
 * tab through AppHost and checks both what the screen shows and what the store now holds. Lines
 * are added before openCart so that the cart loaded after the login already shows them. cart()
 * reads the store on each call, so the test and the server always see the same lines.
 */
package cart;

import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewParent;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.CartStore;
import shop.ShopData;

/**
 * The cart's jobs through the app's own screens, from the start: the cart tab of the home page
 * after a login, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Row texts that tapInRow and find look for: the rice is item 300201 (52.00) and the cola is
     * 100101 (2.20 each).
     */
    private static final String RICE = "丰禾东北大米 10kg";
    private static final String COLA = "可滋可乐 330ml";

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private AppHost host;

    /**
     * Looked up on each call rather than kept, so every assertion reads the lines as the server
     * last changed them.
     */
    private CartStore cart() {
        return CartStore.of(server.data().user(PHONE));
    }

    /** Agrees to the privacy policy, logs in from the cart tab and shows the cart. */
    private void openCart() {
        // A new host for each test: startLoggedIn agrees to the privacy policy and logs in from
        // the home page.
        host = new AppHost();
        host.startLoggedIn();
        // the home page's popups after a login
        host.closePopups();
        host.tap("购物车");
        // The notice view is the sign that the cart has loaded its lines.
        host.waitUntil(() -> host.find("tv_cart_notice") != null);
    }

    /** Taps the view with that id in the row (list item) that shows the text. */
    private void tapInRow(String text, String id) {
        View label = host.await(text);
        assertNotNull("not on the screen: " + text, label);
        // The id name becomes a resource id only at run time, in the app's package.
        int resId = host.app().getResources().getIdentifier(id, "id", host.app().getPackageName());
        ViewParent parent = label.getParent();
        // Climbs from the label until an ancestor holds a view with that id, which is the label's
        // row; past the window's root the parent is no longer a View, so the assertion below
        // fails.
        while (parent instanceof View && ((View) parent).findViewById(resId) == null) {
            parent = parent.getParent();
        }
        assertTrue("no " + id + " by " + text, parent instanceof View);
        ((View) parent).findViewById(resId).performClick();
        // Settles so that whatever the click starts (a request, a dialog) runs before the test
        // goes on.
        host.settle();
    }

    @Test
    public void changingALinesQuantityChangesTheCartAndItsTotal() {
        cart().add("300201", 1, null, 0);
        openCart();
        // 52.00 of rice plus 10.00 carriage, since the goods are under 99.
        assertEquals("¥62", host.textOf("view_all_price"));

        host.tap("img_add_number");

        // 2 x 52.00 = 104.00 reaches 99, so the carriage drops to nothing.
        host.waitUntil(() -> "¥104".equals(host.textOf("view_all_price")));
        assertEquals(2, cart().line("300201", null).num);
        assertEquals("免运费", host.textOf("tv_carriage"));
    }

    @Test
    public void unselectingALineTakesItOutOfTheTotalAndSelectAllBringsItBack() {
        cart().add("300201", 1, null, 0);
        cart().add("100101", 10, null, 0);
        openCart();
        // 52.00 + 10 x 2.20 = 74.00, plus 10.00 carriage.
        assertEquals("¥84", host.textOf("view_all_price"));

        tapInRow(COLA, "hit_status");

        // With the cola unselected, only the rice and its carriage remain: 52.00 + 10.00.
        host.waitUntil(() -> "¥62".equals(host.textOf("view_all_price")));
        assertFalse(cart().line("100101", null).selected);
        assertEquals("去结算(1)", host.textOf("tv_submit_order"));

        host.tap("tv_select_all");

        host.waitUntil(() -> "¥84".equals(host.textOf("view_all_price")));
        assertTrue(cart().line("100101", null).selected);
    }

    @Test
    public void deletingTheLinesEmptiesTheCart() {
        cart().add("300201", 1, null, 0);
        cart().add("100101", 10, null, 0);
        openCart();

        tapInRow(COLA, "delete_item");

        host.waitUntil(() -> host.find(COLA) == null);
        assertNull(cart().line("100101", null));
        assertEquals(1, cart().rows());

        tapInRow(RICE, "delete_item");

        host.waitUntil(() -> host.find("go_shopping") != null);
        assertEquals(0, cart().rows());
        assertNotNull(host.find("购物车还是空的"));
        assertNull(host.find("tv_submit_order"));
    }

    @Test
    public void aCartShortOfFreeCarriageOffersGoodsToMakeItUp() {
        cart().add("300101", 1, null, 0);
        cart().add("100101", 1, null, 0);
        openCart();
        // 91.20 of goods: 7.80 short of free carriage
        host.tap("tv_go_merge");

        host.waitUntil(() -> host.find("茗香冰红茶 1.5L") != null);
        assertFalse(host.find("¥5-10").isEnabled());
        assertNull(host.find(COLA));
    }

    @Test
    public void anExchangeGoodIsAddedAtItsExchangePriceOnceTheCampIsReached() {
        // Two rice, 104.00, reach the exchange camp's 100.00, so its button shows.
        cart().add("300201", 2, null, 0);
        openCart();
        assertEquals("去换购", host.textOf("tv_camp_btn"));

        host.tap("tv_camp_btn");
        host.waitUntil(() -> host.find("清泉饮用天然水 550ml") != null);
        tapInRow("清泉饮用天然水 550ml", "iv_check");

        // Exchange lines are keyed by the camp's activity id as well as the item.
        host.waitUntil(() -> cart().line("100201", "300") != null);
        assertEquals(1, cart().line("100201", "300").num);
        // the cart redraws with the exchange line at ¥0.50 when the dialog closes
        host.tap("iv_close");
        // 104.00 + 0.50, still over 99, so no carriage.
        host.waitUntil(() -> "¥104.5".equals(host.textOf("view_all_price")));
    }

    @Test
    public void anOftenBoughtGoodGoesIntoTheCart() {
        openCart();
        host.tap("常购清单");
        host.waitUntil(() -> host.find(RICE) != null);

        tapInRow(RICE, "icon_shopping_cart");
        host.tap("tv_add");

        host.waitUntil(() -> cart().line("300201", null) != null);
        assertEquals(1, cart().line("300201", null).num);
        // Back on the cart tab, the new line must show in the list and in the total.
        host.tap("购物车");
        host.waitUntil(() -> host.find(RICE) != null && "¥62".equals(host.textOf("view_all_price")));
    }
}
