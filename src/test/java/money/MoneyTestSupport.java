package money;

import static com.fn.b2b.host.AppHost.PHONE;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;

import shop.ShopData;

/**
 * What the invoice, credit and coupon tests share: the start up to the 我的 tab of the logged-in
 * seeded user, and the user's saved invoice info.
 */
final class MoneyTestSupport {

    private MoneyTestSupport() {
    }

    /**
     * Starts the app as on a new process, agrees to the privacy policy, logs in through the login
     * dialog and opens the 我的 tab, closing the coupon pop-up that greets a new login.
     */
    static AppHost openUserCentre() {
        AppHost host = new AppHost();
        host.startLoggedIn();
        host.openUserCentre();
        host.waitFor(500);
        if (host.find("iv_close") != null) {
            host.tap("iv_close");
        }
        return host;
    }

    /**
     * Gives the user invoice info as the invoice page saves it: invoices wanted, 增值税普通发票,
     * monthly, with a title and tax number.
     */
    static void giveInvoiceInfo(ShopData data) {
        JSONObject store = shop.MoneyTestAccess.savedStore(data.user(PHONE));
        store.put("invoice_is", "1");
        store.put("invoice_type", "0");
        store.put("invoice_cycle", "1");
        store.put("invoice_title", "上海好邻居商贸有限公司");
        store.put("tfn", "91310115MA1K4XXX0Q");
    }
}
