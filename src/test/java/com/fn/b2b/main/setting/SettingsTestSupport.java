package com.fn.b2b.main.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.setting.activity.SettingsActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.request.AppInitializer;
import app.request.UserSession;
import shop.ShopData;

/**
 * What the settings tests share: a start as on a new process up to the home page, the way to the
 * settings screen, waiting, and a second device of the account.
 */
final class SettingsTestSupport {

    /** the account that data/accounts.json holds */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "shop1234";

    private SettingsTestSupport() {
    }

    /**
     * Starts the app as on a new start (the tests share one process: the session and the one-time
     * initialisation are made new), at a place that a store serves (Pudong), agrees to the privacy
     * policy and waits for the home page.
     */
    static AppHost startAtHome() {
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
        waitForScreen(host, HomeActivity.class);
        return host;
    }

    /** Starts at home, logs the seeded account in and opens the settings from the user centre. */
    static AppHost loggedInSettings() {
        AppHost host = startAtHome();
        host.login(PHONE, PASSWORD);
        openSettings(host);
        return host;
    }

    /** From the home page: the 我的 tab, then its settings icon. */
    static void openSettings(AppHost host) {
        host.tap("我的");
        host.tap("iv_setting");
        waitForScreen(host, SettingsActivity.class);
    }

    /** Waits (at most 20 s) until the screen is of the given class; gives the current screen. */
    static Activity waitForScreen(AppHost host, Class<? extends Activity> screen) {
        for (int i = 0; i < 200 && !screen.isInstance(host.current()); i++) {
            host.waitFor(100);
        }
        return host.current();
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

    /** Waits (at most 10 s) until the condition holds, and fails if it never does. */
    static void waitUntil(AppHost host, BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.waitFor(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Logs the account in on another phone, as that phone's app does: a session of its own and
     * the device report that follows the login. Gives the other phone's token.
     */
    static String loginOnAnotherPhone(ShopServerRule server, String phone, String deviceId, String model)
            throws Exception {
        ShopData.User user = server.data().user(phone);
        String token = server.data().openSession(user);
        String data = JSON.toJSONString(JSON.parseObject("{\"head\":{\"osType\":1,\"utoken\":\"" + token
                + "\",\"deviceId\":\"" + deviceId + "\"},\"body\":{\"trackType\":1,\"phoneModel\":\"" + model + "\"}}"));
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + "/report/reportTrack"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(data, StandardCharsets.UTF_8)))
                .build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertTrue(response.body(), response.body().contains("\"code\":0"));
        return token;
    }
}
