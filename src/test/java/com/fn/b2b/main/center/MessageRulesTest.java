package com.fn.b2b.main.center;

import static com.fn.b2b.main.center.MessageTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.MessageCenterActivity;
import com.fn.b2b.main.center.activity.MessageListActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.request.AppInitializer;
import lib.core.utils.PreferenceStore;
import lib.push.recv.ReceiverMeizu;
import lib.push.recv.ReceiverXiaomi;
import push.PushListenerRegistry;
import push.PushSdkInitializer;

/**
 * The rules the message and push jobs rest on: a type's list ends with its "no more" row, and a
 * push is routed by what it carries (the page in its content or in its extras, none, or a click
 * that comes before the app has registered for push).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageRulesTest {

    private static final String ORDER_PUSH = "{\"url\":\"fne68://orderdetail?orderid=20251128000031\"}";

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @After
    public void clearLocation() {
        System.clearProperty("shop.location");
    }

    @Test
    public void aListOfGoodsMessagesEndsWithItsNoMoreRow() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.tap("fl_msg_root");
        waitForScreen(host, MessageCenterActivity.class);
        host.tap("商品动态");
        waitForScreen(host, MessageListActivity.class);
        assertNotNull(host.await("到货提醒"));

        RecyclerView list = find(host.current().getWindow().getDecorView());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.waitFor(300);
        assertTrue(MessageTestSupport.shows(host, "没有更多了"));
    }

    @Test
    public void aClickOpensThePageInItsContentOrItsExtras() {
        AppHost host = MessageTestSupport.startLoggedIn();
        MiPushMessage withContent = new MiPushMessage();
        withContent.setContent("{\"url\":\"fne68://messagecenter\"}");
        new ReceiverXiaomi().onNotificationMessageClicked(host.app(), withContent);
        host.waitFor(1500);
        assertTrue(waitForScreen(host, MessageCenterActivity.class) instanceof MessageCenterActivity);

        // without content the app is opened with the extras' push data, which the splash hands on
        MiPushMessage withExtras = new MiPushMessage();
        withExtras.getExtra().put(PushListenerRegistry.EXTRA_PUSH_DATA, ORDER_PUSH);
        new ReceiverXiaomi().onNotificationMessageClicked(host.app(), withExtras);
        host.waitFor(1500);
        assertTrue(waitForScreen(host, OrderDetailActivity.class) instanceof OrderDetailActivity);
    }

    @Test
    public void aPushWithoutAPageOpensNothingButKeepsItsRef() {
        AppHost host = MessageTestSupport.startLoggedIn();
        host.push("{\"ref\":\"spring_sale\"}");
        host.push("");
        host.waitFor(1500);
        assertEquals(HomeActivity.class, host.current().getClass());
        assertTrue(PreferenceStore.getInstance().getString3("PREFERENCES_REF", "").contains("spring_sale"));
    }

    @Test
    public void aClickBeforeTheAppHasRegisteredForPushOpensThePageOnceItHas() {
        AppHost host = MessageTestSupport.startLoggedIn();
        // as when the app was not running: no push listener yet, the SDK not set up
        MessageTestSupport.setField(PushListenerRegistry.class, PushListenerRegistry.getInstance(), "listener", null);
        MessageTestSupport.setField(PushSdkInitializer.class, null, "initialized", false);
        MessageTestSupport.setField(AppInitializer.class, AppInitializer.getInstance(), "pushRegistered", false);

        MzPushMessage click = new MzPushMessage();
        click.setSelfDefineContentString(ORDER_PUSH);
        new ReceiverMeizu().onNotificationClicked(host.app(), click);
        host.waitFor(1500);
        assertTrue(waitForScreen(host, OrderDetailActivity.class) instanceof OrderDetailActivity);
    }

    private static RecyclerView find(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
