/*
 * Tests the order screens, reached as a user would: start logged in, open the user centre, and tap
 * an order entry. Orders come either from the fixture (RECEIVED and the two date constants) or
 * from placeOrder, which writes into the server data before the list opens. Results are read from
 * the list's current pager page, the cart, the order and stock records, toasts, and the review
 * screens. openOrders can be called again in the same test, because it backs out to the home page
 * first.
 */
package com.fn.b2b.main.order;

import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.appraisal.activity.AppraisalActivity;
import com.fn.b2b.main.appraisal.activity.AppraisalDetailActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.main.order.activity.OrderSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lib.core.bean.TitleBar;
import shop.CartStore;
import shop.OrderStore;
import shop.ShopData;

/**
 * The order jobs from the program's start: list and filter, search, detail, cancel, buy again,
 * review.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** data/orders.json: received (已验货), not reviewed yet */
    static final String RECEIVED = "20251118000012";
    /**
     * Rows are found and tapped by their date text, so these dates are how the tests pick the
     * fixture's orders on screen.
     */
    static final String RECEIVED_DATE = "2025-11-18 09:30:12";
    /** data/orders.json: received and reviewed */
    static final String REVIEWED_DATE = "2025-11-05 14:22:51";

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * One host per test; openOrders starts it on first use and reuses it afterwards.
     */
    private final AppHost host = new AppHost();

    @Test
    public void listsTheSubmittedOrdersAndFiltersThemByStatus() {
        // Two orders in different states are placed; the to-ship order gets a date of its own so
        // its row text differs from the unpaid one's.
        OrderStore.Order toShip = placeOrder(server.data(), OrderStore.STATUS_TO_SHIP, "200201", 10);
        toShip.order_date = "2025-12-01 08:00:00";
        OrderStore.Order unpaid = placeOrder(server.data(), OrderStore.STATUS_NOT_PAID, "100101", 24);

        openOrders(host, "0");
        List<String> all = pageTexts(host);
        assertTrue(all.toString(), all.contains(unpaid.order_date));
        assertTrue(all.contains(toShip.order_date));
        assertTrue(all.contains("待付款"));
        // The count of 1 shows that only the placed order is waiting to ship; the fixture's
        // received order is not counted.
        assertNotNull(host.find("待出货(1)"));

        host.tap("待出货(1)");
        // The wait lets the tab's page load before its texts are read.
        host.waitFor(1500);
        List<String> toShipTab = pageTexts(host);
        assertTrue(toShipTab.toString(), toShipTab.contains(toShip.order_date));
        assertFalse(toShipTab.contains(unpaid.order_date));
        // The fixture's received order is left out of this tab too.
        assertFalse(toShipTab.contains(RECEIVED_DATE));
    }

    @Test
    public void searchFindsTheOrderByItsNumber() {
        openOrders(host, "0");
        // The search entry is an action view in the title bar's menu, so its first child is
        // clicked directly instead of being found by its text.
        TitleBar titleBar = AppHost.first(host.current().getWindow().getDecorView(), TitleBar.class);
        MenuItem search = titleBar.getMenu().findItem(R.id.item_right_image);
        ((ViewGroup) search.getActionView()).getChildAt(0).performClick();
        host.settle();
        assertEquals(OrderSearchActivity.class, host.current().getClass());

        // The prefix matches RECEIVED, and the test expects the reviewed order to be left out of
        // the results.
        host.type("title_search_box", "20251118");
        host.tap("search_button");
        host.waitFor(1500);

        assertNotNull(host.find(RECEIVED_DATE));
        assertNull(host.find(REVIEWED_DATE));
    }

    @Test
    public void opensAnOrdersDetail() {
        openOrders(host, "0");
        // Tapping a row by its date opens that order's detail.
        host.tap(RECEIVED_DATE);
        host.waitFor(1500);

        assertEquals(OrderDetailActivity.class, host.current().getClass());
        assertNotNull(host.find(RECEIVED));
        assertNotNull(host.find("已验货"));
        assertNotNull(host.find("王小明"));
        assertNotNull(host.find("查看物流"));
        assertNotNull(host.find("评价"));
    }

    @Test
    public void cancelsAnUnpaidOrder() {
        OrderStore.Order unpaid = placeOrder(server.data(), OrderStore.STATUS_NOT_PAID, "100101", 24);
        // The stock is read after placeOrder has already taken the 24 off.
        int stock = server.data().goods("100101").stock;

        openOrders(host, "0");
        // The first tap hits the row's button and the second the confirm dialog's button, which
        // has the same text.
        host.tap("取消订单");
        host.tap("取消订单");
        host.waitFor(1500);

        assertEquals(OrderStore.STATUS_CANCELLED, unpaid.status);
        // Cancelling puts the 24 back, so the stock returns to its value from before the order.
        assertEquals(stock + 24, server.data().goods("100101").stock);
        assertTrue(pageTexts(host).contains("已取消"));
    }

    @Test
    public void buysAnOrderAgainIntoTheCart() {
        // The order in the "6" tab carries two lines, and both must land in the cart with their
        // counts.
        openOrders(host, "6");
        host.tap("再次购买");
        host.waitFor(1500);

        List<String> inCart = new ArrayList<>();
        for (CartStore.Line line : CartStore.of(server.data().user(PHONE)).lines()) {
            // Each cart line becomes "item x count", for example "100101x24".
            inCart.add(line.item_no + "x" + line.num);
        }
        assertTrue(inCart.toString(), inCart.contains("100101x24"));
        assertTrue(inCart.contains("200101x6"));
    }

    @Test
    public void writesAReviewAndReadsItBack() {
        openOrders(host, "8");
        host.tap("评价");
        host.waitFor(1500);
        assertEquals(AppraisalActivity.class, host.current().getClass());

        // Speed 2, pack 5, service 4; the review detail later shows the low score and the top
        // score by their label texts.
        rate(host, "ratingabar_send_speed", 2);
        rate(host, "ratingabar_pack", 5);
        rate(host, "ratingabar_service", 4);
        host.type("edt_more", "送货晚了一天");
        host.tap("btn_commit");
        host.waitFor(1500);
        assertEquals("评价成功", host.takeToast());

        openOrders(host, "0");
        host.tap("查看评价");
        host.waitFor(1500);
        assertEquals(AppraisalDetailActivity.class, host.current().getClass());
        assertNotNull(host.find("送货晚了一天"));
        assertNotNull(host.find("差"));
        assertNotNull(host.find("非常好"));
    }

    @Test
    public void theReviewPageAsksForEveryScoreAndForTextWithALowOne() {
        openOrders(host, "8");
        host.tap("评价");
        host.waitFor(1500);

        assertFalse(host.find("btn_commit").isEnabled());
        rate(host, "ratingabar_send_speed", 5);
        rate(host, "ratingabar_pack", 5);
        assertFalse(host.find("btn_commit").isEnabled());
        rate(host, "ratingabar_service", 5);
        assertTrue(host.find("btn_commit").isEnabled());
        // With every score at the top, no text box is offered.
        assertNull(host.find("edt_more"));

        // A score of 1 brings up the text box and a preset tag; submitting without text gets the
        // toast and keeps the page open with the button still enabled.
        rate(host, "ratingabar_send_speed", 1);
        assertNotNull(host.find("edt_more"));
        assertNotNull(host.find("送货慢"));
        host.tap("btn_commit");
        host.waitFor(1500);

        assertEquals("您有低于3星的评分，请填写评价内容", host.takeToast());
        assertEquals(AppraisalActivity.class, host.current().getClass());
        assertTrue(host.find("btn_commit").isEnabled());
    }

    // ---- the way there

    /**
     * From the program's start: agree to the privacy policy, log in through the app's login, and
     * open the order list through the user centre's order entry for the status ("0" 全部订单,
     * "1" 待发货, "2" 待收货, "6" 待确认, "8" 待评价). Later calls go back to the user centre first.
     */
    static void openOrders(AppHost host, String status) {
        // The first call starts the app logged in; later calls reuse the running app.
        if (host.current() == null) {
            host.startLoggedIn();
        }
        // Backs out at most five times toward the home page, so a call made from a deep screen
        // comes back before going on.
        for (int i = 0; i < 5 && !(host.current() instanceof HomeActivity); i++) {
            host.back();
        }
        host.waitForScreen(HomeActivity.class);
        host.tap("我的");
        // the user centre loads the user's figures before it settles
        host.waitFor(3000);
        // Each status maps to one of the user centre's order buttons; any other value, "0"
        // included, opens the full list through tv_drawable.
        switch (status) {
            case "1":
                host.tap("btn_order_dch_text");
                break;
            case "2":
                host.tap("btn_order_ych_text");
                break;
            case "6":
                host.tap("btn_order_yyh_text");
                break;
            case "8":
                host.tap("btn_order_dpj_text");
                break;
            default:
                host.tap("tv_drawable");
                break;
        }
        host.waitForScreen(OrderListActivity.class);
        // The extra wait lets the first page load after the list screen appears.
        host.waitFor(1500);
    }

    /**
     * Taps the n-th star of a rating bar.
     */
    static void rate(AppHost host, String bar, int stars) {
        ((ViewGroup) host.find(bar)).getChildAt(stars - 1).performClick();
        // The bar's stars are its children in order, so star n is child n-1 (3 stars clicks child
        // 2); the settle lets the page react before the next check.
        host.settle();
    }

    /**
     * The texts on the order list's current page (the pager keeps the pages beside it too).
     */
    static List<String> pageTexts(AppHost host) {
        FragmentActivity activity = (FragmentActivity) host.current();
        // The page is found by the fragment tag that a pager adapter gives its pages, built from
        // the pager's id and current index, so the neighbouring pages the pager keeps are not
        // read.
        ViewPager pager = activity.findViewById(R.id.order_pager);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return AppHost.texts(page.getView());
    }

    /**
     * An order of the user as the order page submits it (OrderStore, see CheckoutApi): one line.
     */
    static OrderStore.Order placeOrder(ShopData data, String status, String itemNo, int num) {
        // The user for PHONE and the goods for itemNo must exist in the data, since both are used
        // without checks.
        ShopData.User user = data.user(PHONE);
        ShopData.Goods goods = data.goods(itemNo);
        OrderStore.Order order = OrderStore.of(data).create(user);
        order.status = status;
        order.pay_mode = OrderStore.STATUS_NOT_PAID.equals(status) ? 3 : 1;
        order.dly_desc = "";
        order.sel_date = "";
        OrderStore.Address address = new OrderStore.Address();
        address.id = "A1001";
        address.contacts = "王小明";
        address.station_tel = PHONE;
        address.station_addr = "上海市浦东新区张杨路500号1楼 好邻居便利店";
        order.delivery = address;
        OrderStore.Line line = new OrderStore.Line();
        line.item_no = goods.item_no;
        line.name = goods.name;
        line.spec = goods.spec;
        line.unit = goods.unit;
        line.pic = goods.pic;
        line.price = goods.price;
        line.num = num;
        // The amount is the price times the count in BigDecimal, and money turns it into the
        // line's amount text.
        BigDecimal amount = new BigDecimal(goods.price).multiply(BigDecimal.valueOf(num));
        line.amount = OrderStore.money(amount);
        order.lines.add(line);
        // The stock is taken off here as an order would take it, and the cancel test counts on
        // this to see the stock come back.
        goods.stock -= num;
        order.product_amount = line.amount;
        order.discount_amount = "0.00";
        order.coupon_amount = "0.00";
        order.score_amount = "0.00";
        order.carriage = "10.00";
        // The total is the product amount plus the carriage of 10, with every discount at zero;
        // for a line of 60, that gives 70.
        order.total_amount = OrderStore.money(amount.add(BigDecimal.TEN));
        return order;
    }
}
