package com.fn.b2b.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.common.activity.FNWebActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules that the web screens and sharing rest on: which links the app opens itself (its own
 * screens, its web screen for the web addresses of its native screens, the same web screen for a
 * page's own links), the address's query reaching the page, a page's share data handed through the
 * bridge, and a share when WeChat is not on the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private final WebFlow flow = new WebFlow();

    @After
    public void end() {
        flow.end();
    }

    @Test
    public void aPagesOwnLinksStayInItsScreenAndTheAppsLinksOpenTheAppsScreens() {
        flow.host.startAtHome();
        flow.host.closePopups();
        FNWebActivity page = flow.openSettingsPage("rule_page", "营销计划说明");

        // a link to another page of the web: loaded in the same screen, back returns to the first
        flow.host.js(server.url() + "/html/elf/jifenshuoming.html", null);
        flow.host.waitUntil(() -> flow.host.find("积分说明") != null, 15000);
        assertSame(page, flow.host.current());
        flow.host.back();
        flow.host.waitUntil(() -> flow.host.find("营销计划说明") != null, 15000);
        assertSame(page, flow.host.current());

        // a link with the app's scheme opens the app's own screen above the page
        flow.host.js("fne68://productdetail?smseq=100102", null);
        flow.host.waitForScreen(GoodDetailActivity.class, 15000);
        flow.host.waitUntil(() -> server.data().goods("100102").name.equals(flow.host.textOf("goods_name")), 15000);
    }

    @Test
    public void aLinkToAnotherSiteIsNotLoadedInThePageWithTheBridge() {
        flow.host.startAtHome();
        flow.host.closePopups();
        FNWebActivity page = flow.openSettingsPage("rule_page", "营销计划说明");

        // the same page, under another host name than the app's server: handed to the browser
        flow.host.js(server.url().replace("127.0.0.1", "localhost") + "/html/elf/jifenshuoming.html", null);
        assertSame(page, flow.host.current());
        assertNotNull(flow.host.find("营销计划说明"));
        assertFalse(server.server().requests().contains("/html/elf/jifenshuoming.html"));
    }

    @Test
    public void theQueryOfANativeScreensWebAddressReachesThePage() {
        flow.host.startAtHome();
        flow.host.closePopups();
        // 关于协议 opens about-protocol.html?channelType=2, the privacy policy (1 would be the user agreement)
        flow.openSettingsPage("ll_setting_protocal", "隐私政策");
        assertNull(flow.host.find("用户服务协议"));
    }

    @Test
    public void aPageForLoggedInUsersAsksALoggedOutUserToLogInInsteadOfOpening() {
        flow.host.startAtHome();
        flow.host.closePopups();
        // infotype 5: the page is for logged-in users
        flow.host.push("{\"url\":\"fne68://openurl?url=" + server.url() + "/html/elf/jifenshuoming.html&infotype=5\"}");
        flow.host.waitUntil(() -> flow.host.find("login_button") != null || flow.host.current() instanceof FNWebActivity);
        flow.host.settle();
        assertFalse(flow.host.current() instanceof FNWebActivity);
        assertNotNull(flow.host.find("login_button"));
    }

    @Test
    public void aPageOfAnotherHostGetsNoneOfTheAppsCookies() {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        // the same page, under another host name than the app's server
        String page = server.url().replace("127.0.0.1", "localhost") + "/html/elf/jifenshuoming.html";
        flow.host.push("{\"url\":\"fne68://openurl?url=" + page + "\"}");
        flow.host.waitForScreen(FNWebActivity.class, 15000);
        flow.host.waitUntil(() -> flow.host.find("积分说明") != null, 15000);
        assertNull(CookieManager.getInstance().getCookie(page));
    }

    @Test
    public void aPageHandsItsShareDataThroughTheBridgeAndItReachesWeChat() {
        WXAPIFactory.setInstalled(true);
        flow.host.startAtHome();
        flow.host.closePopups();
        flow.openSettingsPage("rule_page", "营销计划说明");
        // the page's script handed its share data: the screen offers sharing
        flow.host.tap("action_share");
        flow.host.tap("fl_share_weixin");

        flow.host.waitUntil(() -> !WXAPIFactory.sentRequests().isEmpty(), 15000);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals("门店订货营销计划", req.message.title);
        assertEquals(server.url() + "/act/htm/about-elf.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aShareWithoutWeChatShowsTheAppsMessageAndSendsNothing() {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openGood("可滋可乐 330ml");
        flow.host.tap("btn_gengduo");
        flow.host.tap("rl_search_item");
        flow.host.tap("fl_share_weixin");

        assertEquals("您还没有安装微信", flow.host.waitForToast());
        assertTrue(WXAPIFactory.sentRequests().isEmpty());
        flow.host.waitUntil(() -> flow.host.find("fl_share_weixin") == null, 15000);
    }
}
