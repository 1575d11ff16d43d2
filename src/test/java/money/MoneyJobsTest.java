/*
 * Drives the running app under Robolectric through the invoice, credit and coupon flows that start
 * in the user centre, and checks both what the screens show and what the server ends up holding.
 * JUnit makes a new test instance for each method, so each test gets its own ShopServerRule, and
 * each opens its own host through openUserCentre as the seeded user PHONE. The tests read screens
 * by view id or visible text and cross-check the server through MoneyTestAccess or server.data().
 * After each tap that changes screen, the test waits for the target activity before it reads any
 * text, because the screen change is asynchronous.
 */
package money;

import static com.fn.b2b.host.AppHost.PHONE;
import static money.MoneyTestSupport.giveInvoiceInfo;
import static money.MoneyTestSupport.openUserCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.coupon.activity.MyCouponActivity;
import com.fn.b2b.main.credit.activity.CreditActivity;
import com.fn.b2b.main.credit.activity.CreditMyAccountActivity;
import com.fn.b2b.main.invoice.activity.InvoiceActivity;
import com.fn.b2b.main.invoice.activity.InvoiceDetailActivity;
import com.fn.b2b.main.invoice.activity.InvoiceExhibitionActivity;
import com.fn.b2b.main.invoice.activity.InvoiceInfoActivity;
import com.fn.b2b.main.invoice.activity.InvoiceOrderActivity;
import com.fn.b2b.main.invoice.activity.InvoiceTextActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.MoneyTestAccess;
import shop.ShopData;

/**
 * The jobs of invoices, credit and coupons from the program's start, as the user centre opens
 * them: invoice info saved, an order's invoice applied for, the credit account with a bill, the
 * coupons by state, a code exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Set by each test when it opens the app and left null if a test fails before that point.
     */
    private AppHost host;

    /**
     * Closes the app the test opened so that no host outlives its test.
     */
    @After
    public void closeTheApp() {
        // Without this check, a test that failed before openUserCentre returned would also throw a
        // NullPointerException here, on top of its own failure.
        if (host != null) {
            host.close();
        }
    }

    /**
     * Fills and saves the invoice form, then reopens the info page to check that it shows what the
     * server saved rather than what is still in the form.
     */
    @Test
    public void theInvoiceInfoIsSavedAndShown() {
        host = openUserCentre();
        host.tap("发票信息");
        host.waitForScreen(InvoiceInfoActivity.class);
        host.tap("编辑");
        host.waitForScreen(InvoiceActivity.class);

        // The wanted option goes first; the type option is awaited before it is tapped so that the
        // tap doesn't run before that view can be found.
        host.tap("gr_invoice_is01");
        host.await("gr_invoice_type02");
        // As the assertions below show, this type choice appears as 增值税普通发票 and the cycle choice
        // below appears as 每月.
        host.tap("gr_invoice_type02");
        host.tap("gr_invoice_cycle01");
        host.type("inv_invoice_title", "上海好邻居商贸有限公司");
        host.type("inv_tfn", "91310115MA1K4XXX0Q");
        // The agreement box must be ticked; MoneyRulesTest shows that a submit without it is
        // refused.
        host.tap("iv_invoice_edit_agreement");
        host.tap("btn_submit");
        assertNotNull(host.await("提交成功"));
        host.tap("确定");

        // Reads the server's stored title before the info page opens again, so a pass shows that
        // the save reached the server and not only the screen.
        assertEquals("上海好邻居商贸有限公司", MoneyTestAccess.savedStore(server.data().user(PHONE)).getString("invoice_title"));
        host.tap("发票信息");
        host.waitForScreen(InvoiceInfoActivity.class);
        assertNotNull(host.await("需要开票"));
        assertEquals("增值税普通发票", host.textOf("inv_invoice_type"));
        assertEquals("每月", host.textOf("inv_invoice_cycle"));
        assertEquals("上海好邻居商贸有限公司", host.textOf("inv_invoice_title"));
        assertEquals("91310115MA1K4XXX0Q", host.textOf("inv_tfn"));
    }

    /**
     * Seeds invoice info first; without it, the 申请开票 entry sends the user to complete the info
     * instead (see MoneyRulesTest).
     */
    @Test
    public void anOrdersInvoiceIsAppliedForAndIssued() {
        giveInvoiceInfo(server.data());
        host = openUserCentre();
        host.tap("申请开票");
        // the first time, the invoice text page tells the rules
        host.waitForScreen(InvoiceTextActivity.class);
        host.tap("选择开票订单");
        host.waitForScreen(InvoiceOrderActivity.class);

        // Tapping an order number selects that order for the invoice.
        host.tap("20251105000007");
        host.tap("去开票");
        host.waitForScreen(InvoiceExhibitionActivity.class);
        assertEquals("上海好邻居商贸有限公司", host.textOf("tv_invoice_name"));
        // The amount shows without its trailing zero, so 253.20 appears as ¥253.2.
        assertEquals("¥253.2", host.textOf("tv_amount"));
        host.tap("确认开票");

        host.waitForScreen(InvoiceDetailActivity.class);
        assertNotNull(host.await("已开票"));
        assertEquals("上海好邻居商贸有限公司", host.textOf("tv_company_name"));
        ShopData data = server.data();
        // Both checks go through MoneyTestAccess.invoiced, which needs the order marked as
        // invoiced and also listed under the invoiced filter of the order list.
        assertTrue(MoneyTestAccess.invoiced(data, data.user(PHONE), "20251105000007"));
        // The other received order was not selected, so it must stay uninvoiced.
        assertFalse(MoneyTestAccess.invoiced(data, data.user(PHONE), "20251118000012"));
    }

    @Test
    public void theCreditAccountShowsItsBills() {
        host = openUserCentre();
        host.tap("赊销额度");
        host.waitForScreen(CreditActivity.class);

        // data/money.json: a limit of 5000, 1280.00 left of the current bill, 1280.50 on the open one
        assertNotNull(host.await("price_credit_total_remain"));
        // Remaining credit is the limit less both open amounts: 5000 − 1280.00 − 1280.50 =
        // 2439.50, shown as ¥2439.5.
        assertEquals("¥5000", host.textOf("price_credit_total"));
        assertEquals("¥2439.5", host.textOf("price_credit_total_remain"));
        assertEquals("¥1280", host.textOf("price_credit_account_has_pay"));

        host.tap("账单明细");
        host.waitForScreen(CreditMyAccountActivity.class);
        assertNotNull(host.await("订单号：C20251106001"));
        // The bill detail shows the current bill's 1780 total and its 500 paid, which leaves the
        // 1280 shown as still to pay on the credit page.
        assertEquals("¥1780", host.textOf("price_my_account_credit_total"));
        assertEquals("¥500", host.textOf("price_my_account_paid_total"));
    }

    @Test
    public void theCreditAccountShowsTheAmountLeftToPayToTheCent() {
        // data/money.json: 1780.00 on the current bill, of which 500.11 paid
        MoneyTestAccess.payBill(server.data(), server.data().user(PHONE), "B202511", "500.11");
        host = openUserCentre();
        host.tap("赊销额度");
        host.waitForScreen(CreditActivity.class);
        host.tap("账单明细");
        host.waitForScreen(CreditMyAccountActivity.class);
        assertNotNull(host.await("订单号：C20251106001"));
        assertEquals("¥1279.89", host.textOf("price_my_account_has_pay"));
    }

    @Test
    public void myCouponsAreListedByState() {
        host = openUserCentre();
        host.tap("优惠券");
        host.waitForScreen(MyCouponActivity.class);

        // data/checkout.json: four to use, one used, one expired
        assertNotNull(host.await("未使用(4)"));
        // After the first label has loaded, the other two tab labels are looked up without
        // waiting.
        assertNotNull(host.find("已使用(1)"));
        assertNotNull(host.find("已过期(1)"));
        // The titles listed here must be coupons of the 未使用 tab, which is the one the page shows
        // first.
        assertNotNull(host.await("全场满300减40"));
        assertNotNull(host.await("新店开业满50减5"));
        assertNotNull(host.await("中秋满100减8"));
    }

    @Test
    public void aCodeIsExchangedForACouponTheOrderPageOffers() {
        host = openUserCentre();
        host.tap("优惠券");
        host.waitForScreen(MyCouponActivity.class);
        assertNotNull(host.await("未使用(4)"));

        // Types the code and submits it; a success dialog shows the coupon's title in tv_title.
        host.type("et_exchange_code", "FNQUAN2025");
        host.tap("兑换");
        assertNotNull(host.await("兑换成功"));
        assertEquals("全场满200减20", host.textOf("tv_title"));
        host.tap("iv_dialog_close");

        // After the dialog closes, the unused count goes from 4 to 5.
        assertNotNull(host.await("未使用(5)"));
        // The new coupon's voucher number is the code with EX in front, and it must be among those
        // offered on the order page, not only in the coupon list.
        assertTrue(MoneyTestAccess.offeredCoupons(server.data().user(PHONE)).contains("EXFNQUAN2025"));
    }
}
