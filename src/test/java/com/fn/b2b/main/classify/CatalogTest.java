/*
 * Drives the category tab, goods lists, search, camps, coupon goods and cart through AppHost
 * against the rule's server. Most tests start as a guest at home via openCategoryTab, while the
 * camp and coupon tests log in and open their page with a fne68 push URL instead of navigating.
 * Screens are read either by parsing host.screen() lines in goodsNames or by reaching the inner
 * RecyclerView through goodsList. Server answers arrive in the background, so steps are separated
 * by fixed waits or by waitUntil polling for the expected text.
 */
package com.fn.b2b.main.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.classify.activity.CouponGoodsListActivity;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.classify.activity.GoodsListActivity;
import com.fn.b2b.main.classify.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.component.ptr.PullToRefreshRecyclerView;
import shop.CartStore;

/**
 * The category tab, the goods lists and search, from the program's start against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * A field initialiser, so each test method, run on its own JUnit instance, gets a new host.
     */
    private final AppHost host = new AppHost();

    /**
     * Starts without logging in, so the tab shows guest prices; the waits let the home page and
     * then the category data load.
     */
    private void openCategoryTab() {
        host.startAtHome();
        host.waitFor(500);
        host.tap("分类");
        host.waitFor(1500);
    }

    /** The names of the goods the current screen's topmost list shows, top to bottom. */
    private List<String> goodsNames(String nameId) {
        // A screen line such as #tv_goods_name "茗香奶茶 350ml" yields the text between its first and
        // last quote.
        List<String> names = new ArrayList<>();
        boolean topWindow = false;
        List<String> screen = host.screen();
        int lastWindow = screen.lastIndexOf("-- window --");
        for (int i = 0; i < screen.size(); i++) {
            String line = screen.get(i).trim();
            // On a goods list, lines before the last "-- window --" marker belong to windows
            // underneath and are skipped; with no marker, lastWindow is -1 and every line is read.
            if (lastWindow >= 0 && i < lastWindow && host.current() instanceof GoodsListActivity) {
                continue;
            }
            if (line.startsWith("#" + nameId + " ")) {
                names.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
            }
        }
        return names;
    }

    private void search(String word) {
        // Types the word, waits for the search screen to take it, then taps moreBtn to open the
        // full result list.
        host.tap("ll_search_root");
        host.waitForScreen(SearchActivity.class);
        host.type("search_view", word);
        host.waitFor(500);
        host.tap("moreBtn");
        host.waitForScreen(GoodsListActivity.class);
        host.waitFor(1500);
    }

    private RecyclerView goodsList() {
        View list = host.current().findViewById(com.fn.b2b.main.classify.R.id.ptrrv_goods);
        // ptrrv_goods is a pull-to-refresh wrapper; the inner RecyclerView holds the adapter whose
        // item count the paging test reads.
        return ((PullToRefreshRecyclerView) list).getRefreshableView();
    }

    /** Drawn natively, as the device and ./start draw: the lists' edge effects stretch. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCategoryTabShowsTheGoodsOfTheChosenCategory() {
        openCategoryTab();
        assertNotNull(host.find("碳酸饮料"));
        assertNotNull(host.find("可滋可乐 330ml"));
        // a visitor sees no prices, as in the goods detail
        assertEquals("¥***/罐", host.textOf("fpv_price"));

        // a first-level category scrolls the list to its goods
        host.tap("粮油调味");
        // Polls instead of a fixed wait, since the list has to scroll down to the oil category
        // before its goods are laid out.
        host.waitUntil(() -> goodsNames("tv_goods_name").contains("丰禾花生油 5L"));
        host.tap("酒水饮料");
        host.waitFor(1500);

        host.tap("茶饮料");
        host.waitFor(1500);

        // After the sub-category is chosen, the list starts at the tea drinks and the carbonated
        // drink is no longer on screen.
        assertEquals("茗香奶茶 350ml", goodsNames("tv_goods_name").get(0));
        assertNull(host.find("可滋可乐 330ml"));
    }

    @Test
    public void aCategoryListIsFilteredByBrandAndSortedByPrice() {
        openCategoryTab();
        host.tap("茶饮料");
        host.waitFor(1500);

        host.tap("tv_sort_brand");
        host.waitFor(1500);
        host.tap("清泉");
        host.tap("tv_ok");
        host.waitFor(1500);
        for (String name : goodsNames("tv_goods_name")) {
            assertTrue(name, name.startsWith("清泉"));
        }

        // price: cheapest first, then, tapped again, dearest first
        host.tap("ll_sort_price");
        host.waitFor(1500);
        assertEquals(Arrays.asList("清泉茉莉清茶 500ml", "清泉绿茶 无糖 500ml"),
                goodsNames("tv_goods_name").subList(0, 2));
        host.tap("ll_sort_price");
        host.waitFor(1500);
        assertEquals(Arrays.asList("清泉普洱茶 500ml", "清泉绿茶 无糖 500ml"),
                goodsNames("tv_goods_name").subList(0, 2));
    }

    @Test
    public void aSearchShowsTheMatchingGoodsAndPagesToTheEnd() {
        openCategoryTab();
        search("茶");

        RecyclerView list = goodsList();
        assertNotNull(host.find("茗香绿茶 500ml"));
        assertNull(host.find("清泉普洱茶 500ml"));

        // the 11th match comes with the second page, when the list's end is reached
        for (int i = 0; i < 5; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            host.waitFor(500);
        }
        assertNotNull(host.find("清泉普洱茶 500ml"));
        int rows = list.getAdapter().getItemCount();

        // past the last page nothing more is asked for
        list.scrollToPosition(rows - 1);
        host.waitFor(1000);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void aWordThatMatchesNothingShowsTheEmptyResult() {
        openCategoryTab();
        search("榴莲");

        assertNotNull(host.find("抱歉，没有找到相关商品"));
    }

    @Test
    public void theSearchHistoryIsKeptAndCleared() {
        openCategoryTab();
        search("绿茶");
        host.back();
        host.waitFor(500);

        host.tap("ll_search_root");
        host.waitForScreen(SearchActivity.class);
        host.tap("iv_delete");
        host.waitFor(500);
        assertNotNull(host.find("clear_history"));
        assertNotNull(host.find("绿茶"));

        host.tap("clear_history");
        host.waitFor(300);
        assertNull(host.find("clear_history"));
        host.back();
        host.waitFor(500);

        host.tap("ll_search_root");
        host.waitForScreen(SearchActivity.class);
        host.tap("iv_delete");
        host.waitFor(500);
        assertNull(host.find("clear_history"));
    }

    @Test
    public void todaysPrivilegesListTheCampsAndOpenTheirGoods() {
        host.startLoggedIn();
        host.closePopups();
        // A pushed fne68 URL opens today's privileges directly; waitUntil polls for the camp's
        // title.
        host.push("{\"url\":\"fne68://todayactivity\"}");
        host.waitUntil(() -> host.find("零食满50赠薯片") != null);

        host.tap("零食满50赠薯片");
        host.waitForScreen(GoodsCampActivity.class);
        host.waitUntil(() -> host.find("脆乐苏打饼干 400g") != null);
        assertNull(host.find("可滋可乐 330ml"));
    }

    @Test
    public void aCouponsGoodsListShowsTheGoodsItIsFor() {
        host.startLoggedIn();
        host.closePopups();
        host.push("{\"url\":\"fne68://couponuse?couponid=V2002\"}");
        host.waitForScreen(CouponGoodsListActivity.class);
        // Waits for exactly two names so the order assertion below does not run on a half-loaded
        // list.
        host.waitUntil(() -> goodsNames("goods_name").size() == 2);

        assertEquals(Arrays.asList("清泉饮用天然水 550ml", "清泉饮用天然水 5L"), goodsNames("goods_name"));
        assertNotNull(host.find("清泉天然水满30减3"));
    }

    @Test
    public void aListedGoodIsAddedToTheCart() {
        host.startAtHome();
        host.waitFor(500);
        // the cart tab asks a guest to log in
        host.login(AppHost.PHONE, AppHost.PASSWORD);
        host.waitFor(2000);
        // Set on the server's user after login but before the category list loads, so the prices
        // shown are computed with this rate.
        server.data().user(AppHost.PHONE).discount_rate = "0.90";

        host.tap("分类");
        host.waitFor(1500);
        host.tap("茶饮料");
        host.waitFor(1500);
        assertEquals("茗香奶茶 350ml", goodsNames("tv_goods_name").get(0));
        // the account's price, as the goods detail shows it
        assertEquals("¥4.05/瓶", host.textOf("fpv_price"));
        host.tap("iv_add_cart");
        host.waitFor(1500);
        host.tap("tv_add");
        host.waitFor(1500);

        // Reads the cart the server now keeps for the account; exactly one line with that item
        // number must be there.
        List<String> inCart = new ArrayList<>();
        for (CartStore.Line line : CartStore.of(server.data().user(AppHost.PHONE)).lines()) {
            inCart.add(line.item_no);
        }
        assertEquals(Arrays.asList("100308"), inCart);
    }
}
