package com.fn.b2b.main.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.home.activity.HomeActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.request.AppInitializer;
import app.request.UserSession;
import shop.OrderStore;
import shop.ShopData;

/**
 * What the user centre tests share: the start up to the 我的 tab of a logged-in user.
 */
final class CenterTestSupport {

    /** the account of data/accounts.json: open (1021), store 1001, 2000 points (data/checkout.json) */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "shop1234";

    private CenterTestSupport() {
    }

    /**
     * Starts the app as on a new process, agrees to the privacy policy, logs in through the login
     * dialog and opens the 我的 tab; waits until it shows the user's store.
     */
    static AppHost openUserCentre() {
        System.setProperty("shop.location", "31.2215,121.5447");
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

    /** The texts shown (visible) under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The texts of all the rows of a list, scrolling it from the top to the end (the list lays
     * out only the rows that fit on the screen).
     */
    static List<String> listTexts(AppHost host, androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new ArrayList<>();
        int count = list.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            list.scrollToPosition(position);
            host.settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                out.addAll(texts(holder.itemView));
            }
        }
        return out;
    }

    /** The texts of the current screen's content. */
    static List<String> screenTexts(AppHost host) {
        return texts(host.current().getWindow().getDecorView());
    }

    /**
     * The value shown in the user centre's benefit slot with that title (积分, 优惠券 ...).
     */
    static String benefit(AppHost host, String title) {
        View titleView = host.find(title);
        assertNotNull("no benefit " + title, titleView);
        return ((TextView) ((ViewGroup) titleView.getParent()).getChildAt(0)).getText().toString();
    }

    /**
     * An order of the user, received (已验货 "6"), of one line at the goods' price - as the order
     * page and the delivery make it (see OrderStore).
     */
    static OrderStore.Order receivedOrder(ShopData data, String itemNo, int num) {
        ShopData.User user = data.user(PHONE);
        ShopData.Goods goods = data.goods(itemNo);
        OrderStore.Order order = OrderStore.of(data).create(user);
        order.status = "6";
        order.pay_mode = 1;
        OrderStore.Line line = new OrderStore.Line();
        line.item_no = goods.item_no;
        line.name = goods.name;
        line.spec = goods.spec;
        line.unit = goods.unit;
        line.pic = goods.pic;
        line.price = goods.price;
        line.num = num;
        line.amount = OrderStore.money(new BigDecimal(goods.price).multiply(BigDecimal.valueOf(num)));
        order.lines.add(line);
        order.product_amount = line.amount;
        order.total_amount = line.amount;
        return order;
    }

    /** The store info the server keeps for the seeded account (data/center.json's "stores" seed it). */
    static JSONObject savedStore(ShopData data) {
        return data.user(PHONE).state("store_info", JSONObject::new);
    }
}
