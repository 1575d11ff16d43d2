package com.fn.b2b.main.center;

import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.MessageCenterActivity;
import com.fn.b2b.main.center.activity.MessageListActivity;
import com.fn.b2b.main.center.activity.MessageSettingActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * The message jobs from the program's start, logged in as the seeded account (data/messages.json:
 * unread 2 goods, 4 order, 2 discount, 1 assets messages): the centre with the server's unread
 * counts, a type's messages, deleting one and clearing them all, a push switch, and a push that
 * opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();
    private AppHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void theUserCentreOpensTheCentreWithTheServersUnreadCounts() {
        host = startLoggedIn();
        host.tap("我的");
        host.tap("iv_msg");
        host.waitForScreen(MessageCenterActivity.class);
        assertEquals("2", badge(host, "商品动态"));
        assertEquals("4", badge(host, "订单动态"));
        assertEquals("2", badge(host, "优惠信息"));
        assertEquals("1", badge(host, "资产信息服务"));
        assertEquals("", badge(host, "系统通知"));
    }

    @Test
    public void aTypeListsItsMessagesNewestFirstAndTheyAreReadThen() {
        host = startLoggedIn();
        assertNotNull(host.await("iv_msg_count"));
        assertEquals("9", host.textOf("iv_msg_count"));
        host.tap("fl_msg_root");
        host.waitForScreen(MessageCenterActivity.class);

        host.tap("订单动态");
        host.waitForScreen(MessageListActivity.class);
        assertNotNull(host.await("订单派送中"));
        assertTrue(top(host, "订单派送中") < top(host, "订单已出库"));
        assertNotNull(host.find("您的订单20251128000031正在派送，配送员张师傅（13700000031）"));

        host.back();
        host.waitForScreen(MessageCenterActivity.class);
        awaitEquals("", () -> badge(host, "订单动态"));
        assertEquals("2", badge(host, "商品动态"));
    }

    @Test
    public void aDeletedMessageGoesAndClearingEmptiesTheCentre() {
        host = startLoggedIn();
        host.tap("fl_msg_root");
        host.waitForScreen(MessageCenterActivity.class);
        assertEquals("优惠券到账", subTitleOf(host, "优惠信息"));
        host.tap("优惠信息");
        host.waitForScreen(MessageListActivity.class);
        assertNotNull(host.await("饮料专场限时特惠"));

        // the first row's delete (its menu slides open on a device)
        host.tap("delete_view");
        awaitEquals(false, () -> serverIds().contains("M3001"));
        awaitEquals(null, () -> host.find("优惠券到账"));
        assertNotNull(host.find("饮料专场限时特惠"));

        // the centre follows: the type's newest message is the next one, its messages all read
        host.back();
        host.waitForScreen(MessageCenterActivity.class);
        awaitEquals("饮料专场限时特惠", () -> subTitleOf(host, "优惠信息"));
        assertEquals("", badge(host, "优惠信息"));

        host.tap("item_right_image");
        host.waitForScreen(MessageSettingActivity.class);
        host.tap("clear_btn");
        host.tap("确定");
        awaitEquals("消息已清空", host::takeToast);
        assertTrue(serverIds().isEmpty());

        host.back();
        host.waitForScreen(MessageCenterActivity.class);
        awaitEquals("", () -> subTitleOf(host, "商品动态"));
        assertEquals("", badge(host, "商品动态"));
    }

    @Test
    public void aPushSwitchIsHeldByTheServer() {
        host = startLoggedIn();
        host.tap("fl_msg_root");
        host.waitForScreen(MessageCenterActivity.class);
        host.tap("item_right_image");
        host.waitForScreen(MessageSettingActivity.class);

        CompoundButton orders = switchOf(host, "订单动态");
        assertTrue(orders.isChecked());
        orders.performClick();
        awaitEquals("0", () -> status("2"));
        assertEquals("1", status("1"));

        host.back();
        host.waitForScreen(MessageCenterActivity.class);
        host.tap("item_right_image");
        host.waitForScreen(MessageSettingActivity.class);
        awaitEquals(false, () -> switchOf(host, "订单动态").isChecked());
        assertTrue(switchOf(host, "商品动态").isChecked());
    }

    @Test
    public void aReceivedPushOpensThePageItNames() {
        host = startLoggedIn();
        host.push("{\"url\":\"fne68://productdetail?smseq=100101\",\"ref\":\"push_cola\"}");
        host.waitForScreen(GoodDetailActivity.class);
        assertNotNull(host.await("可滋可乐 330ml"));
    }

    /** Starts the app from its launcher, agrees to the privacy policy, logs in and goes to the home page. */
    static AppHost startLoggedIn() {
        AppHost host = new AppHost();
        host.startLoggedIn();
        host.tap("首页");
        return host;
    }

    /** Waits (at most 10 s) until the value is the expected one (background work brings it), then compares. */
    private void awaitEquals(Object expected, Supplier<Object> value) {
        Object actual = value.get();
        for (int i = 0; i < 100 && !Objects.equals(expected, actual); i++) {
            host.waitFor(100);
            actual = value.get();
        }
        assertEquals(expected, actual);
    }

    /** The ids of the user's messages on the server (a copy: the server's thread may be changing them). */
    private List<Object> serverIds() {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> message : new ArrayList<>(server.data().user(PHONE).<List<Map<String, Object>>>state("messages", ArrayList::new))) {
            ids.add(message.get("id"));
        }
        return ids;
    }

    /** The status ("1" on, "0" off) of a type's push switch on the server. */
    private String status(String type) {
        for (Map<String, Object> s : server.data().user(PHONE).<List<Map<String, Object>>>state("message_settings", ArrayList::new)) {
            if (type.equals(s.get("type"))) {
                return String.valueOf(s.get("status"));
            }
        }
        return null;
    }

    /** The view with that id, beside the text on its row (the centre's and the settings' rows). */
    private static <T extends View> T beside(AppHost host, String text, int id) {
        View view = host.await(text);
        assertNotNull("not on the screen: " + text, view);
        return ((ViewGroup) view.getParent()).findViewById(id);
    }

    /** The unread badge that the centre shows on a type's row: "" when none shows. */
    private static String badge(AppHost host, String typeTitle) {
        TextView badge = beside(host, typeTitle, R.id.unread_num);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static String subTitleOf(AppHost host, String typeTitle) {
        TextView sub = beside(host, typeTitle, R.id.sub_title_view);
        return sub.getVisibility() == View.VISIBLE ? sub.getText().toString() : "";
    }

    private static CompoundButton switchOf(AppHost host, String title) {
        return beside(host, title, R.id.switch_view);
    }

    private static int top(AppHost host, String text) {
        int[] location = new int[2];
        host.find(text).getLocationOnScreen(location);
        return location[1];
    }
}
