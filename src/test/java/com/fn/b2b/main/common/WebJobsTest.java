/*
 * Drives the app end to end on Robolectric with native graphics. Each test starts it through the
 * shared WebFlow and then checks what reached the ShopServerRule server, read from its log of
 * request paths, or what reached WeChat, read from WXAPIFactory.sentRequests(). The server rule is
 * set up fresh around each test, and the @After method closes the app and turns WeChat's installed
 * flag off again, so a test that turns it on leaves nothing behind. sharingUrl and download call
 * the server directly over HTTP, outside the app, to fetch the values the app should have sent or
 * stored.
 */
package com.fn.b2b.main.common;

import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.CookieManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.ClipHeaderActivity;
import com.fn.b2b.main.common.activity.FNWebActivity;
import com.fn.b2b.main.common.activity.PosterShareActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.widget.multipleimageselect.activities.ImageSelectActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The jobs of the web screens, sharing and picture picking, each from the start through the app's
 * screens against the server stand-in: a web page opened from the settings, the registration's
 * agreement page ticking its box through the JS bridge, a good and its poster shared to WeChat, and
 * a picture of the device picked, cropped and shown as the avatar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsTest {

    /**
     * Gives each test its own server with url(), data() for the records it serves, and
     * server().requests(), the paths it was asked for in order.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private final WebFlow flow = new WebFlow();

    @After
    public void end() {
        flow.end();
    }

    @Test
    public void aPageOfTheSettingsLoadsFromTheServerAndShowsItsTitle() {
        flow.host.startAtHome();
        flow.host.closePopups();
        flow.openSettingsPage("rule_page", "营销计划说明");
        // requests() holds bare paths, so contains needs the exact path string.
        assertTrue(server.server().requests().contains("/act/htm/about-elf.html"));
        // the page's cookies carry the device's position (Pudong)
        assertTrue(CookieManager.getInstance().getCookie(server.url()).contains("gps=121.5447,31.2215"));
    }

    @Test
    public void theAgreementPageTicksTheRegistrationsServiceBoxThroughTheBridge() {
        flow.host.startAtHome();
        flow.host.closePopups();
        flow.host.tap("购物车");
        flow.host.tap("register_btn");
        // Tapping the box opens the agreement page; the wait below is for that page and its title.
        flow.host.tap("agree_check_service");
        // the box is ticked only by the agreement page
        flow.host.waitForScreen(FNWebActivity.class, 15000);
        flow.host.waitUntil(() -> flow.host.find("用户服务协议") != null, 15000);

        // Runs consentAgreement in the page, the call the agreement makes through the JS bridge;
        // the app should then leave the web screen, which is awaited before the box is read.
        flow.host.js("consentAgreement", null);

        flow.host.waitUntil(() -> !(flow.host.current() instanceof FNWebActivity), 15000);
        assertTrue(((CompoundButton) flow.host.find("agree_check_service")).isChecked());
    }

    @Test
    public void aGoodIsSharedToWeChatWithItsTitleAndLink() throws Exception {
        // Must be set before the tap, because a share without WeChat shows a message and sends
        // nothing.
        WXAPIFactory.setInstalled(true);
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openGood("可滋可乐 330ml");
        flow.host.tap("btn_gengduo");
        flow.host.tap("rl_search_item");
        flow.host.tap("fl_share_weixin");

        flow.host.waitUntil(() -> !WXAPIFactory.sentRequests().isEmpty(), 15000);
        // Only the first request is checked; the cast holds because the WeChat button of the share
        // panel sends a SendMessageToWX.Req.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // 100101 is the item number of 可滋可乐 330ml, the good opened above, in the server's data.
        assertEquals(server.data().goods("100101").name, req.message.title);
        // The expected link is asked from the server's item info rather than written here, so it
        // follows whatever the data gives.
        assertEquals(sharingUrl("100101"), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aGoodsPosterIsSharedToWeChatAsAPicture() {
        WXAPIFactory.setInstalled(true);
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.openGood("可滋可乐 330ml");
        flow.host.tap("btn_gengduo");
        flow.host.tap("rl_search_item");
        flow.host.tap("fl_share_poster");
        flow.host.waitForScreen(PosterShareActivity.class, 15000);
        // The poster is built from this answer, so sharing before it has come would have nothing
        // to send.
        flow.host.waitUntil(() -> server.server().requests().contains("/detail/getItemPosterInfo"), 15000);
        flow.host.waitFor(500);
        flow.host.tap("fl_share_weixin");

        flow.host.waitUntil(() -> !WXAPIFactory.sentRequests().isEmpty(), 15000);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        // decodeByteArray returns null for bytes that are not an image, which the next assertion
        // catches.
        Bitmap poster = BitmapFactory.decodeByteArray(((WXImageObject) req.message.mediaObject).imageData, 0,
                ((WXImageObject) req.message.mediaObject).imageData.length);
        assertNotNull("the poster is sent as a picture", poster);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    /** On a phone's screen (1080 px wide) the crop frame (a circle 800 px across) lies within the picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPictureOfTheDeviceIsPickedCroppedAndShownAsTheAvatar() throws Exception {
        flow.host.startLoggedIn();
        flow.host.closePopups();
        flow.host.tap("我的");
        flow.host.closePopups();
        flow.host.tap("ivp_uc_user_photo");
        flow.host.tap("image_pick");
        // Answers the permission prompt that picking a picture raises; without it the picker
        // screen is not reached.
        flow.host.allow();
        flow.host.waitForScreen(ImageSelectActivity.class, 15000);
        // the grid's first cell is the camera, the device's photos follow, newest first
        flow.host.waitUntil(() -> flow.host.find("image_view_image_select[3]") != null, 15000);
        flow.host.tap("image_view_image_select[1]");

        flow.host.waitForScreen(ClipHeaderActivity.class, 15000);
        // Confirms the crop as framed, which uploads it and returns to the home screen.
        flow.host.tap("tv_btn_ok");

        flow.host.waitForScreen(HomeActivity.class, 15000);
        assertTrue(server.server().requests().contains("/upload/userPic"));
        // The server stores the avatar under the st_in_no of the logged-in user PHONE, so the same
        // name fetches it back.
        Bitmap avatar = download(server.url() + "/center/avatar/" + server.data().user(PHONE).st_in_no + ".jpg");
        assertEquals("the crop is square", avatar.getWidth(), avatar.getHeight());
        assertTrue(avatar.getWidth() < 600);
        // the user centre shows the new avatar: it loads it from the server
        flow.host.waitUntil(() -> server.server().requests().stream().anyMatch(path -> path.startsWith("/center/avatar/")), 15000);
        flow.host.waitUntil(() -> ((ImageView) flow.host.find("ivp_uc_user_photo")).getDrawable() != null, 15000);
    }

    /** The link of the good that the server gives the app (its item info's sharing_url). */
    private String sharingUrl(String itemNo) throws Exception {
        // The body is one form field, data, holding the URL-encoded JSON envelope; setDoOutput
        // turns the connection into a POST.
        String envelope = "{\"head\":{},\"body\":{\"item_no\":\"" + itemNo + "\"}}";
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/detail/getItemInfo").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("data=" + URLEncoder.encode(envelope, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole answer and takes data.sharing_url; an answer without a data object
            // makes getJSONObject return null and the call fail.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getString("sharing_url");
        }
    }

    /**
     * Reads the file in full before decoding; the result is null when the bytes are not an image.
     */
    private static Bitmap download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] bytes = in.readAllBytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
