package com.fn.b2b.main.login;

import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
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
        for (int i = 0; i < 3; i++) {
            host.type("password", "wrong" + i + "pass");
            // the app shows the same toast again only after a second
            host.waitFor(1100);
            host.takeToast();
            host.tap("login_button");
            assertEquals("手机号或密码错误", host.waitForToast());
        }
        host.type("password", PASSWORD);
        host.tap("login_button");

        assertEquals(LoginVerifyActivity.class, host.waitForScreen(LoginVerifyActivity.class).getClass());
        assertTrue(((TextView) host.find("tv_verify_info")).getText().toString().contains("短信验证"));
        assertNull(sessionUser());

        host.tap("btn_get_verify_code");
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
        assertEquals(1000, user.status);
        assertEquals(user, sessionUser());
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
        assertEquals("newpass99", server.data().user(PHONE).password);
        host.login(PHONE, "newpass99");
        assertEquals(server.data().user(PHONE), sessionUser());
    }
}
