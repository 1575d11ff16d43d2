package com.fn.b2b.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.request.AppInitializer;
import app.request.UserSession;

import shop.HomeApi;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @After
    public void clearLocation() {
        System.clearProperty("shop.location");
    }

    /**
     * The tests share one process: what the app keeps for its process (the session with its store,
     * the one-time initialisation that starts the location) is made new, as on a new start.
     */
    static void newProcess() {
        UserSession.reset();
        try {
            Field initialized = AppInitializer.class.getDeclaredField("appInitialized");
            initialized.setAccessible(true);
            initialized.set(AppInitializer.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app, agrees to the privacy policy and waits (at most 20 s) for the given screen. */
    static Activity startAndAgree(AppHost host, Class<? extends Activity> screen) {
        newProcess();
        host.start();
        host.tap("tv_agree");
        for (int i = 0; i < 200 && !screen.isInstance(host.current()); i++) {
            host.waitFor(100);
        }
        return host.current();
    }

    static boolean onScreen(AppHost host, String text) {
        for (String line : host.screen()) {
            if (line.contains("\"" + text + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStartReachesTheHomePageWithTheServersFloors() {
        System.setProperty("shop.location", "31.2215,121.5447");
        AppHost host = new AppHost();

        assertEquals(HomeActivity.class, startAndAgree(host, HomeActivity.class).getClass());
        host.waitFor(1000);

        // the icon floor, the broadcast floor and the search box's hot word, as data/home.json gives them
        assertTrue(onScreen(host, "酒水饮料"));
        assertTrue(onScreen(host, "今日下单满199元免运费，次日送达"));
        assertTrue(onScreen(host, "可乐"));
        assertTrue(server.server().requests().contains("/homeCmsPage/getHomeHotCategoryGoods"));
    }

    @Test
    public void floorsAreBuiltFromTheConfigurationForTheStoreAndFloorsWithoutContentAreLeftOut() {
        // Pudong: store 1001
        System.setProperty("shop.location", "31.2215,121.5447");
        HomeApi.config(server.data()).put("floors", JSON.parseArray("["
                + "{\"type\":\"99\",\"content\":{\"text\":\"未知楼层\"}},"
                + "{\"type\":\"13\",\"content\":{\"text\":\"\"}},"
                + "{\"type\":\"13\",\"rt_nos\":[\"1003\"],\"content\":{\"text\":\"杭州门店公告\"}},"
                + "{\"type\":\"13\",\"content\":{\"text\":\"全部门店公告\"}},"
                + "{\"type\":\"7\",\"content\":{\"title\":\"新人专区\",\"goods\":[\"300202\",\"100101\"]}}"
                + "]"));
        AppHost host = new AppHost();

        assertEquals(HomeActivity.class, startAndAgree(host, HomeActivity.class).getClass());
        host.waitFor(1000);

        assertTrue(onScreen(host, "全部门店公告"));
        // a floor for another store, and a floor of a type the app doesn't know, are not shown
        assertFalse(onScreen(host, "杭州门店公告"));
        assertFalse(onScreen(host, "未知楼层"));
        // the new-user floor lists the goods on sale; the one taken off (300202) is left out
        assertNotNull(host.find("可滋可乐 330ml"));
        assertFalse(onScreen(host, "丰禾高筋面粉 2.5kg"));
    }

    @Test
    public void eachBottomTabOpensItsTab() {
        System.setProperty("shop.location", "31.2215,121.5447");
        AppHost host = new AppHost();
        HomeActivity home = (HomeActivity) startAndAgree(host, HomeActivity.class);
        host.tap("分类");
        host.waitFor(300);
        assertTrue(home.isCurrentTab(2));

        host.tap("首页");
        host.waitFor(300);
        assertTrue(home.isCurrentTab(1));
    }
}
