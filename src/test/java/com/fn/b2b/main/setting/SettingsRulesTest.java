/*
 * Checks the rules behind the settings jobs through the same screens, asserting the refusal's
 * toast, the screen that stays open, and that the server's data is unchanged after each refusal.
 * Wrong codes come from wrong(), which always differs from the code that was issued. Between
 * attempts on one screen, the tests wait 1100 ms and take the pending toast with takeToast, so the
 * next waitForToast reads the message of the following tap.
 */
package com.fn.b2b.main.setting;

import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;
import static com.fn.b2b.main.setting.SettingsTestSupport.loggedInSettings;
import static com.fn.b2b.main.setting.SettingsTestSupport.loginOnAnotherPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.setting.activity.BindNewPhoneActivity;
import com.fn.b2b.main.setting.activity.CancelAccountActivity;
import com.fn.b2b.main.setting.activity.DeviceManagerActivity;
import com.fn.b2b.main.setting.activity.ExperienceActivity;
import com.fn.b2b.main.setting.activity.SafeVerityActivity;
import com.fn.b2b.main.setting.activity.SettingsActivity;
import com.fn.b2b.main.setting.activity.UpdatePhoneActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.AccountApi;
import shop.SettingsApi;
import shop.ShopData;

/**
 * The rules the settings jobs rest on, through the app's screens: the SMS codes and the phones a
 * phone change takes, a device's removal, the account's cancellation while an order is open, the
 * feedback's text, and which release the update check offers.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * The tests seed its data() before logging in.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /** A code that is not the one the server sent. */
    private static String wrong(String code) {
        // Returns "111111" only when the issued code is "000000", and "000000" otherwise; for a
        // code "482913" it gives "000000", so it never equals its input.
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void aPhoneChangeTakesTheRightCodesAndAPhoneNoAccountHas() {
        // A second account is seeded before login, so its phone counts as taken.
        ShopData.User other = new ShopData.User();
        other.phone = "13700000003";
        other.password = PASSWORD;
        server.data().users.add(other);
        AppHost host = loggedInSettings();
        host.tap("更换手机号");
        host.waitForScreen(UpdatePhoneActivity.class);
        host.waitUntil(() -> PHONE.equals(host.textOf("tv_phone")));
        host.tap("btn_get_verify_code");
        host.waitUntil(() -> AccountApi.lastSmsCode(server.data(), PHONE) != null);
        String code = AccountApi.lastSmsCode(server.data(), PHONE);
        // The issued code is read before any toast is taken, and the first toast confirms that the
        // code was sent.
        assertEquals("验证码已发送，请注意查收", host.waitForToast());

        host.type("edt_verify_code", wrong(code));
        host.tap("btn_submit");
        // A wrong code keeps the user on the first step.
        assertEquals("验证码错误或已失效", host.waitForToast());
        assertTrue(host.current() instanceof UpdatePhoneActivity);

        host.type("edt_verify_code", code);
        host.tap("btn_submit");
        host.waitForScreen(BindNewPhoneActivity.class);
        // The test pauses and clears the toast from the first step, so each refusal below is read
        // on its own.
        host.waitFor(1100);
        host.takeToast();
        host.type("edt_phone", PHONE);
        host.tap("btn_get_verify_code");
        // Three refusals come in turn: the old phone, another account's phone, and a number of
        // seven digits.
        assertEquals("新手机号不能与原手机号相同", host.waitForToast());
        host.waitFor(1100);
        host.type("edt_phone", other.phone);
        host.tap("btn_get_verify_code");
        assertEquals("该手机号已被其他账号绑定", host.waitForToast());
        host.waitFor(1100);
        host.type("edt_phone", "1391234");
        host.tap("btn_get_verify_code");
        assertEquals("请输入正确的手机号", host.waitForToast());
        // No code reached the taken phone.
        assertNull(AccountApi.lastSmsCode(server.data(), other.phone));

        String free = "13912340000";
        host.type("edt_phone", free);
        host.tap("btn_get_verify_code");
        // A free phone does get a code.
        host.waitUntil(() -> AccountApi.lastSmsCode(server.data(), free) != null);
        host.waitFor(1100);
        host.takeToast();
        // A wrong code on the second step leaves the seeded account with PHONE and gives the free
        // phone no account.
        host.type("edt_verify_code", wrong(AccountApi.lastSmsCode(server.data(), free)));
        host.tap("btn_submit");
        assertEquals("验证码错误或已失效", host.waitForToast());
        // users.get(0) is the seeded account, since the other account was appended after it.
        assertEquals(PHONE, server.data().users.get(0).phone);
        assertNull(server.data().user(free));
    }

    @Test
    public void aDeviceStaysOnlineWhenTheCodeIsWrong() throws Exception {
        AppHost host = loggedInSettings();
        String otherToken = loginOnAnotherPhone(server, PHONE, "other-phone-01", "HUAWEI P40");
        host.tap("设备管理");
        host.waitForScreen(DeviceManagerActivity.class);
        host.tap("tv_offline");
        host.tap("确定");
        host.waitForScreen(SafeVerityActivity.class);
        host.tap("btn_get_vouchar");
        host.waitUntil(() -> AccountApi.lastSmsCode(server.data(), PHONE) != null);
        host.waitFor(1100);
        host.takeToast();
        // The wrong code fails on the device screen too.
        host.type("edit_verify_code", wrong(AccountApi.lastSmsCode(server.data(), PHONE)));
        host.tap("btn_confirm");

        assertEquals("验证码错误或已失效", host.waitForToast());
        assertTrue(host.current() instanceof SafeVerityActivity);
        // The other device's token still finds the user, so that device stayed online.
        assertNotNull(server.data().userByToken(otherToken));
    }

    @Test
    public void theAccountCantBeCancelledWhileAnOrderIsOnItsWay() {
        // the seeded account has a shipped order
        AppHost host = loggedInSettings();
        host.tap("注销账号");
        host.waitForScreen(CancelAccountActivity.class);
        // With an order open, the screen shows a one-button notice instead of the agreement.
        host.waitUntil(() -> host.find("tv_confirm_single") != null);
        // The count in the message is the seeded account's shipped order.
        assertEquals("您还有1笔未完成的订单，请在订单完成后再申请注销。", host.textOf("tv_content"));
        assertNull(host.find("tv_agree"));

        host.tap("tv_confirm_single");
        host.waitForScreen(SettingsActivity.class);
        // Confirming returns to the settings, and the account stays.
        assertNotNull(server.data().user(PHONE));
    }

    @Test
    public void feedbackNeedsSomeTextAndCountsTheCharactersLeft() {
        AppHost host = new AppHost();
        host.startLoggedIn();
        host.tap("我的");
        host.tap("意见反馈");
        host.waitForScreen(ExperienceActivity.class);
        // While the text is empty, the button is off and the counter shows the full 500.
        assertFalse(host.find("btn_submit").isEnabled());
        assertEquals("最多可输入500字", host.textOf("ex_content_size"));

        host.type("ex_content", "一二三四五六七八九十一二三四五六七八九十");
        // Twenty characters are typed, so 500 - 20 leaves 480.
        assertEquals("还可输入480字", host.textOf("ex_content_size"));
        assertTrue(host.find("btn_submit").isEnabled());

        // With only spaces, the submit is refused with a prompt and the screen stays open; nothing
        // reaches the server.
        host.type("ex_content", "   ");
        host.takeToast();
        host.tap("btn_submit");
        assertEquals("请描述您遇到的问题或建议", host.waitForToast());
        assertTrue(host.current() instanceof ExperienceActivity);
        assertTrue(SettingsApi.feedbacks(server.data()).isEmpty());
    }

    @Test
    public void releasesCompareByTheirNumbersAndAnOlderForcedOneDoesNotCount() {
        AppHost host = loggedInSettings();
        // The releases are published in this order, so the highest version is not the last one
        // published.
        SettingsApi.publishRelease(server.data(), "1.6.9", "2", "1.6.9 版本", "旧版本");
        SettingsApi.publishRelease(server.data(), "1.10.0", "1", "1.10.0 版本", "十月版本");
        SettingsApi.publishRelease(server.data(), "1.9.0", "1", "1.9.0 版本", "九月版本");
        host.tap("检查更新");
        host.waitUntil(() -> host.find("立即更新") != null);

        // Versions compare number by number: 1.10.0 beats 1.9.0 because 10 > 9, though as text
        // "1.9" sorts after "1.1".
        assertEquals("1.10.0 版本", host.textOf("message_view"));
        // The forced 1.6.9 is older than the app, so the update stays optional.
        assertNotNull(host.find("以后再说"));
    }

    @Test
    public void aForcedReleaseNewerThanTheAppForcesTheUpdate() {
        AppHost host = loggedInSettings();
        // This forced release is older than 1.8.0 but newer than the app.
        SettingsApi.publishRelease(server.data(), "1.7.5", "2", "1.7.5 版本", "安全修复");
        SettingsApi.publishRelease(server.data(), "1.8.0", "1", "1.8.0 版本", "新增扫码下单");
        host.tap("检查更新");
        host.waitUntil(() -> host.find("立即更新") != null);

        // The highest release is offered, and with no 以后再说 it must be taken.
        assertEquals("1.8.0 版本", host.textOf("message_view"));
        assertNull(host.find("以后再说"));
    }
}
