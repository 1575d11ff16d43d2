/*
 * Drives the app through the refusals of the invoice and coupon flows and checks that nothing is
 * saved when a submit is refused. Each test opens its own host as the seeded user PHONE on a
 * server from the rule, and @After closes the host. The form tests submit repeatedly, filling one
 * gap at a time; each submit shows a toast for a single gap, and the toasts come in a fixed order,
 * so the test fills the fields in that same order.
 */
package money;

import static com.fn.b2b.host.AppHost.PHONE;
import static money.MoneyTestSupport.giveInvoiceInfo;
import static money.MoneyTestSupport.openUserCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.coupon.activity.MyCouponActivity;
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

/**
 * The rules the invoice and coupon jobs rest on: what invoice info must hold, which orders can be
 * invoiced and what an invoice comes to, where the invoice entry leads without invoice info, and
 * the exchange codes that are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

    /**
     * A new rule for each test, as JUnit makes a new instance of the class per test method.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Stays null if the test fails before the app opens.
     */
    private AppHost host;

    @After
    public void closeTheApp() {
        // Keeps a test that failed early from adding a NullPointerException to its failure.
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void invoiceInfoNeedsATitleTheSpecialInvoicesTaxDataAndTheAgreement() {
        host = openUserCentre();
        host.tap("发票信息");
        host.waitForScreen(InvoiceInfoActivity.class);
        host.tap("编辑");
        host.waitForScreen(InvoiceActivity.class);
        host.tap("gr_invoice_is01");
        host.tap("gr_invoice_type01");
        host.tap("gr_invoice_cycle02");
        host.tap("iv_invoice_edit_agreement");

        host.tap("btn_submit");
        // With no title, the title is the gap reported, even though the tax fields are empty too.
        assertEquals("请填写发票抬头", host.waitForToast());
        host.type("inv_invoice_title", "上海好邻居商贸有限公司");
        host.tap("btn_submit");
        // 增值税专用发票 needs the tax number, address, phone, bank and account
        assertEquals("请填写纳税人识别号", host.waitForToast());
        // Address and phone are filled along with the tax number, so the next gap reported is the
        // bank.
        host.type("inv_tfn", "91310115MA1K4XXX0Q");
        host.type("inv_tfn_addr", "上海市浦东新区张杨路500号");
        host.type("inv_tfn_tel", "021-50001234");
        host.tap("btn_submit");
        assertEquals("请填写开户银行", host.waitForToast());
        // the ordinary invoice takes them as optional, but the agreement is still needed
        host.tap("gr_invoice_type02");
        host.tap("iv_invoice_edit_agreement");
        host.tap("btn_submit");
        assertEquals("请阅读并同意发票协议", host.waitForToast());

        // None of the refused submits reached the server: the stored title is still null.
        assertNull(MoneyTestAccess.savedStore(server.data().user(PHONE)).getString("invoice_title"));
    }

    @Test
    public void onlyReceivedOrdersNotYetInvoicedCanBeInvoicedLessTheirRefunds() {
        // Seeds invoice info so that the entry leads to the order list.
        giveInvoiceInfo(server.data());
        host = openUserCentre();
        host.tap("申请开票");
        host.waitForScreen(InvoiceTextActivity.class);
        host.tap("选择开票订单");
        host.waitForScreen(InvoiceOrderActivity.class);

        // data/orders.json: two received orders; the shipped 20251128000031 can't be invoiced yet
        assertNotNull(host.await("20251118000012"));
        assertNotNull(host.find("20251105000007"));
        // The shipped order isn't listed, since only received orders can be invoiced.
        assertNull(host.find("20251128000031"));
        // 184.60 paid less the 4.40 of its return
        host.tap("20251118000012");
        // 184.60 − 4.40 = 180.20, shown as ¥180.2.
        assertEquals("¥180.2", host.textOf("tv_checked_amount"));
        host.tap("去开票");
        host.waitForScreen(InvoiceExhibitionActivity.class);
        host.tap("确认开票");
        host.waitForScreen(InvoiceDetailActivity.class);
        // Going back returns to the order list; 查询 then reloads it, and the pause gives the reload
        // time before the checks.
        host.back();
        host.waitForScreen(InvoiceOrderActivity.class);

        host.tap("查询");
        host.waitFor(1000);
        // The invoiced order has left the list, while the other received order is still there.
        assertNull(host.find("20251118000012"));
        assertNotNull(host.find("20251105000007"));
    }

    @Test
    public void withoutInvoiceInfoTheInvoiceEntryLeadsToIt() {
        // No invoice info is seeded here, so the entry shows the text page with the request to
        // complete the info.
        host = openUserCentre();
        host.tap("申请开票");
        host.waitForScreen(InvoiceTextActivity.class);
        assertTrue(host.textOf("tv_context").contains("开票前请先完善发票信息"));

        host.tap("完善发票信息");
        host.waitForScreen(InvoiceInfoActivity.class);
    }

    @Test
    public void anUnknownOrUsedCodeIsRefused() {
        host = openUserCentre();
        host.tap("优惠券");
        host.waitForScreen(MyCouponActivity.class);
        assertNotNull(host.await("未使用(4)"));

        // An unknown code gets the not-found toast and leaves the count at 4.
        host.type("et_exchange_code", "NOSUCHCODE");
        host.tap("兑换");
        assertEquals("兑换码不存在，请核对后重新输入", host.waitForToast());

        host.type("et_exchange_code", "COLA5OFF");
        host.tap("兑换");
        assertNotNull(host.await("兑换成功"));
        host.tap("iv_dialog_close");
        assertNotNull(host.await("未使用(5)"));
        // Takes the toast the app has already shown, so the toast read after the next tap belongs
        // to the second exchange.
        host.takeToast();
        // The code isn't typed again: the second tap sends what the field still holds, the code
        // that was just used.
        host.tap("兑换");
        assertEquals("该兑换码已被使用", host.waitForToast());
        // The refused exchange leaves the count at 5.
        assertNotNull(host.find("未使用(5)"));
    }
}
