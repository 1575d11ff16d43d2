/*
 * Each test gets a fresh server from the rule and its own AppHost, which the After method closes
 * whenever one was opened. Tests that check derived figures seed the server's data first, through
 * receivedOrder, and only then open the user centre so its first load already includes the new
 * order. The store-form test instead snapshots the saved store before editing and compares it at
 * the end, so a refused submit shows up as unchanged server state. The count helper tallies exact
 * text matches in a list of row texts.
 */
package com.fn.b2b.main.center;

import static com.fn.b2b.main.center.CenterTestSupport.openUserCentre;
import static com.fn.b2b.main.center.CenterTestSupport.receivedOrder;
import static com.fn.b2b.main.center.CenterTestSupport.savedStore;
import static com.fn.b2b.main.center.CenterTestSupport.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.IntegralActivity;
import com.fn.b2b.main.center.activity.StoreActivity;
import com.fn.b2b.main.member.activity.MemberCenterActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shop.OrderStore;

/**
 * The rules the user centre's jobs rest on: the store form's checks, the figures a level shows,
 * the points an order spends and gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private AppHost host;

    @After
    public void closeTheApp() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void theStoreFormRefusesAnEmptyRequiredFieldWithItsMessage() {
        host = openUserCentre();
        // The store info as JSON text before any edit; the final assertion compares against it to
        // show that no refused submit reached the server.
        String saved = savedStore(server.data()).toJSONString();
        host.tap("门店信息");
        host.waitForScreen(StoreActivity.class);
        host.tap("编辑");
        host.waitForScreen(StoreActivity.class);
        assertNotNull(host.await("btn_submit"));
        // Gives the edit form time to load the store's current values before any field is cleared.
        host.waitFor(1000);

        String[][] fields = {
                {"si_station_name", "请填写店铺名称", "浦东好邻居便利店"},
                {"si_station_holder", "请填写店主姓名", "王小明"},
                {"si_license_code", "请填写营业执照号", "91310115MA1K000001"}};
        // Each row clears one field, submits, expects that field's toast, then types a valid value
        // back, so the next row's refusal can only come from its own field.
        for (String[] field : fields) {
            host.type(field[0], "");
            host.tap("btn_submit");
            assertEquals(field[1], host.waitForToast());
            host.type(field[0], field[2]);
        }
        // nothing was sent
        assertEquals(saved, savedStore(server.data()).toJSONString());
    }

    @Test
    public void theLevelAndItsFiguresFollowThePurchases() {
        // ¥620.80 of earlier goods + 700 cans of 可滋可乐 at ¥2.20 (list ¥3.00) reach 黄金 (¥2000)
        OrderStore.Order order = receivedOrder(server.data(), "100101", 700);
        host = openUserCentre();

        assertEquals("黄金会员", host.textOf("tv_vip_name"));
        assertEquals("累计采购¥2160.80，再采购¥2839.20升级铂金会员", host.textOf("tv_vip_desc"));
        // 190.40 before + 700 x (3.00 - 2.20)
        assertEquals("750.40", CenterTestSupport.benefit(host, "累计省钱"));
        // The line amount is 700 × 2.20 = 1540.00, which receivedOrder also sets as the order's
        // product and total amount.
        assertEquals("订单" + order.trade_no + " 共700件 ¥1540.00", host.textOf("tv_order_news_desc"));

        host.tap("ll_vip_card");
        host.waitForScreen(MemberCenterActivity.class);
        assertNotNull(host.await("user_tv"));
        // listTexts scrolls row by row because the member list lays out only the rows on screen,
        // so its lower coupons would otherwise be missed.
        List<String> texts = CenterTestSupport.listTexts(host, (androidx.recyclerview.widget.RecyclerView) host.current().findViewById(com.fn.b2b.main.center.R.id.rv_member_center));
        assertTrue(texts.toString(), texts.contains("黄金会员专享"));
        // the coupons of 白银 and 黄金 can be taken, 铂金's and 钻石's not yet
        assertEquals(2, count(texts, "立即领取"));
        assertEquals(2, count(texts, "未解锁"));
    }

    @Test
    public void anOrderSpendsPointsAndItsCancelGivesThemBack() {
        OrderStore.Order order = receivedOrder(server.data(), "100201", 24);
        // These fields are set on the returned order before the app opens, so the points page
        // loads with both the 200-point deduction and the cancel's refund.
        order.used_score = 200;
        order.status = OrderStore.STATUS_CANCELLED;
        host = openUserCentre();
        host.tap("积分");
        host.waitForScreen(IntegralActivity.class);
        assertNotNull(host.await("订单抵扣"));
        List<String> texts = screenTexts(host);
        assertTrue(texts.toString(), texts.contains("-200"));
        assertTrue(texts.contains("订单取消退回"));
        assertTrue(texts.contains("+200"));
    }

    /**
     * Counts exact matches only, so a text merely containing the title is not counted; an empty
     * list gives 0.
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                n++;
            }
        }
        return n;
    }
}
