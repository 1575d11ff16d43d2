/*
 * Follows checkout jobs end to end, from the cart's settle button to an order stored on the
 * server. Each test fills the user's server cart through a CheckoutFlow, then opens the cart and
 * settles it. Next it works the order page: address, coupon, delivery date, pay way. Then it
 * submits and checks both the screen it lands on and the newest server order. The pay SDK's static
 * status decides whether a payment reports success. Tests set it, and an After method clears it.
 */
package com.fn.b2b.main.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;

import com.alipay.sdk.app.PayTask;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.main.order.activity.OrderPaySelectActivity;
import com.fn.b2b.main.purchase.activity.OrderCompleteActivity;
import com.fn.b2b.main.purchase.activity.OrderSubmitActivity;
import com.fn.b2b.main.purchase.activity.SelectAddressActivity;
import com.fn.b2b.main.purchase.activity.SelectCouponActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shop.CartStore;
import shop.OrderStore;

/**
 * The jobs of order submission and payment, from the cart's settle button.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Clears the static pay result set by a test, so the next one starts from the SDK's default
     * answer.
     */
    @After
    public void alipayAnswersUnpaidAgain() {
        PayTask.setResultStatus(null);
    }

    @Test
    public void settlingTheCartMakesAnUnpaidOrderOfItsLines() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 30);
        // 30 cans at 2.2 (66.00) and 6 at 8.90 (53.40) make 119.40 of goods.
        flow.inCart("200101", 6);
        flow.openCart();

        flow.settle();
        // 66.00 + 53.40, less the drinks camp (5), the cola coupon (5) and the order coupon (10)
        assertEquals("¥99.4", flow.host.textOf("tv_order_count_bottom"));

        // No pay result is set here, so the preselected pay way reports failure and the app lands
        // on the order list.
        flow.host.tap("tv_submit_order");
        // Alipay is the preselected way; without Alipay the payment doesn't go through.
        flow.host.waitForScreen(OrderListActivity.class, 15000);
        assertTrue(ShadowToast.showedToast("支付失败"));
        flow.host.waitUntil(() -> flow.host.find("待付款") != null, 10000);

        OrderStore.Order order = flow.newestOrder();
        assertEquals(OrderStore.STATUS_NOT_PAID, order.status);
        assertEquals(OrderStore.NOT_PAID, order.pay_status);
        assertEquals("99.40", order.total_amount);
        // The coupon numbers the page applied, in the order the server stored them.
        assertEquals(Arrays.asList("V2001", "V1001"), order.voucher_sns);
        // the two lines and the snacks camp's gift
        assertEquals(3, order.lines.size());
        // Submitting takes the ordered lines out of the server cart.
        assertTrue(CartStore.of(flow.user).lines().isEmpty());
    }

    @Test
    public void anotherAddressAndAnotherCouponGoIntoTheOrder() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 100);
        // 100 at 2.2 (220.00) and 12 at 8.90 (106.80) make 326.80 of goods.
        flow.inCart("200101", 12);
        flow.openCart();
        flow.settle();
        // 220.00 + 106.80 less 5 + 5, and the best order coupon that fits: 满300减40
        assertEquals("¥276.8", flow.host.textOf("tv_order_count_bottom"));

        flow.host.tap("view_address");
        flow.host.waitUntil(() -> flow.host.current() instanceof SelectAddressActivity && flow.host.find("李华") != null, 10000);
        // Picks the second address. Its id, A1002, is checked on the stored order below.
        flow.host.tap("李华");
        flow.host.waitUntil(() -> flow.host.current() instanceof OrderSubmitActivity && "李华".equals(flow.host.textOf("tv_contacts")), 10000);

        flow.scroll(3000);
        assertEquals("-¥40.00", flow.host.textOf("tv_coupon_desc"));
        flow.host.tap("tv_coupon_desc");
        flow.host.waitUntil(() -> flow.host.current() instanceof SelectCouponActivity && flow.host.find("全场满100减10") != null, 10000);
        // the coupon in use (满300减40) draws its tick; then the first of the list, 满100减10, instead
        assertTrue(ticked(flow.host.find("cb_select[1]")) && !ticked(flow.host.find("cb_select[0]")));
        // A tap on the name without an index hits the first box, 满100减10.
        flow.host.tap("cb_select");
        flow.host.waitUntil(() -> ticked(flow.host.find("cb_select[0]")) && !ticked(flow.host.find("cb_select[1]")));
        flow.host.back();
        flow.host.waitUntil(() -> flow.host.current() instanceof OrderSubmitActivity
                && "¥306.8".equals(flow.host.textOf("tv_order_count_bottom")), 10000);

        flow.scroll(3000);
        // Cash on delivery needs no payment, so the order goes straight to the to-ship status and
        // the completion screen.
        flow.host.tap("货到付款");
        flow.host.tap("tv_submit_order");
        flow.host.waitForScreen(OrderCompleteActivity.class, 15000);
        flow.host.waitUntil(() -> "¥306.8".equals(flow.host.textOf("order_count")), 10000);
        assertEquals("李华", flow.host.textOf("name"));
        assertEquals("货到付款金额：", flow.host.textOf("order_count_label"));

        OrderStore.Order order = flow.newestOrder();
        assertEquals("A1002", order.delivery.id);
        assertEquals(Arrays.asList("V2001", "V1001"), order.voucher_sns);
        // A cash-on-delivery order skips the unpaid status.
        assertEquals(OrderStore.STATUS_TO_SHIP, order.status);
    }

    @Test
    public void aDeliveryDateDialogRecreatedWithThePageIsNotLeftOnIt() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 30);
        flow.openCart();
        flow.settle();
        flow.host.tap("tv_package_time");
        flow.host.waitUntil(() -> flow.host.find("tv_confirm") != null, 10000);

        // a configuration change (language, font size, dark mode) recreates the page and its dialog,
        // which has lost the package's goods and the page to answer to
        flow.host.current().recreate();
        flow.host.settle();
        // After the page settles, no confirm button means the rebuilt dialog did not stay open.
        assertNull(flow.host.find("tv_confirm"));
    }

    /** Whether a coupon's check box draws the tick (selector_submit_time_select's red dot). */
    private static boolean ticked(View box) {
        // getCurrent gives the drawable for the box's present state, so a ticked box yields its
        // checked-state drawable.
        Drawable drawn = ((CompoundButton) box).getButtonDrawable().getCurrent();
        // Only a gradient drawable of exactly this color counts as the tick. Any other drawable
        // reads as not ticked.
        return drawn instanceof GradientDrawable && ((GradientDrawable) drawn).getColor().getDefaultColor() == 0xFFE60012;
    }

    @Test
    public void anUnpaidOrderIsPaidFromThePayChoice() {
        CheckoutFlow flow = new CheckoutFlow(server);
        flow.inCart("100101", 30);
        flow.inCart("200101", 6);
        flow.openCart();
        flow.settle();
        flow.host.tap("tv_submit_order");
        flow.host.waitUntil(() -> flow.host.find("去支付") != null, 15000);
        OrderStore.Order order = flow.newestOrder();

        flow.host.tap("去支付");
        flow.host.waitUntil(() -> flow.host.current() instanceof OrderPaySelectActivity
                && "¥99.4".equals(flow.host.textOf("order_price")), 10000);
        assertNotNull(flow.host.find("微信支付"));
        flow.host.tap("支付宝");
        // This time Alipay takes the money and tells the shop's server, which then answers paid.
        PayTask.setResultStatus("9000");
        // Stands in for the notice the pay service would send: the server marks the order paid, so
        // the app's status query then answers paid.
        PayTask.setOnPaid(() -> OrderStore.of(server.data()).markPaid(order));
        flow.host.tap("tv_order_pay");

        flow.host.waitForScreen(OrderCompleteActivity.class, 15000);
        flow.host.waitUntil(() -> "¥99.4".equals(flow.host.textOf("order_count")), 10000);
        // The order object read before paying now shows paid, because markPaid was given that same
        // order.
        assertEquals(OrderStore.PAID, order.pay_status);
        assertEquals(OrderStore.STATUS_TO_SHIP, order.status);
    }
}
