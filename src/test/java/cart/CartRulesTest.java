package cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.ShopServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import shop.CartStore;
import shop.ShopData;

/**
 * The rules the cart rests on, on the server stand-in: totals and promotion amounts from the
 * selected lines, quantity bounds, the empty cart.
 */
public class CartRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private ShopData data;
    private ShopData.User user;
    private CartStore cart;
    private String token;

    @Before
    public void logIn() {
        data = server.data();
        user = data.user("13800000001");
        cart = CartStore.of(user);
        token = data.openSession(user);
    }

    /** Posts the app's envelope {"head":{"utoken"},"body"} and gives the answer. */
    private JSONObject post(String path, String body) throws Exception {
        String envelope = "{\"head\":{\"utoken\":\"" + token + "\"},\"body\":" + body + "}";
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(envelope, StandardCharsets.UTF_8)))
                .build();
        return JSON.parseObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    private static BigDecimal money(String text) {
        return new BigDecimal(text);
    }

    @Test
    public void totalsComeFromTheSelectedLinesWithTheCampsAndTheCarriage() {
        // 可乐 10 x 2.20 = 22.00, short of 满30减5; rice 52.00; carriage as the goods are under 99
        CartStore.Line cola = cart.add("100101", 10, null, 0);
        cart.add("300201", 1, null, 0);
        CartStore.Totals totals = cart.totals(data);
        assertEquals(money("74.00"), totals.goods);
        assertEquals(BigDecimal.ZERO, totals.discount);
        assertEquals(money("84.00"), totals.total);

        // 可乐 15 x 2.20 = 33.00 reaches 满30减5: 85.00 - 5.00, still under 99 after the discount
        cola.num = 15;
        totals = cart.totals(data);
        assertEquals(money("5.00"), totals.discount);
        assertEquals(money("90.00"), totals.total);

        // unselected, the cola counts neither for the goods nor for its camp
        cola.selected = false;
        totals = cart.totals(data);
        assertEquals(money("52.00"), totals.goods);
        assertEquals(BigDecimal.ZERO, totals.discount);
        assertEquals(money("0.00"), totals.campAmounts.get("100").setScale(2));

        // 脆乐苏打饼干 6 x 8.90 = 53.40 reaches 满50赠: the gift, and no carriage from 99 on
        cart.add("200101", 6, null, 0);
        totals = cart.totals(data);
        assertEquals(Integer.valueOf(1), totals.gifts.get("200201"));
        assertEquals(money("105.40"), totals.goods);
        assertEquals(BigDecimal.ZERO, totals.carriage);
        assertEquals(money("105.40"), totals.total);
    }

    @Test
    public void anExchangeLineIsPaidAtItsExchangePriceOnlyWhileItsCampIsReached() throws Exception {
        CartStore.Line rice = cart.add("300201", 1, null, 0);
        // 52.00 is short of the 换购 camp's 100.00: the exchange can't be added
        JSONObject refused = post("/cart/addCart", "{\"items\":[{\"item_no\":\"100201\",\"num\":\"1\","
                + "\"activity_id\":\"300\",\"is_cp_item\":1,\"rule_id\":1}],\"type\":0}");
        assertEquals(400500, refused.getIntValue("code"));
        assertNull(cart.line("100201", "300"));

        rice.num = 2;
        assertEquals(0, post("/cart/addCart", "{\"items\":[{\"item_no\":\"100201\",\"num\":\"1\","
                + "\"activity_id\":\"300\",\"is_cp_item\":1,\"rule_id\":1}],\"type\":0}").getIntValue("code"));
        CartStore.Line water = cart.line("100201", "300");
        assertEquals(money("0.50"), CartStore.price(data, water));
        assertEquals(money("104.50"), cart.totals(data).goods);

        // back under the reach (the rice unselected), the exchange line can't be paid
        rice.selected = false;
        assertFalse(cart.isPayable(data, water));
        assertEquals(CartStore.EXCHANGE_NOT_REACHED, cart.problem(data, water));
        assertTrue(cart.totals(data).payable.isEmpty());
    }

    @Test
    public void quantitiesStayWithinTheStockAndTheLeastOrder() throws Exception {
        CartStore.Line rice = cart.add("300201", 20, null, 0);
        // 丰禾东北大米 has 25 in stock: adding 10 more adds nothing and tells how many still can be added
        JSONObject add = post("/cart/addCart", "{\"items\":[{\"item_no\":\"300201\",\"num\":\"10\","
                + "\"activity_id\":\"\",\"is_cp_item\":0,\"rule_id\":0}],\"type\":0}");
        JSONArray noStock = add.getJSONObject("data").getJSONArray("no_stock_goods");
        assertEquals(5, noStock.getJSONObject(0).getIntValue("max_num"));
        assertEquals(20, rice.num);

        JSONObject over = post("/cart/editCartList", "{\"list\":[{\"cart_id\":\"" + rice.cart_id + "\",\"num\":26}]}");
        assertEquals(20102002, over.getIntValue("code"));
        assertEquals(20, rice.num);

        // 清泉饮用天然水 550ml is ordered from 12 on
        CartStore.Line water = cart.add("100201", 12, null, 0);
        JSONObject under = post("/cart/editCartList", "{\"list\":[{\"cart_id\":\"" + water.cart_id + "\",\"num\":11}]}");
        assertEquals(20102003, under.getIntValue("code"));
        assertEquals(12, water.num);

        JSONObject negative = post("/cart/editCartList", "{\"list\":[{\"cart_id\":\"" + water.cart_id + "\",\"num\":-1}]}");
        assertEquals(20102004, negative.getIntValue("code"));

        // a selected line short of stock keeps the cart from the settlement
        data.goods("300201").stock = 10;
        JSONObject cartBean = post("/cart/getCart", "{}").getJSONObject("data");
        assertEquals("300201", cartBean.getString("invalid_item_no"));
        assertFalse(cartBean.getString("foot_word").isEmpty());
        assertEquals(1, cart.totals(data).payable.size());
    }

    @Test
    public void theEmptyCartHasNoGroupsNothingToPayAndSoldOutGoodsCantBeAdded() throws Exception {
        JSONObject empty = post("/cart/getCart", "{}").getJSONObject("data");
        assertTrue(empty.getJSONArray("groups").isEmpty());
        assertTrue(empty.getJSONArray("invalid_cart_list").isEmpty());
        assertEquals("0.00", empty.getString("total_amount"));
        assertEquals("0", empty.getString("total_hit_num"));

        // 可滋橙味汽水 2L is sold out, 丰禾高筋面粉 taken off sale
        assertEquals(501020, post("/cart/addCart", "{\"items\":[{\"item_no\":\"100103\",\"num\":\"1\"}],\"type\":0}")
                .getIntValue("code"));
        assertEquals(501003, post("/cart/addCart", "{\"items\":[{\"item_no\":\"300202\",\"num\":\"1\"}],\"type\":0}")
                .getIntValue("code"));
        assertEquals(0, cart.rows());

        // a line whose goods were taken off sale is listed as invalid, so the cart is not empty
        cart.add("200202", 2, null, 0);
        data.goods("200202").status = "0";
        JSONObject offShelf = post("/cart/getCart", "{}").getJSONObject("data");
        assertTrue(offShelf.getJSONArray("groups").isEmpty());
        assertEquals(1, offShelf.getJSONArray("invalid_cart_list").size());
        assertEquals("0.00", offShelf.getString("total_amount"));
    }
}
