package com.fn.b2b.main.center.map;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapExploreTest {
    @Rule public final ShopServerRule server = new ShopServerRule();
    private AppHost host;

    @After
    public void tearDown() {
        System.clearProperty("shop.location");
        if (host != null) host.close();
    }

    @Test
    public void exploreStore() {
        System.setProperty("shop.location", "31.2215,121.5447");
        host = new AppHost();
        host.start();
        host.tap("tv_agree");
        for (int i = 0; i < 100 && !(host.current() instanceof HomeActivity); i++) host.waitFor(100);
        String phone = "13912345678";
        host.tap("购物车");
        host.tap("register_btn");
        host.type("phone", phone);
        host.tap("agree_check_privacy");
        host.tap("get_verify_code_btn");
        host.waitFor(500);
        host.type("verify_code", shop.AccountApi.lastSmsCode(server.data(), phone));
        host.type("password", "shop5678");
        new app.web.JsBridge().consentAgreement();
        host.settle();
        host.tap("submit_btn");
        for (int i = 0; i < 100 && !(host.current() instanceof com.fn.b2b.main.login.activity.MerchantActivity); i++) host.waitFor(100);
        System.out.println("MERCHANT: " + host.current());
        android.provider.Settings.Secure.putInt(host.app().getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, 3);
        host.tap("region_choose");
        host.waitFor(500);
        try { host.allow(); } catch (Exception e) { System.out.println("ALLOW: " + e); }
        host.waitFor(2000);
        System.out.println("MAP2: " + host.current() + " " + host.textOf("tv_lm_title") + " / " + host.textOf("et_lm_snippet"));
        host.tap("tv_lm_confirm");
        host.waitFor(1000);
        System.out.println("FORM2: " + host.current() + " " + host.textOf("station_region"));
    }

    @Test
    public void explore() {
        System.setProperty("shop.location", "31.2215,121.5447");
        host = new AppHost();
        host.start();
        host.tap("tv_agree");
        for (int i = 0; i < 100 && !(host.current() instanceof HomeActivity); i++) host.waitFor(100);
        host.login("13800000001", "shop1234");
        host.tap("我的");
        host.await("uc_username");
        host.waitFor(500);
        host.tap("配送信息");
        host.waitFor(500);
        host.tap("add_tv");
        host.waitFor(500);
        host.tap("tv_address_location");
        host.waitFor(2000);
        System.out.println("MAP: " + host.current() + " " + host.screen());
        host.tap("tv_lm_title");
        host.waitFor(1000);
        System.out.println("SEARCH: " + host.current() + " " + host.screen());
        host.type("et_ls_search", "便利店");
        host.waitFor(2000);
        System.out.println("RESULT: " + host.screen());
        host.tap("好邻居便利店(世纪大道店)");
        host.waitFor(1000);
        System.out.println("BACK: " + host.current() + " " + host.screen());
        host.tap("tv_lm_confirm");
        host.waitFor(1000);
        System.out.println("FORM: " + host.current() + " " + host.screen());
    }
}
