/*
 * Checks the rules that guard the account jobs, each test starting at the home page and reaching
 * the login screen through the cart tab. Outcomes are read two ways: from the screens, through
 * toasts and enabled states, and from the server's data, through AccountApi for sent codes and
 * user records. takeToast comes before each tap whose toast is checked, so waitForToast reads the
 * toast that tap caused. Registration steps give consent through the JS bridge and settle before
 * submitting.
 */
package com.fn.b2b.main.login;

import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.login.activity.ForgetPwdActivity;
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
 * The checks that the account jobs rest on: phone, password and code rules, on the screens and on
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void emptyOrMalformedPhonesAreNotSent() {
        AppHost host = new AppHost();
        host.startAtHome();
        // While logged out, the cart tab leads to the login screen that these tests start from.
        host.tap("购物车");
        host.type("password", PASSWORD);
        // login needs both fields
        assertFalse(host.find("login_button").isEnabled());

        host.tap("forget_pwd_btn");
        assertEquals(ForgetPwdActivity.class, host.waitForScreen(ForgetPwdActivity.class).getClass());
        // Ten digits are one short, so the submit button stays disabled.
        host.type("phone", "1380000000");
        assertFalse(host.find("submit_btn").isEnabled());
        // eleven characters pass the screen; the server refuses what is no phone number
        host.type("phone", "1380000000x");
        host.takeToast();
        host.tap("submit_btn");
        assertEquals("请输入正确的手机号", host.waitForToast());
        assertEquals(ForgetPwdActivity.class, host.current().getClass());
        // No SMS code is recorded for the malformed number, so the server sent none.
        assertNull(AccountApi.lastSmsCode(server.data(), "1380000000x"));
    }

    @Test
    public void wrongPasswordsAndWrongCodesAreRefused() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        // The protocol box is ticked so that only the wrong password can cause the refusal.
        host.tap("cb_protocol_agree");
        host.type("username", PHONE);
        host.type("password", "notmypass1");
        host.takeToast();
        host.tap("login_button");
        assertEquals("手机号或密码错误", host.waitForToast());
        assertFalse(UserSession.getInstance().isLoggedIn());

        // a registration code for one number doesn't register another, and a wrong code nothing
        host.tap("register_btn");
        host.type("phone", "13900000002");
        host.tap("agree_check_privacy");
        host.tap("get_verify_code_btn");
        host.waitFor(500);
        String code = AccountApi.lastSmsCode(server.data(), "13900000002");
        // Picks a code that is sure to differ from the one sent: if 000000 was sent, 111111 is
        // typed; otherwise 000000 is.
        host.type("verify_code", code.equals("000000") ? "111111" : "000000");
        host.type("password", "shop5678");
        // Consent is given here so that the refusal below can only come from the code.
        new JsBridge().consentAgreement();
        host.settle();
        host.takeToast();
        host.tap("submit_btn");
        assertEquals("验证码错误或已失效", host.waitForToast());
        // No user record for the number means the registration did not go through.
        assertNull(server.data().user("13900000002"));
    }

    @Test
    public void passwordsMustMixTwoKindsOfCharacters() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        host.tap("register_btn");
        host.type("phone", "13900000003");
        host.tap("agree_check_privacy");
        host.tap("get_verify_code_btn");
        host.waitFor(500);
        host.type("verify_code", AccountApi.lastSmsCode(server.data(), "13900000003"));
        // Eight digits have the right length but only one kind of character.
        host.type("password", "12345678");
        new JsBridge().consentAgreement();
        host.settle();
        host.takeToast();
        host.tap("submit_btn");
        // the register screen checks it before sending
        assertEquals("密码需为8-20位，且包含字母、数字、符号中的至少两种", host.waitForToast());
        // The screen's refusal happens before any request, so no account exists for the number.
        assertNull(server.data().user("13900000003"));
    }

    @Test
    public void theNewPasswordScreenLeavesTheRuleToTheServer() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        host.tap("forget_pwd_btn");
        host.type("phone", PHONE);
        host.tap("submit_btn");
        host.waitForScreen(VerifyCodeActivity.class);
        host.type("et_sms_code", AccountApi.lastSmsCode(server.data(), PHONE));
        host.tap("submit_btn");
        host.waitForScreen(NewPasswordActivity.class);
        // Letters only, so the rule fails; this screen sends the password anyway, and the toast
        // comes from the server's reply.
        host.type("password", "abcdefgh");
        host.takeToast();
        host.tap("submit_btn");

        assertEquals("密码需为8-20位，且包含字母、数字、符号中的至少两种", host.waitForToast());
        // The stored password is still the fixture's, so the refused reset changed nothing.
        assertEquals(PASSWORD, server.data().user(PHONE).password);
    }

    @Test
    public void anAccountWithoutItsStoresInfoLogsInToTheStoreForm() {
        // A user is added straight into the server data with a store number, no store info, and
        // status 1000, the value the registration test finds on a new account.
        ShopData.User fresh = new ShopData.User();
        fresh.phone = "13900000004";
        fresh.password = "shop5678";
        fresh.st_in_no = "ST19999";
        fresh.status = 1000;
        server.data().users.add(fresh);
        AppHost host = new AppHost();
        host.startAtHome();

        host.login(fresh.phone, fresh.password);

        assertEquals(MerchantActivity.class, host.waitForScreen(MerchantActivity.class).getClass());
        // The token the app now holds maps back to this very record.
        assertEquals(fresh, server.data().userByToken(UserSession.getInstance().getToken()));
        // the form asks the server for what the store has saved so far
        host.waitUntil(() -> server.server().requests().contains("/customer/get-store-info"));
    }

    @Test
    public void theFourthCodeForAPhoneWantsTheImageCode() {
        AppHost host = new AppHost();
        host.startAtHome();
        host.tap("购物车");
        host.tap("forget_pwd_btn");
        host.type("phone", PHONE);
        // Three code requests each open the verify screen and are backed out of, so the next
        // request is the fourth for this phone.
        for (int i = 0; i < 3; i++) {
            host.tap("submit_btn");
            host.waitForScreen(VerifyCodeActivity.class);
            host.back();
        }
        host.tap("submit_btn");
        assertNotNull(host.await("iv_code"));
        // The last sent code is kept so the test can show that a wrong image code sends no new
        // one.
        String sent = AccountApi.lastSmsCode(server.data(), PHONE);

        host.type("et_code", "wrong");
        host.takeToast();
        host.tap("确定");
        assertEquals("图形验证码错误", host.waitForToast());
        assertEquals(sent, AccountApi.lastSmsCode(server.data(), PHONE));

        // The image code recorded in the server data lets the request through to the verify
        // screen.
        host.type("et_code", AccountApi.lastImageCode(server.data()));
        host.tap("确定");
        assertEquals(VerifyCodeActivity.class, host.waitForScreen(VerifyCodeActivity.class).getClass());
    }
}
