package com.fn.b2b.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.common.R;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.classify.activity.CouponGoodsListActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.widget.view.TabNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import lib.component.ptr.PullToRefreshRecyclerView;

import shop.HomeApi;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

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
        AppHost host = new AppHost();

        assertEquals(HomeActivity.class, host.startAtHome().getClass());
        host.waitForRequests();

        // the icon floor, the broadcast floor and the search box's hot word, as data/home.json gives them
        assertTrue(onScreen(host, "酒水饮料"));
        assertTrue(onScreen(host, "今日下单满199元免运费，次日送达"));
        assertTrue(onScreen(host, "可乐"));
        assertTrue(server.server().requests().contains("/homeCmsPage/getHomeHotCategoryGoods"));
        // the banner floor's pictures (its items' bgImg)
        host.waitUntil(() -> server.server().requests().contains("/img/banner_drinks.png"));
    }

    @Test
    public void scrollingDownTheHomePageReachesTheGuessYouLikeGoods() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.closePopups();

        // the floors below the notice, down to 猜你喜欢's goods, three a row
        host.waitUntil(() -> {
            host.scroll(null, false);
            return onScreen(host, "猜你喜欢") && host.find("fl_item_1") != null;
        }, 20000);
    }

    @Test
    public void afterALoginTheFloatCouponCountsDownAndOpensItsGoods() {
        AppHost host = new AppHost();
        host.startLoggedIn();
        host.closePopups();
        host.tap("首页");

        // data/home.json's coupon of 60 minutes: a second later 59 are left
        host.waitUntil(() -> "59分钟后过期".equals(host.textOf("tv_time")));
        host.tap("hf_view");
        host.waitForScreen(CouponGoodsListActivity.class);
    }

    @Test
    public void floorsAreBuiltFromTheConfigurationForTheStoreAndFloorsWithoutContentAreLeftOut() {
        HomeApi.config(server.data()).put("floors", JSON.parseArray("["
                + "{\"type\":\"99\",\"content\":{\"text\":\"未知楼层\"}},"
                + "{\"type\":\"13\",\"content\":{\"text\":\"\"}},"
                + "{\"type\":\"13\",\"rt_nos\":[\"1003\"],\"content\":{\"text\":\"杭州门店公告\"}},"
                + "{\"type\":\"13\",\"content\":{\"text\":\"全部门店公告\"}},"
                + "{\"type\":\"7\",\"content\":{\"title\":\"新人专区\",\"goods\":[\"300202\",\"100101\"]}}"
                + "]"));
        AppHost host = new AppHost();

        // Pudong: store 1001
        assertEquals(HomeActivity.class, host.startAtHome().getClass());
        host.waitForRequests();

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
        AppHost host = new AppHost();
        HomeActivity home = host.startAtHome();
        host.tap("分类");
        host.waitFor(300);
        assertTrue(home.isCurrentTab(2));

        host.tap("首页");
        host.waitFor(300);
        assertTrue(home.isCurrentTab(1));
    }

    @Test
    public void theHomePageIsBuiltAgainAfterAConfigurationChange() {
        AppHost host = new AppHost();
        host.startAtHome();

        // a configuration change (language, font size, dark mode) recreates it from its saved state
        host.current().recreate();
        host.settle();

        HomeActivity home = (HomeActivity) host.current();
        host.tap("分类");
        host.waitFor(300);
        assertTrue(home.isCurrentTab(2));
    }

    @Test
    public void aRefreshKeepsTheActiveCategoryTabOverTheGoodsItKeeps() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.closePopups();
        host.waitUntil(() -> {
            host.scroll(null, false);
            return host.find("休闲零食") != null;
        }, 20000);
        host.waitForRequests();
        host.tap("休闲零食");
        host.waitUntil(() -> onScreen(host, "脆乐苏打饼干 400g"));

        // the tea (on no floor) sells a box: the categories and 猜你喜欢 answer anew, the floors as before
        server.data().goods("100301").stock -= 15;
        int asked = Collections.frequency(server.server().requests(), "/homeCmsPage/getHomeHotCategoryGoods");
        // up to the top, where a pull refreshes the page
        host.waitUntil(() -> {
            host.scroll(null, true);
            return Collections.frequency(server.server().requests(), "/homeCmsPage/getHomeHotCategoryGoods") > asked;
        }, 20000);
        host.waitForRequests();

        // down again to the tab bar in the list and the goods under it, still 休闲零食's
        RecyclerView list = ((PullToRefreshRecyclerView) host.current().findViewById(R.id.task_list_view)).getRefreshableView();
        host.waitUntil(() -> {
            host.scroll(null, false);
            return AppHost.first(list, TabNavigationView.class) != null && onScreen(host, "脆乐苏打饼干 400g");
        }, 20000);
        TabNavigationView tabs = AppHost.first(list, TabNavigationView.class);
        assertEquals("休闲零食", tabs.getTabs().get(tabs.getActivePosition()).title);
    }
}
