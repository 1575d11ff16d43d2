/*
 * Runs each account job end to end: password login, the SMS step after three wrong passwords,
 * registration followed by the store form, and a password reset. Each test drives the screens from
 * the home page through the host and then checks the server's records: the user that the session
 * token maps to, stored passwords, statuses and the saved store info. sessionUser links the app's
 * session to the server through its token, and the SMS-step test expects it to find no one before
 * the code is passed.
 */
package com.fn.b2b.main.login;

import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.LocationMapActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.LoginVerifyActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.b2b.main.login.activity.NewPasswordActivity;
import com.fn.b2b.main.login.activity.VerifyCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.request.UserSession;
import app.web.bridge.JsBridge;
import shop.AccountApi;
import shop.ShopData;

/**
 * The account jobs, each from the start through the app's screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /** The account whose session the app now holds, on the server. */
    private ShopData.User sessionUser() {
        // The lookup goes by the token the app holds, so it is how the tests prove which server
        // account the app is logged in as.
        return server.data().userByToken(UserSession.getInstance().getToken());
    }

    @Test
    public void passwordLoginLogsTheServersAccountIn() {
        AppHost host = new AppHost();
        host.startAtHome();

        host.login(PHONE, PASSWORD);

        assertEquals(server.data().user(PHONE), sessionUser());
        assertEquals(1021, UserSession.getInstance().getUserStatus());
        assertEquals(HomeActivity.class, host.current().getClass());
    }

    @Test
    public void afterThreeWrongPasswordsTheLoginTakesAnSmsCode() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        host.tap("cb_protocol_agree");
        host.type("username", PHONE);
        // Three wrong passwords, a different one each round; the correct password that follows is
        // sent to the SMS step instead of logging in.
        for (int i = 0; i < 3; i++) {
            host.type("password", "wrong" + i + "pass");
            // the app shows the same toast again only after a second
            host.waitFor(1100);
            host.takeToast();
            host.tap("login_button");
            assertEquals("手机号或密码错误", host.waitForToast());
        }
        // Even the correct password doesn't log in here: the session stays without a server user
        // until the SMS code passes.
        host.type("password", PASSWORD);
        host.tap("login_button");

        assertEquals(LoginVerifyActivity.class, host.waitForScreen(LoginVerifyActivity.class).getClass());
        assertTrue(((TextView) host.find("tv_verify_info")).getText().toString().contains("短信验证"));
        assertNull(sessionUser());

        host.tap("btn_get_verify_code");
        // The wait gives the code request time to reach the server before its code is read.
        host.waitFor(500);
        host.type("et_sms_code", AccountApi.lastSmsCode(server.data(), PHONE));
        host.tap("btn_submit");

        assertEquals(HomeActivity.class, host.waitForScreen(HomeActivity.class).getClass());
        assertEquals(server.data().user(PHONE), sessionUser());
    }

    @Test
    public void registrationMakesANewAccountThatFillsInItsStore() {
        String phone = "13912345678";
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        host.tap("register_btn");
        host.type("phone", phone);
        host.tap("agree_check_privacy");
        host.tap("get_verify_code_btn");
        host.waitFor(500);
        host.type("verify_code", AccountApi.lastSmsCode(server.data(), phone));
        host.type("password", "shop5678");
        // the service agreement page's 同意 calls the app's bridge (web pages run no script here)
        new JsBridge().consentAgreement();
        host.settle();
        host.tap("submit_btn");

        assertEquals(MerchantActivity.class, host.waitForScreen(MerchantActivity.class).getClass());
        ShopData.User user = server.data().user(phone);
        assertNotNull(user);
        assertEquals("shop5678", user.password);
        // A new account starts at status 1000; once the store form is submitted, the test expects
        // 1015.
        assertEquals(1000, user.status);
        assertEquals(user, sessionUser());

        host.type("station_name", "张杨路小卖部");
        host.type("contacts", "王五");
        host.type("station_tel", phone);
        // Choosing the region asks for location permission, which is allowed; the map must then
        // show the address before the pick is confirmed.
        host.tap("region_choose");
        host.allow();
        host.waitForScreen(LocationMapActivity.class);
        host.waitUntil(() -> host.find("世纪大道2000号") != null);
        host.tap("tv_lm_confirm");
        // The type picker goes three levels deep; the server stores this choice as type 221, and
        // the reopened form shows it as the joined path.
        host.tap("merchant_choose");
        host.tap("餐饮");
        host.tap("饮品店");
        host.tap("奶茶店");
        host.tap("popup_confirm");
        host.tap("station_scale");
        host.tap("20-50平米");
        host.type("station_holder", "王五");
        host.type("license_code", "91310115MA1K000001");
        host.tap("没有邀请码");
        // Three pictures are uploaded one at a time into slot [0], which is always the next empty
        // one, each taken from the i-th gallery image; the upload's success toast is awaited
        // before the next pick.
        for (int i = 1; i <= 3; i++) {
            // the next empty slot, seen on the screen
            assertTrue(host.find("app_pic[0]").getWidth() > 0);
            host.tap("app_pic[0]");
            host.tap("image_pick");
            if (i == 1) {
                host.allow(); // the first pick asks for the gallery
            }
            host.tap("image_view_image_select[" + i + "]");
            host.tap("image_check_box");
            host.tap("ok_btn");
            host.waitUntil(() -> "图片上传成功".equals(host.takeToast()), 15000);
        }
        host.tap("提交");
        host.tap("position_button");

        host.waitForScreen(HomeActivity.class);
        // The saved form is read from the user's state, with a new empty object if nothing was
        // saved.
        JSONObject store = user.state("store_info", JSONObject::new);
        assertEquals("221", store.getString("station_type"));
        assertEquals("20-50平米", store.getString("businessScaleName"));
        // Each picture field holds an uploads path, so all three uploads were stored against the
        // store.
        for (String picture : new String[]{"pic_out", "pic_in", "pic_license"}) {
            assertTrue(store.getString(picture).contains("/uploads/"));
        }
        assertEquals(1015, user.status);
        // A push carrying the form's deep link reopens the form, which fills itself from the
        // server's saved info.
        host.push("{\"url\":\"fne68://perfectinformation\"}");
        host.waitForScreen(MerchantActivity.class);
        host.waitUntil(() -> "张杨路小卖部".equals(host.textOf("station_name")));
        // the type picker opens on the saved type: its tab, second level and type are confirmed
        host.tap("merchant_choose");
        assertNotNull(host.await("奶茶店"));
        host.tap("popup_confirm");
        assertEquals("餐饮/饮品店/奶茶店", host.textOf("station_type"));
        // the saved pictures are shown (asked at a size)
        host.waitUntil(() -> ((ImageView) host.find("image_view[2]")).getDrawable() instanceof BitmapDrawable, 15000);
        // submitted again without a new pick on the map: the saved point goes with its district
        host.tap("提交");
        assertNotNull(host.await("position_button"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        host.tap("forget_pwd_btn");
        host.type("phone", PHONE);
        host.tap("submit_btn");
        assertEquals(VerifyCodeActivity.class, host.waitForScreen(VerifyCodeActivity.class).getClass());
        host.type("et_sms_code", AccountApi.lastSmsCode(server.data(), PHONE));
        host.tap("submit_btn");
        assertEquals(NewPasswordActivity.class, host.waitForScreen(NewPasswordActivity.class).getClass());
        host.type("password", "newpass99");
        host.takeToast();
        host.tap("submit_btn");

        assertEquals("密码修改成功，请使用新密码登录", host.waitForToast());
        // The reset changed the stored password, and logging in with the new one maps the session
        // back to the same user.
        assertEquals("newpass99", server.data().user(PHONE).password);
        host.login(PHONE, "newpass99");
        assertEquals(server.data().user(PHONE), sessionUser());
    }
}
