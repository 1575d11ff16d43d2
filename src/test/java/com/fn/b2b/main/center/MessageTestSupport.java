package com.fn.b2b.main.center;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.home.activity.HomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.request.AppInitializer;
import app.request.UserSession;
import app.task.ListenerRegistry;
import shop.ShopData;

/**
 * What the message tests share: a start as on a new process, logged in, back on the home page,
 * and reading the message screens.
 */
final class MessageTestSupport {

    /** the account that data/accounts.json holds */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "shop1234";

    private MessageTestSupport() {
    }

    /**
     * Starts the app as on a new start (the tests share one process: the session, the one-time
     * initialisation and the app's event listeners, which the screens of earlier tests still hold,
     * are made new) at a place that a store serves, agrees to the privacy policy, logs in and goes
     * back to the home page.
     */
    static AppHost startLoggedIn() {
        System.setProperty("shop.location", "31.2215,121.5447");
        UserSession.reset();
        setField(AppInitializer.class, AppInitializer.getInstance(), "appInitialized", false);
        setField(ListenerRegistry.class, ListenerRegistry.getInstance(), "listeners", new ConcurrentHashMap<>());
        AppHost host = new AppHost();
        host.start();
        host.tap("tv_agree");
        waitForScreen(host, HomeActivity.class);
        host.login(PHONE, PASSWORD);
        host.tap("首页");
        closePopups(host);
        return host;
    }

    /**
     * Closes what the home page pops up (coupons, gift bag, activity picture) as a user would,
     * until none has come for 2 s.
     */
    static void closePopups(AppHost host) {
        long quiet = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < quiet) {
            String close = host.find("iv_close") != null ? "iv_close"
                    : host.find("iv_home_popup_close") != null ? "iv_home_popup_close" : null;
            if (close != null) {
                host.tap(close);
                quiet = System.currentTimeMillis() + 2000;
            } else {
                host.waitFor(100);
            }
        }
    }

    static void setField(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 20 s) until the screen is of the given class; gives the current screen. */
    static Activity waitForScreen(AppHost host, Class<? extends Activity> screen) {
        for (int i = 0; i < 200 && !screen.isInstance(host.current()); i++) {
            host.waitFor(100);
        }
        return host.current();
    }

    /** Whether the current screen (its own window) shows the text. */
    static boolean shows(AppHost host, String text) {
        return shows(host.current().getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The unread badge that the message centre shows on a type's row: "" when none shows. */
    static String badge(AppHost host, String typeTitle) {
        View title = host.await(typeTitle);
        if (title == null) {
            throw new AssertionError("no message type on the screen: " + typeTitle);
        }
        TextView badge = ((ViewGroup) title.getParent()).findViewById(R.id.unread_num);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The user's messages on the server. */
    static List<Map<String, Object>> serverMessages(ShopData data) {
        return data.user(PHONE).state("messages", ArrayList::new);
    }

    /** The server's unread count of one type, as the centre's badge shows it ("" for none). */
    static String serverUnread(ShopData data, String type) {
        int unread = 0;
        for (Map<String, Object> message : serverMessages(data)) {
            if (type.equals(message.get("type")) && !Boolean.TRUE.equals(message.get("read"))) {
                unread++;
            }
        }
        return unread == 0 ? "" : String.valueOf(unread);
    }

    /** The ids of the user's messages on the server. */
    static List<Object> serverIds(ShopData data) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> message : serverMessages(data)) {
            ids.add(message.get("id"));
        }
        return ids;
    }
}
