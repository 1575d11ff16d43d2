/*
 * Runs the scan and ranking jobs end to end under Robolectric: each test starts at the home page
 * through ScanFlow, drives the app with taps, scans and back presses on its AppHost, waits for the
 * expected screen, then checks what the screens show and, for scans, which paths the server
 * recorded. JUnit makes a new instance for each test, so each test gets its own ScanFlow and host,
 * and close() shuts that host afterwards. Lists are read with ScanFlow.texts, top to bottom, so
 * the order assertions follow the screen.
 */
package com.fn.b2b.main.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.ranking.activity.CategoryRankingActivity;
import com.fn.b2b.main.ranking.activity.OverallRankingActivity;
import com.fn.b2b.main.scan.activity.ScanActivity;
import com.fn.b2b.main.scan.activity.ScanHistoryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The scan's and the rankings' jobs from the program's start against the server stand-in: a
 * scanned barcode opens its good, the scan history keeps the scans and is cleared, the overall
 * ranking and a category's ranking show the server's order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * home() must run first in every test, since it starts the app that the other steps act on.
     */
    private final ScanFlow flow = new ScanFlow();

    /**
     * Runs after each test, passed or failed, and closes the host this test used.
     */
    @After
    public void close() {
        flow.host.close();
    }

    @Test
    public void aScannedBarcodeOpensItsGood() {
        flow.home();
        flow.openScan();

        flow.host.scan("6900000100101");

        // Both conditions are needed, because the detail screen can be current before the good's
        // name is shown; the wait allows up to 10000 ms.
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity
                && flow.host.find("可滋可乐 330ml") != null, 10000);
        assertEquals("6900000100101", flow.host.textOf("tv_barcode"));
        // requests() holds request paths, so this shows the good was found through the scan parse
        // call.
        assertTrue(server.server().requests().contains("/scan/parseScanCode"));
    }

    @Test
    public void theHistoryKeepsTheScansNewestFirstReopensThemAndIsCleared() {
        flow.home();
        flow.openScan();
        flow.host.scan("6900000100101");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 10000);
        // Back from the detail returns to the scan screen, which must be current again before the
        // second code is fed.
        flow.host.back();
        flow.host.waitUntil(() -> flow.host.current() instanceof ScanActivity, 5000);
        flow.host.scan("6900000200201");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity
                && flow.host.find("脆乐薯片 原味 70g") != null, 10000);
        flow.host.back();

        flow.host.tap("btn_history");
        flow.host.waitUntil(() -> flow.host.current() instanceof ScanHistoryActivity, 5000);
        // Newest first: the second scan heads both lists, and each row pairs a title with its
        // barcode.
        assertEquals(Arrays.asList("脆乐薯片 原味 70g", "可滋可乐 330ml"), flow.texts("history_title"));
        assertEquals(Arrays.asList("6900000200201", "6900000100101"), flow.texts("history_bar_code"));

        // a record opens its good again and moves to the front
        flow.host.tap("可滋可乐 330ml");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 10000);
        flow.host.back();
        flow.host.waitUntil(() -> flow.host.current() instanceof ScanHistoryActivity, 5000);
        assertEquals(Arrays.asList("可滋可乐 330ml", "脆乐薯片 原味 70g"), flow.texts("history_title"));

        flow.host.tap("scanHistory");
        // The clear button asks first, and 确定 confirms it.
        flow.host.tap("确定");
        assertNotNull(flow.host.find("暂无扫码记录"));
        // With the list empty, the clear button is gone.
        assertNull(flow.host.find("scanHistory"));
        // the history is cleared where it is stored: opened again, it is still empty
        flow.host.back();
        flow.host.tap("btn_history");
        flow.host.waitUntil(() -> flow.host.current() instanceof ScanHistoryActivity, 5000);
        assertNotNull(flow.host.find("暂无扫码记录"));
        assertTrue(flow.texts("history_title").isEmpty());
    }

    @Test
    public void theOverallRankingShowsTheGoodsBestSellersFirst() {
        flow.home();

        flow.host.tap("热销排行");

        // Waits for a product row and not just the screen, since the ranking's goods come from the
        // server.
        flow.host.waitUntil(() -> flow.host.current() instanceof OverallRankingActivity
                && flow.host.find("tv_product_name") != null, 10000);
        assertEquals("全站热销榜", flow.host.textOf("tv_banner_title"));
        // sales 1500, 920, 780
        assertEquals(Arrays.asList("清泉饮用天然水 550ml", "可滋可乐 330ml", "脆乐薯片 原味 70g"),
                flow.texts("tv_product_name").subList(0, 3));
        // Only the first three rows are compared, and their rank labels read 1 to 3.
        assertEquals(Arrays.asList("1", "2", "3"), flow.texts("tv_product_ranking").subList(0, 3));
    }

    @Test
    public void theGoodsRankingTagOpensItsCategorysRankingAndTheTabsSwitchIt() {
        flow.home();
        flow.openScan();
        // 茗香柠檬茶: second best seller of 茶饮料
        flow.host.scan("690000100305");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity
                && flow.host.find("ll_top_mark") != null, 10000);

        // The detail's ranking tag opens the ranking of the good's category.
        flow.host.tap("ll_top_mark");

        flow.host.waitUntil(() -> flow.host.current() instanceof CategoryRankingActivity
                && flow.host.find("tv_product_name") != null, 10000);
        // The banner names the wider category, while the tea appears in the list of its own tab.
        assertEquals("酒水饮料热销榜", flow.host.textOf("tv_banner_title"));
        assertEquals(Arrays.asList("茗香奶茶 350ml", "茗香柠檬茶 500ml", "茗香绿茶 500ml"),
                flow.texts("tv_product_name").subList(0, 3));

        flow.host.tap("饮用水");

        // Waits until tv_product_name reads the water's name, which shows that the tab's list has
        // replaced the tea list.
        flow.host.waitUntil(() -> "清泉饮用天然水 550ml".equals(flow.host.textOf("tv_product_name")), 10000);
        // The whole list is compared here, because this tab holds just these two goods.
        assertEquals(Arrays.asList("清泉饮用天然水 550ml", "清泉饮用天然水 5L"), flow.texts("tv_product_name"));
    }
}
