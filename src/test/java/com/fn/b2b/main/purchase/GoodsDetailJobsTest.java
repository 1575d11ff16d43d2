/*
 * Runs the goods detail page through the app's own screens, starting from a fresh app. Each test
 * may first change the shop data held by the server rule. It then starts the app through the
 * shared flow and opens good 100101, either from the category list or by route. Last it checks two
 * things: the page's texts, and what the server recorded, whether cart rows, notices, feedbacks or
 * its request log. The rule and the flow are instance fields, so JUnit makes new ones for every
 * test method.
 */
package com.fn.b2b.main.purchase;

import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.purchase.activity.ArriveNoticeActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.purchase.activity.PriceFeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import shop.CartStore;
import shop.ShopData;

/**
 * The goods detail page's jobs through the app's own screens, from the start: a good opened from
 * the category list after a login, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {

    /**
     * As a JUnit rule it wraps each test. The tests reach its shop data through data() and its log
     * of requested paths through server().
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Its host drives the app. openFromCategory and pickPicture wait inside them until the next
     * screen has shown, so the steps below can read views right away.
     */
    private final GoodsDetailFlow flow = new GoodsDetailFlow();

    /**
     * Looks the seeded account up by the host's phone number on every call, so it always reads the
     * current test's data.
     */
    private ShopData.User user() {
        return server.data().user(PHONE);
    }

    @Test
    public void aGoodFromTheListShowsTheServersDataAndGoesIntoTheCartInTheChosenQuantity() {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openFromCategory("可滋可乐 330ml");

        assertEquals("可滋可乐 330ml", flow.host.textOf("goods_name"));
        assertEquals("¥2.2/罐", flow.host.textOf("pv_goods_price"));
        // Waits until the request log holds the side picture's path, which shows the page went on
        // to fetch its images from the server's data.
        flow.host.waitUntil(() -> server.server().requests().contains("/img/cola_side.png"), 5000);
        assertEquals("加入购物车", flow.host.textOf("btn_add_cart"));
        // the page's own cart count is in before the add: coming after it, it would show the old count
        flow.host.waitForRequests();

        // Server cart rows before the add. The page's count must end at this plus one, which
        // expects the add to make a new row for the good.
        int before = CartStore.of(user()).rows();
        flow.host.tap("加入购物车");
        // The quantity box reads 3 after these two taps, checked just below, so each tap steps the
        // quantity by one.
        flow.host.tap("img_add_number");
        flow.host.tap("img_add_number");
        assertEquals("3", flow.host.textOf("edit_number"));
        flow.host.tap("tv_add");

        // the cart count on the page rises with the new row
        flow.host.waitUntil(() -> String.valueOf(before + 1).equals(flow.host.textOf("min_car_num")), 20000);
        // Reads the row back from the server's cart, which shows that the chosen 3 reached the
        // server and not only the page.
        CartStore.Line line = CartStore.of(user()).line("100101", null);
        assertNotNull(line);
        assertEquals(3, line.num);

        // its promotion, the drinks camp of the cart, lists the camp's goods
        assertEquals("满30元减5元", flow.host.textOf("camp_label"));
        flow.host.tap("camp_label");
        // Waits for another good of the same camp to appear, which shows that the label opened the
        // camp's goods list.
        flow.host.waitUntil(() -> flow.host.find("可滋雪碧 500ml") != null, 10000);
    }

    /** The combo row of a good in a camp shows the camp's tag (data/detail.json: 100101, 满减). */
    @Test
    public void aGoodsComboShowsItsCampsTag() {
        flow.host.startAtHome();
        flow.host.closePopups();
        flow.openByRoute("100101");
        flow.host.waitUntil(() -> flow.host.find("套餐") != null);
        assertEquals("满减", flow.host.textOf("btv_combo"));
    }

    @Test
    public void aGoodOutOfStockOffersTheArrivalNoticeAndRegistersIt() {
        // the cola sells out before the shop owner comes by
        server.data().goods("100101").stock = 0;
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openFromCategory("可滋可乐 330ml");
        assertEquals("到货通知", flow.host.textOf("btn_add_cart"));

        flow.host.tap("到货通知");
        flow.host.waitUntil(() -> flow.host.current() instanceof ArriveNoticeActivity
                && PHONE.equals(flow.host.textOf("widget_telephone")), 10000);
        flow.host.type("edt_num", "6");
        flow.host.tap("btn_ok");

        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 10000);
        @SuppressWarnings("unchecked")
        Map<String, Object> notice = (Map<String, Object>) shop.DetailApi.arriveNotices(user()).get("100101");
        assertNotNull(notice);
        // The typed "6" must arrive as a number, because the boxed integer 6 does not equal a
        // string "6".
        assertEquals(6, notice.get("buy_num"));
        assertEquals(PHONE, notice.get("tel"));
        flow.host.waitUntil(() -> "您已登记到货通知，到货后将第一时间通知您".equals(flow.host.textOf("tv_arrive_notice_tips")), 10000);
    }

    @Test
    public void aPriceFeedbackWithAPictureReachesTheServer() throws Exception {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openFromCategory("可滋可乐 330ml");
        flow.host.tap("tv_price_feedback");
        flow.host.waitUntil(() -> flow.host.current() instanceof PriceFeedbackActivity
                && PHONE.equals(flow.host.textOf("edt_telephone")), 10000);
        flow.host.type("edt_price", "1.9");
        flow.host.type("edt_source", "www.jd.com");

        flow.pickPicture();
        // The send button turns on only once price, source and picture are all there. The rules
        // test shows it off while the source is empty.
        assertTrue(flow.host.find("btn_ok").isEnabled());
        flow.host.tap("btn_ok");

        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 15000);
        List<Map<String, Object>> feedbacks = shop.DetailApi.priceFeedbacks(server.data());
        assertEquals(1, feedbacks.size());
        assertEquals("1.9", feedbacks.get(0).get("feedback_price"));
        assertEquals("www.jd.com", feedbacks.get(0).get("feedback_source"));
        // The single feedback carries exactly the one picture handed back by the picker.
        assertEquals(1, ((List<?>) feedbacks.get(0).get("imgs")).size());
        assertEquals("反馈成功，感谢您的反馈", flow.host.waitForToast());
    }
}
