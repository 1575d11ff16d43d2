/*
 * Checks the order page's edge cases: coupons that don't fit, the cap on points, a cart emptied
 * behind the page's back, and a payment the shop's server never confirms. Each test uses a
 * CheckoutFlow to fill the user's server cart, open the cart, and usually go on to the order page.
 * It then checks the page's texts and the orders stored on the server. The pay SDK's result status
 * is static state shared by all tests, which is why it is reset after each one.
 */
package com.fn.b2b.main.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.main.order.activity.OrderPaySelectActivity;
import com.fn.b2b.main.purchase.activity.OrderCompleteActivity;
import com.fn.b2b.main.purchase.activity.OrderSubmitActivity;
import com.fn.b2b.main.purchase.activity.SelectCouponActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import shop.CartStore;
import shop.OrderStore;

/**
 * The rules the order page and payment rest on: which coupons fit, what points may take off, an
 * empty selection, and a payment that the shop's server hasn't confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Tests set PayTask's static result status. Clearing it after each test keeps a later test
     * from inheriting a successful payment.
     */
    @After
    public void alipayAnswersUnpaidAgain() {
        PayTask.setResultStatus(null);
    }

    @Test
    public void couponsBelowTheirThresholdDoNotFitAndCarriageIsCharged() {
        CheckoutFlow flow = new CheckoutFlow(server);
        // 10 cans at 2.2 make 22.00 of goods, below every threshold checked in this test.
        flow.inCart("100101", 10);
        flow.openCart();
        flow.settle();
        // 22.00 of goods: no camp, no coupon, ¥10 carriage under ¥99
        assertEquals("¥32", flow.host.textOf("tv_order_count_bottom"));
        flow.scroll(3000);
        assertEquals("¥10.00", flow.host.textOf("tv_carriage"));
        assertEquals("暂无可用", flow.host.textOf("tv_single_coupon_desc"));
        assertEquals("暂无可用", flow.host.textOf("tv_coupon_desc"));

        flow.host.tap("tv_coupon_desc");
        flow.host.waitUntil(() -> flow.host.current() instanceof SelectCouponActivity
                && "不可用优惠券(2)".equals(flow.host.textOf("rb_unavailable")), 10000);
        assertEquals("可用优惠券(0)", flow.host.textOf("rb_available"));
        flow.host.tap("rb_unavailable");
        // 22.00 short of a ¥100 threshold by 78.00. The next line is 278.00 short of ¥300, which
        // is the second coupon.
        flow.host.waitUntil(() -> flow.host.find("还差¥78.00可用") != null, 5000);
        assertNotNull(flow.host.find("还差¥278.00可用"));
    }

    @Test
    public void pointsPayAtMostATenthOfTheGoods() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 30);
        flow.inCart("200101", 6);
        flow.openCart();
        flow.settle();
        flow.scroll(3000);
        // The cap is a tenth of 99.40, or 9.94. At 2000 points to ¥20, that is 100 points a yuan,
        // so only 994 of the 2000 points count.
        assertEquals("共2000积分，可用994积分抵扣¥9.94", flow.host.textOf("tv_score_desc"));

        flow.host.tap("iv_select_box");
        // 10% of the 99.40 left after camps and coupons, though 2000 points would pay ¥20
        flow.host.waitUntil(() -> "¥89.46".equals(flow.host.textOf("tv_order_count_bottom")), 10000);
        flow.scroll(3000);
        // Cash on delivery skips the pay SDK, so submitting leads straight to the completion
        // screen.
        flow.host.tap("货到付款");
        flow.host.tap("tv_submit_order");
        flow.host.waitForScreen(OrderCompleteActivity.class, 15000);

        OrderStore.Order order = flow.newestOrder();
        assertEquals(994, order.used_score);
        assertEquals("9.94", order.score_amount);
        assertEquals("89.46", order.total_amount);
    }

    @Test
    public void anEmptySelectionClosesTheOrderPage() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 30);
        flow.openCart();
        // The order count before the cart is emptied. It must be the same at the end.
        int orders = flow.orderCount();
        // the lines were ordered on another device meanwhile
        CartStore cart = CartStore.of(flow.user);
        // Passes a copy of the lines, so the list handed to removeAll is not the one it empties.
        // The cart page still shows the old lines.
        cart.removeAll(new ArrayList<>(cart.lines()));

        // The cart page still offers the lines it loaded, so the settle request finds nothing
        // selected on the server.
        flow.host.tap("tv_submit_order");
        flow.host.waitUntil(() -> flow.host.find("请先在购物车中选择要结算的商品") != null, 10000);
        flow.host.tap("确定");
        flow.host.waitForScreen(HomeActivity.class, 15000);
        // Confirming the message only goes home. No order was made.
        assertEquals(orders, flow.orderCount());
    }

    @Test
    public void aPaymentStaysUnpaidUntilTheShopsServerSaysPaid() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 30);
        flow.inCart("200101", 6);
        flow.openCart();
        flow.settle();
        // Alipay reports success, but no notice of it reaches the shop's server.
        PayTask.setResultStatus("9000");
        flow.host.tap("tv_submit_order");
        flow.host.waitForScreen(OrderListActivity.class, 15000);
        // The app asks the shop's server for the order's pay status. Nothing marks it paid there,
        // so the app reports failure.
        flow.host.waitUntil(() -> server.server().requests().contains("/order/getOrderPayStatus"), 10000);
        assertTrue(ShadowToast.showedToast("支付失败"));
        OrderStore.Order order = flow.newestOrder();
        assertEquals(OrderStore.NOT_PAID, order.pay_status);

        // WeChat isn't installed: nothing is paid.
        flow.host.waitUntil(() -> flow.host.find("去支付") != null, 10000);
        // Pays the same order again from the list, this time choosing the other pay way.
        flow.host.tap("去支付");
        flow.host.waitUntil(() -> flow.host.current() instanceof OrderPaySelectActivity && flow.host.find("微信支付") != null, 10000);
        flow.host.tap("微信支付");
        flow.host.tap("tv_order_pay");
        flow.host.waitForScreen(OrderDetailActivity.class, 15000);
        assertTrue(ShadowToast.showedToast("您还没有安装微信，请安装后再支付"));
        // Neither attempt changed the stored order: it is still unpaid in both fields.
        assertEquals(OrderStore.NOT_PAID, order.pay_status);
        assertEquals(OrderStore.STATUS_NOT_PAID, order.status);
    }
}
