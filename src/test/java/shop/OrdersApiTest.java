/*
 * Tests the order, cancel, receive and review endpoints directly over HTTP, as the app calls them.
 * Each test starts its own ShopServer on a free port with the seeded user and a session. The
 * seeded orders are one shipped, one received and not reviewed, and one received and reviewed.
 * Tests add one-line orders to the server's OrderStore with the order helper, call the endpoints
 * through call, then check both the answers and the order, coupon, score and stock objects they
 * hold. Because those objects are the ones the server changes, a status set over HTTP shows on
 * them directly, as the cancel assertions rely on.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rules the order jobs rest on, asked of the server stand-in as the app asks: which actions
 * each status offers, when an order can be cancelled, the status tabs, and what a review needs.
 */
public class OrdersApiTest {

    /**
     * A new server is made in startServer for each test and stopped in stopServer.
     */
    private ShopServer server;
    /**
     * The seeded user who owns the orders that the order helper creates.
     */
    private ShopData.User user;
    /**
     * Token that call puts in the head of every request.
     */
    private String token;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void startServer() throws Exception {
        server = new ShopServer(0);
        server.start();
        // Opens the session straight on the server's data instead of logging in over HTTP.
        user = server.data().user("13800000001");
        token = server.data().openSession(user);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachStatusOffersItsActions() throws Exception {
        // The second number is pay_mode: pay mode 1 appears here only on the order named
        // cashOnDelivery, and pay mode 3 on all the others.
        OrderStore.Order unpaid = order(OrderStore.STATUS_NOT_PAID, 3, OrderStore.NOT_PAID);
        OrderStore.Order cashOnDelivery = order(OrderStore.STATUS_TO_SHIP, 1, OrderStore.NOT_PAID);
        OrderStore.Order paidToShip = order(OrderStore.STATUS_TO_SHIP, 3, OrderStore.PAID);
        OrderStore.Order cancelled = order(OrderStore.STATUS_CANCELLED, 3, OrderStore.NOT_PAID);

        // Status 0 lists every order with its buttons, so one fetch serves all the checks below.
        JSONArray list = ok(call("/orders/getOrdersListByStatus", "status", "0", "current_page", 1, "page_size", 20))
                .getJSONArray("order_list");
        // ident: 1 去支付, 2 取消订单, 3 再次购买, 4 评价, 5 查看物流, 6 确认收货
        assertEquals("[2, 1]", idents(list, unpaid.trade_no));
        // Pay mode 1 while still to ship and unpaid offers cancel and buy again; the paid order in
        // the same status offers only buy again.
        assertEquals("[2, 3]", idents(list, cashOnDelivery.trade_no));
        assertEquals("[3]", idents(list, paidToShip.trade_no));
        assertEquals("[3]", idents(list, cancelled.trade_no));
        // The shipped seeded order offers tracking, buy again and confirm receipt.
        assertEquals("[5, 3, 6]", idents(list, "20251128000031"));
        assertEquals("[5, 4, 3]", idents(list, "20251118000012"));
        // The review button, ident 4, reads 评价 before a review and 查看评价 after one.
        assertEquals("评价", button(list, "20251118000012", 4));
        assertEquals("查看评价", button(list, "20251105000007", 4));
    }

    @Test
    public void onlyAnUnpaidOrderCanBeCancelledAndItsCouponPointsAndStockComeBack() throws Exception {
        OrderStore.Order unpaid = order(OrderStore.STATUS_NOT_PAID, 3, OrderStore.NOT_PAID);
        CheckoutApi.Account account = CheckoutApi.account(user);
        // Marks a coupon as used and takes 500 points so that the order holds what a checkout with
        // them would leave.
        CheckoutApi.Coupon coupon = account.coupons.get(0);
        coupon.used = true;
        unpaid.voucher_sns.add(coupon.voucher_sn);
        unpaid.used_score = 500;
        account.score -= 500;
        // The score is read after the deduction, so the check below expects exactly the 500 back.
        int score = account.score;
        int stock = server.data().goods("100101").stock;

        JSONObject answer = call("/orders/cancelOrdersByTradeNo", "trade_no", unpaid.trade_no);
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("订单已取消", answer.getString("msg"));
        assertEquals(OrderStore.STATUS_CANCELLED, unpaid.status);
        assertFalse(coupon.used);
        assertEquals(score + 500, account.score);
        // The 24 units of the helper's one line go back to stock.
        assertEquals(stock + 24, server.data().goods("100101").stock);

        // A second cancel of the same order is refused with CODE_STATUS because the order is
        // already cancelled.
        assertEquals(OrdersApi.CODE_STATUS, call("/orders/cancelOrdersByTradeNo", "trade_no", unpaid.trade_no).getIntValue("code"));
        OrderStore.Order paid = order(OrderStore.STATUS_TO_SHIP, 2, OrderStore.PAID);
        assertEquals(OrdersApi.CODE_STATUS, call("/orders/cancelOrdersByTradeNo", "trade_no", paid.trade_no).getIntValue("code"));
        // The shipped seeded order is refused too, and the paid order keeps its status.
        assertEquals(OrdersApi.CODE_STATUS, call("/orders/cancelOrdersByTradeNo", "trade_no", "20251128000031").getIntValue("code"));
        assertEquals(OrderStore.STATUS_TO_SHIP, paid.status);
        // An unknown trade number gets CODE_NO_ORDER, not CODE_STATUS.
        assertEquals(OrdersApi.CODE_NO_ORDER, call("/orders/cancelOrdersByTradeNo", "trade_no", "20990101000001").getIntValue("code"));

        OrderStore.Order cashOnDelivery = order(OrderStore.STATUS_TO_SHIP, 1, OrderStore.NOT_PAID);
        // An order that is still to ship but not paid can be cancelled, so the rule depends on pay
        // status and not on status alone.
        assertEquals(0, call("/orders/cancelOrdersByTradeNo", "trade_no", cashOnDelivery.trade_no).getIntValue("code"));
    }

    @Test
    public void anUnpaidOrderIsCancelledWhenItsTimeToPayIsOver() throws Exception {
        OrderStore.Order late = order(OrderStore.STATUS_NOT_PAID, 3, OrderStore.NOT_PAID);
        // One order is 31 minutes old and the other 29, so the time limit lies between them.
        late.order_date = OrderStore.dateTime(new Date(System.currentTimeMillis() - 31 * 60 * 1000L));
        OrderStore.Order inTime = order(OrderStore.STATUS_NOT_PAID, 3, OrderStore.NOT_PAID);
        inTime.order_date = OrderStore.dateTime(new Date(System.currentTimeMillis() - 29 * 60 * 1000L));

        // Listing the status-10 tab cancels the late order before the answer is built.
        JSONObject info = ok(call("/orders/getOrdersListByStatus", "status", "10", "current_page", 1, "page_size", 20));

        assertEquals(OrderStore.STATUS_CANCELLED, late.status);
        assertEquals(OrderStore.STATUS_NOT_PAID, inTime.status);
        assertEquals(1, info.getIntValue("wait_for_pay_num"));
        // The first order listed here is the one still in time; its remaining time must be above 0
        // and at most 60.
        int left = info.getJSONArray("order_list").getJSONObject(0).getIntValue("cancle_order_during_time");
        assertTrue(String.valueOf(left), left > 0 && left <= 60);
    }

    @Test
    public void theStatusTabsCountsPagesAndSearch() throws Exception {
        // These two orders join the 3 seeded ones, making 5 in all.
        order(OrderStore.STATUS_NOT_PAID, 3, OrderStore.NOT_PAID);
        order(OrderStore.STATUS_TO_SHIP, 1, OrderStore.NOT_PAID);

        JSONObject all = ok(call("/orders/getOrdersListByStatus", "status", "0", "current_page", 1, "page_size", 2));
        assertEquals(5, all.getIntValue("total_rows"));
        assertEquals(2, all.getJSONArray("order_list").size());
        // The counts come from the unpaid order, the unpaid order in pay mode 1, the shipped one,
        // the two received ones and the one received but not reviewed.
        assertEquals(1, all.getIntValue("wait_for_pay_num"));
        assertEquals(1, all.getIntValue("nodelivery_number"));
        assertEquals(1, all.getIntValue("delivery_number"));
        assertEquals(2, all.getIntValue("confirm_mumber"));
        assertEquals(1, all.getIntValue("uncommet_number"));
        // With 5 orders and a page size of 2, page 3 holds only the fifth, the oldest seeded
        // order; new orders sort first.
        JSONObject lastPage = ok(call("/orders/getOrdersListByStatus", "status", "0", "current_page", 3, "page_size", 2));
        assertEquals("20251105000007", lastPage.getJSONArray("order_list").getJSONObject(0).getString("trade_no"));

        // Status 8 lists only the received order that has not been reviewed.
        JSONArray toReview = ok(call("/orders/getOrdersListByStatus", "status", "8", "current_page", 1, "page_size", 20))
                .getJSONArray("order_list");
        assertEquals(1, toReview.size());
        assertEquals("20251118000012", toReview.getJSONObject(0).getString("trade_no"));

        // The trade_no field also matches other order text: the search by a goods name finds
        // exactly one order.
        assertEquals(1, ok(call("/orders/getOrdersListByStatus", "status", "0", "current_page", 1, "page_size", 20,
                "trade_no", "花生油")).getIntValue("total_rows"));
        // Status 6 holds received orders, so the shipped order's number finds nothing in that tab.
        assertEquals(0, ok(call("/orders/getOrdersListByStatus", "status", "6", "current_page", 1, "page_size", 20,
                "trade_no", "20251128")).getIntValue("total_rows"));
    }

    @Test
    public void onlyAShippedOrderCanBeConfirmedReceived() throws Exception {
        // The received seeded order is refused because only a shipped order can be confirmed.
        assertEquals(OrdersApi.CODE_STATUS, call("/orderSup/confirmReceived", "trade_no", "20251118000012").getIntValue("code"));
        // Confirming the shipped order answers with status 6, and the stored order becomes
        // STATUS_RECEIVED.
        assertEquals(6, ok(call("/orderSup/confirmReceived", "trade_no", "20251128000031")).getIntValue("order_status"));
        assertEquals(OrdersApi.STATUS_RECEIVED, OrderStore.of(server.data()).order(user, "20251128000031").status);
    }

    @Test
    public void aReviewNeedsTheThreeScoresAndTextForALowOne() throws Exception {
        String order = "20251118000012";
        // A score of 0 for any of the three is refused with CODE_SCORE.
        JSONObject noScore = call("/comment/saveComment", "trade_no", order, "deliver_dev", 5, "goods_pack_dev", 0,
                "business_service_dev", 5, "other_desc", "");
        assertEquals(OrdersApi.CODE_SCORE, noScore.getIntValue("code"));
        // A score of 2 needs text, and text of spaces only counts as none.
        JSONObject noText = call("/comment/saveComment", "trade_no", order, "deliver_dev", 2, "goods_pack_dev", 5,
                "business_service_dev", 5, "other_desc", "  ");
        assertEquals(OrdersApi.CODE_TEXT, noText.getIntValue("code"));
        assertEquals(OrdersApi.MSG_TEXT, noText.getString("msg"));
        // The refused saves stored nothing: asking for the review still gets CODE_REVIEWED and not
        // 0.
        assertEquals(OrdersApi.CODE_REVIEWED, call("/comment/getComment", "trade_no", order).getIntValue("code"));

        // A score of 3 with no text is accepted, so only scores below 3 need text.
        JSONObject saved = call("/comment/saveComment", "trade_no", order, "deliver_dev", 3, "goods_pack_dev", 4,
                "business_service_dev", 5, "other_desc", "", "tag_ids", "");
        assertEquals(0, saved.getIntValue("code"));
        JSONObject review = ok(call("/comment/getComment", "trade_no", order));
        // The saved scores come back as strings.
        assertEquals("3", review.getString("deliver_dev"));
        // A second review of the same order is refused.
        assertEquals(OrdersApi.CODE_REVIEWED, call("/comment/saveComment", "trade_no", order, "deliver_dev", 5,
                "goods_pack_dev", 5, "business_service_dev", 5).getIntValue("code"));

        // The shipped order, which has not been received, is refused with the same code.
        assertEquals(OrdersApi.CODE_REVIEWED, call("/comment/saveComment", "trade_no", "20251128000031", "deliver_dev", 5,
                "goods_pack_dev", 5, "business_service_dev", 5).getIntValue("code"));
    }

    // ---- helpers

    /**
     * A one-line order of the user (as CheckoutApi makes them): 24 x 100101.
     */
    private OrderStore.Order order(String status, int payMode, int payStatus) {
        // Each order the helper makes has 24 units of goods 100101, the goods whose stock the
        // cancel test checks.
        ShopData.Goods goods = server.data().goods("100101");
        // The order is made in the store before its fields are set, so the listing endpoints
        // include it.
        OrderStore.Order order = OrderStore.of(server.data()).create(user);
        order.status = status;
        order.pay_mode = payMode;
        order.pay_status = payStatus;
        OrderStore.Line line = new OrderStore.Line();
        line.item_no = goods.item_no;
        line.name = goods.name;
        line.spec = goods.spec;
        line.unit = goods.unit;
        line.pic = goods.pic;
        line.price = goods.price;
        line.num = 24;
        // The goods price is held as a string; BigDecimal keeps the product exact, and money
        // formats the result the way the store holds amounts.
        line.amount = OrderStore.money(new BigDecimal(goods.price).multiply(BigDecimal.valueOf(24)));
        order.lines.add(line);
        order.product_amount = line.amount;
        order.discount_amount = "0.00";
        order.coupon_amount = "0.00";
        order.score_amount = "0.00";
        order.carriage = "10.00";
        // The total is the line amount plus the 10.00 carriage set above.
        order.total_amount = OrderStore.money(new BigDecimal(line.amount).add(BigDecimal.TEN));
        return order;
    }

    /**
     * Takes the parameters as alternating name and value; the loop condition drops an unpaired
     * trailing name.
     */
    private JSONObject call(String path, Object... params) throws Exception {
        // The true argument makes fastjson keep the body fields in the order they are given.
        JSONObject body = new JSONObject(true);
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        JSONObject head = new JSONObject();
        head.put("utoken", token);
        JSONObject data = new JSONObject();
        data.put("head", head);
        data.put("body", body);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(data.toJSONString(), StandardCharsets.UTF_8)))
                .build();
        // Returns the raw answer so tests can check failure codes; ok is for calls expected to
        // succeed.
        return JSON.parseObject(http.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /**
     * On failure the message is the whole answer; on success it returns only the data part.
     */
    private static JSONObject ok(JSONObject answer) {
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
        return answer.getJSONObject("data");
    }

    /**
     * Fails the test with an AssertionError when the order isn't in the list, instead of returning
     * null.
     */
    private static JSONObject find(JSONArray orders, String tradeNo) {
        for (int i = 0; i < orders.size(); i++) {
            if (tradeNo.equals(orders.getJSONObject(i).getString("trade_no"))) {
                return orders.getJSONObject(i);
            }
        }
        throw new AssertionError("not listed: " + tradeNo);
    }

    /**
     * Gives the order's button idents in list order as one string, such as [2, 1], for a single
     * comparison.
     */
    private static String idents(JSONArray orders, String tradeNo) {
        List<Integer> idents = new ArrayList<>();
        JSONArray buttons = find(orders, tradeNo).getJSONArray("btnList");
        for (int i = 0; i < buttons.size(); i++) {
            idents.add(buttons.getJSONObject(i).getIntValue("ident"));
        }
        return idents.toString();
    }

    /**
     * Returns null when the order has no button with that ident, so the assertion shows null as
     * the actual value.
     */
    private static String button(JSONArray orders, String tradeNo, int ident) {
        JSONArray buttons = find(orders, tradeNo).getJSONArray("btnList");
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.getJSONObject(i).getIntValue("ident") == ident) {
                return buttons.getJSONObject(i).getString("title");
            }
        }
        return null;
    }
}
