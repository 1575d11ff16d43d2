package com.fn.b2b.main.setting;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.setting.activity.SettingsActivity;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import shop.ShopData;

/**
 * What the settings tests share: the way to the settings screen, and a second device of the
 * account.
 */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /** Starts at home, logs the seeded account in and opens the settings from the user centre. */
    static AppHost loggedInSettings() {
        AppHost host = new AppHost();
        host.startLoggedIn();
        openSettings(host);
        return host;
    }

    /** From the home page: the 我的 tab, then its settings icon. */
    static void openSettings(AppHost host) {
        host.tap("我的");
        host.tap("iv_setting");
        host.waitForScreen(SettingsActivity.class);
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
