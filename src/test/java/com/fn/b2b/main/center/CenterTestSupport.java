package com.fn.b2b.main.center;

import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import shop.OrderStore;
import shop.ShopData;

/**
 * What the user centre tests share: the start up to the 我的 tab of a logged-in user.
 */
final class CenterTestSupport {

    private CenterTestSupport() {
    }

    /**
     * Starts the app as on a new process, agrees to the privacy policy, logs in through the login
     * dialog (the account of data/accounts.json: open (1021), store 1001, 2000 points
     * (data/checkout.json)) and opens the 我的 tab; waits until it shows the user's store.
     */
    static AppHost openUserCentre() {
        AppHost host = new AppHost();
        host.startLoggedIn();
        host.openUserCentre();
        host.waitFor(500);
        return host;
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
                out.addAll(AppHost.texts(holder.itemView));
            }
        }
        return out;
    }

    /** The texts of the current screen's content. */
    static List<String> screenTexts(AppHost host) {
        return AppHost.texts(host.current().getWindow().getDecorView());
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
