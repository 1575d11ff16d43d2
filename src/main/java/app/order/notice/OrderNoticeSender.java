/*
 * Opens an order's comment pages through the JS bridge, choosing the route from pageType and an
 * entry id from the calling activity's class.
 */
package app.order.notice;

import android.app.Activity;

import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;

import java.text.MessageFormat;

import app.request.NetConfigProvider;
import app.web.bridge.JsBridge;

public class OrderNoticeSender {

    private static OrderNoticeSender instance;

    public static synchronized OrderNoticeSender getInstance() {
        if (instance == null) {
            instance = new OrderNoticeSender();
        }
        return instance;
    }

    public void sendOrderNotice(Activity activity, String ordId, String pageType) {
        // Stays empty when the activity is neither the list nor the detail screen, including when
        // it is null; only the "0" route uses it.
        String entryId = "";
        if (activity instanceof OrderListActivity) {
            entryId = "1";
        } else if (activity instanceof OrderDetailActivity) {
            entryId = "2";
        }
        // Any pageType other than "1" or "0", including null, does nothing.
        if ("1".equals(pageType)) {
            new JsBridge().handleUrl(MessageFormat.format(NetConfigProvider.AppRoutes.commentList,String.valueOf(ordId)));
        } else if ("0".equals(pageType)) {
            new JsBridge().handleUrl(MessageFormat.format(NetConfigProvider.AppRoutes.comment,String.valueOf(ordId),entryId));
        }
    }

}
