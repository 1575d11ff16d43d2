/*
 * Robolectric tests that start the app, log in and reach the map address picker from the new
 * address form, using the shared steps of MapTestSupport against a local shop server that the rule
 * gives each test. Each test first changes what the app will meet (the server's map config, the
 * user's store number, the app's metadata) and only then starts the app, so the change is in place
 * when the screens load. Each test keeps its own AppHost in host, and tearDown closes it.
 */
package app.map;

import static app.map.MapTestSupport.openAddressForm;
import static app.map.MapTestSupport.openAddressMap;
import static app.map.MapTestSupport.openMap;
import static app.map.MapTestSupport.search;
import static app.map.MapTestSupport.startAtHome;
import static app.map.MapTestSupport.titles;
import static com.fn.b2b.host.AppHost.PHONE;
import static com.fn.b2b.host.AppHost.PUDONG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.AddressActivity;
import com.fn.b2b.main.center.activity.LocationMapActivity;
import com.fn.b2b.main.center.activity.LocationSearchActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import shop.MapApi;

/**
 * The rules the map address picker rests on: the search keeps to the chosen city and shows its
 * empty state, the map opens at the store's point without a fix, the typed address is checked,
 * a keyword search that Tencent refuses falls back to AMap, and the city index leads past a letter
 * that has no cities.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Stays null until a test calls startAtHome, so tearDown closes only a host that was started.
     */
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void theSearchKeepsToTheChosenCityAndAKeywordFoundNowhereThereShowsTheEmptyState() {
        host = startAtHome(PUDONG);
        openAddressMap(host);
        // Shanghai is the search page's city here, so a Beijing keyword finds nothing and the list
        // is empty.
        search(host, "三里屯");
        assertEquals(Collections.emptyList(), titles(host));
        assertEquals("没有找到相关地址", host.textOf("tv_no_data_page_text"));

        // Choosing 北京市 changes the city the next search keeps to, so the same district's 太古里 is
        // now found.
        host.tap("tv_ls_city_choose");
        host.tap("北京市");
        assertEquals("北京市", host.textOf("tv_ls_city_choose"));
        search(host, "太古里");
        assertEquals(Arrays.asList("三里屯太古里"), titles(host));
    }

    @Test
    public void withoutAFixTheMapOpensAtTheStoresPointAndWithoutAStoreItSaysLocatingFailed() {
        // With null no device location is set, so the map has no fix and opens at the store's
        // point.
        host = startAtHome(null);
        openAddressForm(host);
        openMap(host, "tv_address_location");
        // store 1001 stands at 好邻居便利店(张杨路店)
        assertEquals("好邻居便利店(张杨路店)", host.textOf("tv_lm_title"));

        host.back();
        host.waitForScreen(AddressActivity.class);
        // Gives the logged-in user a store number that points to no store, so the second visit to
        // the map has no point to open at.
        server.data().user(PHONE).rt_no = "9999";
        openMap(host, "tv_address_location");
        assertEquals("定位失败，请搜索地址", host.textOf("tv_lm_title"));
        assertFalse(host.find("tv_lm_confirm").isEnabled());
    }

    @Test
    public void theAddressMustBeGivenAndAtMostAHundredCharactersLong() {
        host = startAtHome(PUDONG);
        openAddressMap(host);
        host.type("et_lm_snippet", "");
        assertFalse(host.find("tv_lm_confirm").isEnabled());

        // 101 characters is one over the limit; takeToast empties the toast slot first, so
        // waitForToast reads the toast of this tap and not an older one.
        host.type("et_lm_snippet", repeat("号", 101));
        host.takeToast();
        host.tap("tv_lm_confirm");
        assertEquals("详细地址不能超过100个字", host.waitForToast());
        assertEquals(LocationMapActivity.class, host.current().getClass());

        // Exactly 100 characters passes the check, which shows that the limit counts 100 itself as
        // allowed.
        host.type("et_lm_snippet", repeat("号", 100));
        host.tap("tv_lm_confirm");
        host.waitForScreen(AddressActivity.class);
        assertEquals(repeat("号", 100), host.textOf("et_address_detail"));
    }

    @Test
    public void aKeywordSearchThatTencentRefusesFallsBackToAMap() {
        MapApi.config(server.data()).getJSONObject("scenes").put("searchKey", 1);
        // an app built without the secret key of Tencent's service
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The metadata is changed before startAtHome, so the app reads it without the key from its
        // start.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app).applicationInfo.metaData;
        String key = metaData.getString("TencentMapSDKSecretKey");
        metaData.remove("TencentMapSDKSecretKey");
        try {
            host = startAtHome(PUDONG);
            openAddressMap(host);
            search(host, "便利店");
            host.tap("好邻居便利店(南京东路店)");
            host.waitForScreen(LocationMapActivity.class);
            // AMap's places carry their street address
            assertEquals("南京东路500号", host.textOf("et_lm_snippet"));
        } finally {
            // Puts the key back even when an assertion above fails.
            metaData.putString("TencentMapSDKSecretKey", key);
        }
    }

    @Test
    public void theCityIndexLeadsPastALetterThatHasNoCities() {
        // the server's city list holds a letter whose cities are all gone
        MapApi.config(server.data()).getJSONArray("cities")
                .add(1, JSONObject.parseObject("{\"key\":\"G\",\"cities\":[]}"));
        host = startAtHome(PUDONG);
        openAddressMap(host);
        host.tap("tv_lm_title");
        host.waitForScreen(LocationSearchActivity.class);
        host.tap("tv_ls_city_choose");
        assertNotNull(host.await("上海市"));

        // a finger slides down the whole index bar, over B, H and S
        View index = host.current().findViewById(com.fn.b2b.main.center.R.id.qiv_city_index);
        // Every event shares one down time; x stays 1 while y steps one pixel at a time, so a bar
        // 200 pixels high gets 199 moves, and the up comes at row 199.
        long down = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 0, 0));
        for (int y = 1; y < index.getHeight(); y++) {
            index.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 1, y, 0));
        }
        index.dispatchTouchEvent(MotionEvent.obtain(down, down + index.getHeight(), MotionEvent.ACTION_UP, 1, index.getHeight() - 1, 0));
        // Lets the work queued by the touches run before the tap looks for 上海市.
        host.settle();

        host.tap("上海市");
        assertEquals("上海市", host.textOf("tv_ls_city_choose"));
    }

    /**
     * Gives times copies of text; for example repeat("号", 3) is "号号号", and 0 gives an empty
     * string.
     */
    private static String repeat(String text, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(text);
        }
        return out.toString();
    }
}
