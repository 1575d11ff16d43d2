package com.fn.b2b.main.purchase;

import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.purchase.activity.ArriveNoticeActivity;
import com.fn.b2b.main.purchase.activity.DownNoticeActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.purchase.activity.PriceFeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.common.GoodsCartHelper;
import shop.DetailApi;
import shop.ShopData;

/**
 * The rules the goods detail page rests on: the quantity limits and steps of the add-to-cart, the
 * out-of-stock and off-shelf states, the price shown for the store's level, and the refusals of
 * the arrival and price-drop notices.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private final GoodsDetailFlow flow = new GoodsDetailFlow();

    private ShopData.User user() {
        return server.data().user(PHONE);
    }

    /**
     * 100201 is replenished by region (order type 2, least 12): the quantity starts at 12, steps
     * by 12 and can't go below 12 or past the last step within the stock.
     */
    @Test
    public void aReplenishedGoodStartsAtItsLeastQuantityAndStepsByIt() {
        server.data().goods("100201").stock = 30;
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openByRoute("100201");
        flow.host.tap("加入购物车");

        assertEquals("12", flow.host.textOf("edit_number"));
        assertFalse(flow.host.find("img_decrease_number").isEnabled());
        flow.host.tap("img_add_number");
        assertEquals("24", flow.host.textOf("edit_number"));
        assertFalse("36 would pass the stock of 30", flow.host.find("img_add_number").isEnabled());
    }

    /** A typed quantity between two steps goes down to the step just below it: 30 to 24. */
    @Test
    public void aTypedQuantityBetweenStepsGoesDownToTheStepBelow() {
        server.data().goods("100201").stock = 60;
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openByRoute("100201");
        flow.host.tap("加入购物车");
        flow.host.type("edit_number", "30");

        flow.host.tap("img_decrease_number");
        assertEquals("24", flow.host.textOf("edit_number"));
    }

    /**
     * A score description without the "{score}" placeholder is shown as it is in the add-to-cart
     * popup, which the good's page opens with the good's item info.
     */
    @Test
    public void aScoreDescriptionWithoutItsPlaceholderIsShownAsItIs() {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openByRoute("100101");
        ItemInfoBean item = new ItemInfoBean();
        item.item_no = "100101";
        item.gname = "可滋可乐 330ml";
        item.price = "2.2";
        item.sale_pack = "罐";
        item.stock = 480;
        item.status = "1";
        item.score = 20;
        item.score_desc1 = "下单即送积分";
        GoodsCartHelper.openItemPage((FragmentActivity) flow.host.current(), item, "17");
        flow.host.settle();

        assertEquals("下单即送积分", flow.host.textOf("goods_score"));
    }

    /**
     * Sold out: the button offers the arrival notice with the server's tip. Taken off the shelf:
     * it can't be bought and says so. With too little stock for one least quantity, a replenished
     * good counts as sold out.
     */
    @Test
    public void soldOutOffShelfAndTooLittleStockChangeTheBuyButton() {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openByRoute("100103");
        assertEquals("到货通知", flow.host.textOf("btn_add_cart"));
        assertEquals("该商品暂时缺货，登记到货通知后到货第一时间通知您", flow.host.textOf("tv_arrive_notice_tips"));

        flow.host.back();
        flow.openByRoute("300202");
        assertEquals("暂不可售", flow.host.textOf("btn_add_cart"));
        assertFalse(flow.host.find("v_btn_bg").isEnabled());
        assertEquals("该商品已下架", flow.host.textOf("tv_arrive_notice_tips"));

        flow.host.back();
        server.data().goods("100201").stock = 11;
        flow.openByRoute("100201");
        assertEquals("到货通知", flow.host.textOf("btn_add_cart"));
    }

    /**
     * The price is the store's: masked for a visitor who isn't logged in (who gets no buy
     * button), the discounted price for an account with a discount rate, and the struck-through
     * retail price only for a store that shows both.
     */
    @Test
    public void thePriceShownIsTheStoresLevel() {
        flow.host.startAtHome();
        flow.host.closePopups();
        flow.openByRoute("100101");
        assertEquals("¥***/罐", flow.host.textOf("pv_goods_price"));
        assertNull(flow.host.find("btn_add_cart"));
        flow.host.waitUntil(() -> "¥***/瓶".equals(flow.host.textOf("left_good_price")));
        flow.host.back();

        flow.host.login(PHONE, PASSWORD);
        flow.openByRoute("100101");
        assertEquals("¥2.2/罐", flow.host.textOf("pv_goods_price"));
        assertEquals("¥3", flow.host.textOf("tv_goods_price"));
        flow.host.back();

        user().discount_rate = "0.90";
        user().station_type_main = "2";
        flow.openByRoute("100101");
        assertEquals("¥1.98/罐", flow.host.textOf("pv_goods_price"));
        assertNull(flow.host.find("tv_goods_price"));
        assertEquals("24罐/箱（¥47.52/箱）", flow.host.textOf("tv_box_spec"));
    }

    /**
     * The arrival notice refuses a phone number that isn't a mobile number (the server's message
     * is shown and the page stays) and can't be sent without one; the price-drop notice refuses a
     * price that isn't below the current one before asking the server.
     */
    @Test
    public void theNoticesRefuseWhatTheServerCantRegister() {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openByRoute("100103");
        flow.host.tap("到货通知");
        flow.host.waitUntil(() -> flow.host.current() instanceof ArriveNoticeActivity
                && PHONE.equals(flow.host.textOf("widget_telephone")), 10000);
        flow.host.type("widget_telephone", "12345");
        flow.host.tap("btn_ok");
        assertEquals("请输入正确的手机号", flow.host.waitForToast());
        assertTrue(flow.host.current() instanceof ArriveNoticeActivity);
        assertTrue(DetailApi.arriveNotices(user()).isEmpty());
        flow.host.type("widget_telephone", "");
        assertFalse(flow.host.find("btn_ok").isEnabled());
        flow.host.back();
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 5000);
        flow.host.back();

        flow.openByRoute("100101");
        flow.host.tap("降价通知");
        flow.host.waitUntil(() -> flow.host.current() instanceof DownNoticeActivity, 10000);
        flow.host.type("edt_num", "2.2");
        flow.host.tap("btn_ok");
        assertEquals("期望价格需低于当前价格", flow.host.waitForToast());
        assertFalse(server.server().requests().contains("/arriveNotice/priceNotice"));

        flow.host.type("edt_num", "1.99");
        flow.host.tap("btn_ok");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 10000);
        @SuppressWarnings("unchecked")
        Map<String, Object> notice = (Map<String, Object>) DetailApi.priceNotices(user()).get("100101");
        assertEquals("1.99", notice.get("price"));
    }

    /**
     * A price feedback needs every field: with one left empty the page won't send it; with one of
     * spaces only the server refuses it with its message, shown by the app, and the page stays.
     */
    @Test
    public void aFeedbackWithAnEmptyFieldIsRefused() throws Exception {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openByRoute("100101");
        flow.host.tap("tv_price_feedback");
        flow.host.waitUntil(() -> flow.host.current() instanceof PriceFeedbackActivity
                && PHONE.equals(flow.host.textOf("edt_telephone")), 10000);
        flow.host.type("edt_price", "1.9");
        flow.pickPicture();
        assertFalse(flow.host.find("btn_ok").isEnabled());

        flow.host.type("edt_source", "   ");
        flow.host.tap("btn_ok");
        assertEquals("请填写价格来源", flow.host.waitForToast());
        assertTrue(flow.host.current() instanceof PriceFeedbackActivity);
        assertTrue(flow.host.find("btn_ok").isEnabled());
        assertTrue(DetailApi.priceFeedbacks(server.data()).isEmpty());
    }
}
