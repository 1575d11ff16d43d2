package com.fn.b2b.main.center;

import static com.fn.b2b.main.center.MessageTestSupport.badge;
import static com.fn.b2b.main.center.MessageTestSupport.serverIds;
import static com.fn.b2b.main.center.MessageTestSupport.serverUnread;
import static com.fn.b2b.main.center.MessageTestSupport.shows;
import static com.fn.b2b.main.center.MessageTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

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

import java.util.List;
import java.util.Map;

/**
 * The message jobs from the program's start, logged in: the centre with the server's unread
 * counts, a type's messages, deleting one and clearing them all, a push switch, and a push that
 * opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @After
    public void clearLocation() {
        System.clearProperty("shop.location");
    }

    @Test
    public void theUserCentreOpensTheCentreWithTheServersUnreadCounts() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.tap("我的");
        host.tap("iv_msg");
        assertTrue(waitForScreen(host, MessageCenterActivity.class) instanceof MessageCenterActivity);

        String[][] types = {{"1", "商品动态"}, {"2", "订单动态"}, {"3", "优惠信息"}, {"4", "资产信息服务"}, {"5", "系统通知"}};
        for (String[] type : types) {
            assertEquals(type[1], serverUnread(server.data(), type[0]), badge(host, type[1]));
        }
        assertEquals("4", badge(host, "订单动态"));
        assertEquals("", badge(host, "系统通知"));
    }

    @Test
    public void aTypeListsItsMessagesNewestFirstAndTheyAreReadThen() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.await("iv_msg_count");
        assertEquals("9", host.textOf("iv_msg_count"));
        host.tap("fl_msg_root");
        waitForScreen(host, MessageCenterActivity.class);

        host.tap("订单动态");
        assertTrue(waitForScreen(host, MessageListActivity.class) instanceof MessageListActivity);
        assertNotNull(host.await("订单派送中"));
        assertTrue(top(host, "订单派送中") < top(host, "订单已出库"));
        assertNotNull(host.find("您的订单20251128000031正在派送，配送员张师傅（13700000031）"));

        host.back();
        waitForScreen(host, MessageCenterActivity.class);
        host.waitFor(1000);
        assertEquals("", badge(host, "订单动态"));
        assertEquals("2", badge(host, "商品动态"));
    }

    @Test
    public void aDeletedMessageGoesAndClearingEmptiesTheCentre() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.tap("fl_msg_root");
        waitForScreen(host, MessageCenterActivity.class);
        host.tap("优惠信息");
        waitForScreen(host, MessageListActivity.class);
        assertNotNull(host.await("饮料专场限时特惠"));

        // the first row's delete (its menu slides open on a device)
        host.tap("delete_view");
        host.waitFor(1000);
        assertFalse(serverIds(server.data()).contains("M3001"));
        assertFalse(shows(host, "优惠券到账"));
        assertTrue(shows(host, "饮料专场限时特惠"));

        host.back();
        waitForScreen(host, MessageCenterActivity.class);
        host.waitFor(1000);
        assertEquals("饮料专场限时特惠", subTitleOf(host, "优惠信息"));

        host.tap("item_right_image");
        waitForScreen(host, MessageSettingActivity.class);
        host.tap("clear_btn");
        host.tap("确定");
        host.waitFor(1000);
        assertEquals("消息已清空", host.takeToast());
        assertTrue(serverIds(server.data()).isEmpty());

        host.back();
        waitForScreen(host, MessageCenterActivity.class);
        host.waitFor(1000);
        assertEquals("", badge(host, "商品动态"));
        assertEquals("", subTitleOf(host, "商品动态"));
    }

    @Test
    public void aPushSwitchIsHeldByTheServer() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.tap("fl_msg_root");
        waitForScreen(host, MessageCenterActivity.class);
        host.tap("item_right_image");
        waitForScreen(host, MessageSettingActivity.class);

        CompoundButton orders = switchOf(host, "订单动态");
        assertTrue(orders.isChecked());
        orders.performClick();
        host.waitFor(1000);
        assertEquals("0", status("2"));
        assertEquals("1", status("1"));

        host.back();
        waitForScreen(host, MessageCenterActivity.class);
        host.tap("item_right_image");
        waitForScreen(host, MessageSettingActivity.class);
        host.waitFor(500);
        assertFalse(switchOf(host, "订单动态").isChecked());
        assertTrue(switchOf(host, "商品动态").isChecked());
    }

    @Test
    public void aReceivedPushOpensThePageItNames() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.push("{\"url\":\"fne68://productdetail?smseq=100101\",\"ref\":\"push_cola\"}");
        assertTrue(waitForScreen(host, GoodDetailActivity.class) instanceof GoodDetailActivity);
        assertNotNull(host.await("可滋可乐 330ml"));
    }

    private String status(String type) {
        List<Map<String, Object>> switches = server.data().user(MessageTestSupport.PHONE)
                .state("message_settings", java.util.ArrayList::new);
        for (Map<String, Object> s : switches) {
            if (type.equals(s.get("type"))) {
                return String.valueOf(s.get("status"));
            }
        }
        return null;
    }

    private static CompoundButton switchOf(AppHost host, String title) {
        android.view.View titleView = host.await(title);
        return ((android.view.ViewGroup) titleView.getParent()).findViewById(R.id.switch_view);
    }

    private static String subTitleOf(AppHost host, String typeTitle) {
        android.view.View title = host.await(typeTitle);
        android.widget.TextView sub = ((android.view.ViewGroup) title.getParent()).findViewById(R.id.sub_title_view);
        return sub.getVisibility() == android.view.View.VISIBLE ? sub.getText().toString() : "";
    }

    private static int top(AppHost host, String text) {
        int[] location = new int[2];
        host.find(text).getLocationOnScreen(location);
        return location[1];
    }
}
