package app.map;

import static app.map.MapTestSupport.openAddressMap;
import static app.map.MapTestSupport.search;
import static app.map.MapTestSupport.startAtHome;
import static app.map.MapTestSupport.titles;
import static app.map.MapTestSupport.waitForText;
import static com.fn.b2b.host.AppHost.PUDONG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.AddressActivity;
import com.fn.b2b.main.center.activity.LocationMapActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.web.bridge.JsBridge;
import shop.AccountApi;
import shop.MapApi;

/**
 * The jobs of the map address picker, from the app's start: finding the place at the device's
 * position, searching a keyword and picking a place with each map service the app can choose, and
 * the pick reaching the forms that open the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /** a device in Huangpu, 400 m from the nearest place */
    private static final String HUANGPU = "31.2330,121.4900";

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void aKeywordSearchListsThePlacesAndThePickedOneFillsTheAddressForm() {
        host = startAtHome(PUDONG);
        openAddressMap(host);
        // the nearest place to the device (AMap nearby search, the server's switches are off)
        assertEquals("好邻居便利店(世纪大道店)", host.textOf("tv_lm_title"));

        search(host, "便利店");
        assertEquals(Arrays.asList("好邻居便利店(张杨路店)", "好邻居便利店(世纪大道店)", "好邻居便利店(南京东路店)"),
                titles(host));
        // one page holds them all: the list ends there
        assertNotNull(host.find("没有更多了"));
        host.tap("好邻居便利店(南京东路店)");
        host.waitForScreen(LocationMapActivity.class);
        assertEquals("好邻居便利店(南京东路店)", host.textOf("tv_lm_title"));
        host.tap("tv_lm_confirm");

        host.waitForScreen(AddressActivity.class);
        assertEquals("好邻居便利店(南京东路店)", host.textOf("tv_address_location"));
        assertEquals("南京东路500号", host.textOf("et_address_detail"));
    }

    @Test
    public void withGeocodingOnTheMapShowsTheDistrictOfTheDevicesPointAndTheTypedAddress() {
        MapApi.config(server.data()).getJSONObject("scenes").put("geocode", 1);
        host = startAtHome(HUANGPU);
        openAddressMap(host);
        // reverse geocoding (Tencent) gives the district; the street address is the user's to type
        assertEquals("中国,上海市,上海市,黄浦区", host.textOf("tv_lm_title"));
        assertFalse(host.find("tv_lm_confirm").isEnabled());

        host.type("et_lm_snippet", "南京东路88号");
        assertTrue(host.find("tv_lm_confirm").isEnabled());
        host.tap("tv_lm_confirm");

        host.waitForScreen(AddressActivity.class);
        assertEquals("中国,上海市,上海市,黄浦区", host.textOf("tv_address_location"));
        assertEquals("南京东路88号", host.textOf("et_address_detail"));
    }

    @Test
    public void withTheKeywordSwitchOnTheSearchAsksTencentAndThePickResolvesItsDistrictCode() {
        MapApi.config(server.data()).getJSONObject("scenes").put("searchKey", 1);
        host = startAtHome(PUDONG);
        openAddressMap(host);
        int codeRequests = count("/geograph/getGdCode");

        search(host, "便利店");
        assertEquals(Arrays.asList("好邻居便利店(张杨路店)", "好邻居便利店(世纪大道店)", "好邻居便利店(南京东路店)"),
                titles(host));
        host.tap("好邻居便利店(南京东路店)");
        host.waitForScreen(LocationMapActivity.class);

        // Tencent's places carry their full address, and their district code is asked of the server
        assertEquals("上海市黄浦区南京东路500号", host.textOf("et_lm_snippet"));
        assertEquals(codeRequests + 1, count("/geograph/getGdCode"));
    }

    @Test
    public void theStoreFormOfANewAccountPicksItsLocationOnTheMap() {
        host = startAtHome(PUDONG);
        String phone = "13912345678";
        host.tap("购物车");
        host.tap("register_btn");
        host.type("phone", phone);
        host.tap("agree_check_privacy");
        host.tap("get_verify_code_btn");
        host.waitFor(500);
        host.type("verify_code", AccountApi.lastSmsCode(server.data(), phone));
        host.type("password", "shop5678");
        new JsBridge().consentAgreement();
        host.settle();
        host.tap("submit_btn");
        host.waitForScreen(MerchantActivity.class);

        // the device's location service is on; the user allows the app to use it
        Settings.Secure.putInt(host.app().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        host.tap("region_choose");
        host.allow();
        host.waitForScreen(LocationMapActivity.class);
        waitForText(host, "tv_lm_title");
        search(host, "公园");
        assertEquals(Arrays.asList("世纪公园", "徐家汇公园"), titles(host));
        host.tap("世纪公园");
        host.waitForScreen(LocationMapActivity.class);
        host.tap("tv_lm_confirm");

        host.waitForScreen(MerchantActivity.class);
        assertEquals("世纪公园", host.textOf("station_region"));
        assertEquals("锦绣路1001号", host.textOf("station_addr"));
    }

    private int count(String path) {
        int count = 0;
        for (String request : server.server().requests()) {
            if (request.equals(path)) {
                count++;
            }
        }
        return count;
    }
}
