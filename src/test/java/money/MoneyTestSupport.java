package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.home.activity.HomeActivity;

import java.lang.reflect.Field;

import app.request.AppInitializer;
import app.request.UserSession;
import shop.ShopData;

/**
 * What the invoice, credit and coupon tests share: the start up to the 我的 tab of the logged-in
 * seeded user, waiting for a screen or a toast, and the user's saved invoice info.
 */
final class MoneyTestSupport {

    /** the account of data/accounts.json; its coupons are data/checkout.json's, its credit data/money.json's */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "shop1234";

    private MoneyTestSupport() {
    }

    /**
     * Starts the app as on a new process, agrees to the privacy policy, logs in through the login
     * dialog and opens the 我的 tab, closing the coupon pop-up that greets a new login.
     */
    static AppHost openUserCentre() {
        UserSession.reset();
        try {
            Field initialized = AppInitializer.class.getDeclaredField("appInitialized");
            initialized.setAccessible(true);
            initialized.set(AppInitializer.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppHost host = new AppHost();
        host.start();
        host.tap("tv_agree");
        waitFor(host, HomeActivity.class);
        host.login(PHONE, PASSWORD);
        host.tap("我的");
        assertNotNull("the user centre did not show the store", host.await("uc_username"));
        host.waitFor(500);
        if (host.find("iv_close") != null) {
            host.tap("iv_close");
        }
        return host;
    }

    static void waitFor(AppHost host, Class<? extends Activity> screen) {
        for (int i = 0; i < 200 && !screen.isInstance(host.current()); i++) {
            host.waitFor(100);
        }
        assertEquals(screen, host.current().getClass());
    }

    /** Waits (at most 10 s) for a toast and gives its text, or null. */
    static String waitForToast(AppHost host) {
        for (int i = 0; i < 100; i++) {
            String toast = host.takeToast();
            if (toast != null) {
                return toast;
            }
            host.waitFor(100);
        }
        return null;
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
