package com.fn.b2b.main.center;

import static com.fn.b2b.main.center.MessagesTest.startLoggedIn;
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

import java.lang.reflect.Field;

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

    private AppHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void aListOfGoodsMessagesEndsWithItsNoMoreRow() {
        host = startLoggedIn();
        host.tap("fl_msg_root");
        host.waitForScreen(MessageCenterActivity.class);
        host.tap("商品动态");
        host.waitForScreen(MessageListActivity.class);
        assertNotNull(host.await("到货提醒"));

        RecyclerView list = AppHost.first(host.current().getWindow().getDecorView(), RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull(host.await("没有更多了"));
    }

    @Test
    public void aClickOpensThePageInItsContentOrItsExtras() {
        host = startLoggedIn();
        MiPushMessage withContent = new MiPushMessage();
        withContent.setContent("{\"url\":\"fne68://messagecenter\"}");
        new ReceiverXiaomi().onNotificationMessageClicked(host.app(), withContent);
        host.waitForScreen(MessageCenterActivity.class);

        // without content the app is opened with the extras' push data, which the splash hands on
        MiPushMessage withExtras = new MiPushMessage();
        withExtras.getExtra().put(PushListenerRegistry.EXTRA_PUSH_DATA, ORDER_PUSH);
        new ReceiverXiaomi().onNotificationMessageClicked(host.app(), withExtras);
        host.waitForScreen(OrderDetailActivity.class);
    }

    @Test
    public void aPushWithoutAPageOpensNothingButKeepsItsRef() {
        host = startLoggedIn();
        host.push("{\"ref\":\"spring_sale\"}");
        host.push("");
        // the home page opens a pushed page 1 s after it was handed the push
        host.waitFor(1500);
        assertEquals(HomeActivity.class, host.current().getClass());
        assertTrue(PreferenceStore.getInstance().getString("PREFERENCES_REF", "").contains("spring_sale"));
    }

    @Test
    public void aClickBeforeTheAppHasRegisteredForPushOpensThePageOnceItHas() {
        host = startLoggedIn();
        // as when the app was not running: no push listener yet, the SDK not set up
        setField(PushListenerRegistry.class, PushListenerRegistry.getInstance(), "listener", null);
        setField(PushSdkInitializer.class, null, "initialized", false);
        setField(AppInitializer.class, AppInitializer.getInstance(), "pushRegistered", false);

        MzPushMessage click = new MzPushMessage();
        click.setSelfDefineContentString(ORDER_PUSH);
        new ReceiverMeizu().onNotificationClicked(host.app(), click);
        host.waitForScreen(OrderDetailActivity.class);
    }

    private static void setField(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

}
