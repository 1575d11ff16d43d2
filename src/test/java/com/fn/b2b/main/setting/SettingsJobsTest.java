/*
 * Drives each settings job from a logged-in start, through loggedInSettings or startLoggedIn,
 * across the app's screens, then checks both what the screens show and the server's data: users,
 * tokens, orders, SMS codes, feedbacks and releases. Verification steps wait until
 * AccountApi.lastSmsCode reads the code the server stored for a phone, then type that code, so
 * each step uses exactly what was issued. UserSession is the app's session singleton, and
 * sessionUser maps its token back to the server's user, which ties the app's state to the
 * server's.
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
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.setting.activity.BindNewPhoneActivity;
import com.fn.b2b.main.setting.activity.BindNewPhoneCompleteActivity;
import com.fn.b2b.main.setting.activity.CancelAccountActivity;
import com.fn.b2b.main.setting.activity.CancelAccountKnowledgeActivity;
import com.fn.b2b.main.setting.activity.CancelAccountVerifyActivity;
import com.fn.b2b.main.setting.activity.DeviceManagerActivity;
import com.fn.b2b.main.setting.activity.PrivacyActivity;
import com.fn.b2b.main.setting.activity.ExperienceActivity;
import com.fn.b2b.main.setting.activity.SafeVerityActivity;
import com.fn.b2b.main.setting.activity.SettingsActivity;
import com.fn.b2b.main.setting.activity.UpdatePhoneActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import app.request.UserSession;
import shop.AccountApi;
import shop.OrderStore;
import shop.SettingsApi;
import shop.ShopData;

/**
 * The settings jobs, each from the start through the app's screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Its data() is the server's state, which the tests seed before login and read after the app
     * acts.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /** The account whose session the app now holds, on the server. */
    private ShopData.User sessionUser() {
        // Returns null once the token no longer belongs to any user, as after the logout at the
        // end of this file.
        return server.data().userByToken(UserSession.getInstance().getToken());
    }

    @Test
    public void thePhoneIsChangedWithTheCodesTheServerSentAndTheNewOneLogsIn() {
        String newPhone = "13912340000";
        AppHost host = loggedInSettings();
        host.tap("更换手机号");
        host.waitForScreen(UpdatePhoneActivity.class);
        // The current phone loads into tv_phone, and the code is asked for only once it shows
        // there.
        host.waitUntil(() -> PHONE.equals(host.textOf("tv_phone")));
        host.tap("btn_get_verify_code");
        // The code is read from the server's SMS record only after it exists, so the test polls
        // for it instead of typing too early.
        host.waitUntil(() -> AccountApi.lastSmsCode(server.data(), PHONE) != null);
        host.type("edt_verify_code", AccountApi.lastSmsCode(server.data(), PHONE));
        host.tap("btn_submit");

        // The second step takes the new phone and a code sent to that phone.
        host.waitForScreen(BindNewPhoneActivity.class);
        host.type("edt_phone", newPhone);
        host.tap("btn_get_verify_code");
        host.waitUntil(() -> AccountApi.lastSmsCode(server.data(), newPhone) != null);
        host.type("edt_verify_code", AccountApi.lastSmsCode(server.data(), newPhone));
        host.tap("btn_submit");

        host.waitForScreen(BindNewPhoneCompleteActivity.class);
        assertTrue(host.textOf("tv_tips").contains(newPhone));
        // The session's user object now carries the new phone, and the old phone finds no account.
        ShopData.User user = sessionUser();
        assertEquals(newPhone, user.phone);
        assertNull(server.data().user(PHONE));
        host.tap("btn_ok");
        assertEquals(SettingsActivity.class, host.waitForScreen(SettingsActivity.class).getClass());

        // the next start logs in with the new phone
        AppHost next = new AppHost();
        next.startAtHome();
        next.login(newPhone, PASSWORD);
        assertEquals(user, sessionUser());
    }

    @Test
    public void theDevicesListShowsTheAccountsPhonesAndTakesAnotherOneOffline() throws Exception {
        AppHost host = loggedInSettings();
        // Adds a second login for the same account on the server, with a device id and a model
        // name, and returns that device's token.
        String otherToken = loginOnAnotherPhone(server, PHONE, "other-phone-01", "HUAWEI P40");
        host.tap("设备管理");
        host.waitForScreen(DeviceManagerActivity.class);
        host.waitUntil(() -> host.find("HUAWEI P40") != null);
        assertEquals("当前在线设备2台", host.textOf("tv_count"));
        // 本机 marks the device the app runs on.
        assertNotNull(host.find("本机"));

        // Taking the other device offline asks for a confirmation, then for an SMS code.
        host.tap("tv_offline");
        host.tap("确定");
        host.waitForScreen(SafeVerityActivity.class);
        // The account is shown masked, with its middle four digits hidden.
        assertEquals("138****0001", host.textOf("tv_verify_account"));
        host.tap("btn_get_vouchar");
        // the code's toast comes with the server's answer, before the confirmation's toast
        assertEquals("验证码已发送，请注意查收", host.waitForToast());
        // No wait on lastSmsCode is needed here, because the toast arrived with the server's
        // answer and the code is already stored.
        host.type("edit_verify_code", AccountApi.lastSmsCode(server.data(), PHONE));
        host.tap("btn_confirm");

        assertEquals("设备已下线", host.waitForToast());
        host.waitForScreen(DeviceManagerActivity.class);
        host.waitUntil(() -> "当前在线设备1台".equals(host.textOf("tv_count")));
        assertNull(host.find("HUAWEI P40"));
        // The other device's token no longer finds a user, while this session's token still does.
        assertNull(server.data().userByToken(otherToken));
        assertNotNull(sessionUser());
    }

    @Test
    public void theAccountIsCancelledAfterItsChecksAndAnSmsCode() {
        // the seeded account's shipped order has arrived, so no order is left open
        ShopData.User user = server.data().user(PHONE);
        // The orders are changed on the server before the app logs in, so the cancellation check
        // reads the changed statuses.
        for (OrderStore.Order order : OrderStore.of(server.data()).orders(user)) {
            if ("2".equals(order.status)) {
                order.status = "6";
            }
        }
        AppHost host = loggedInSettings();
        host.tap("注销账号");
        host.waitForScreen(CancelAccountActivity.class);
        host.tap("tv_agree");
        host.tap("门店已停止经营");
        host.tap("btn_confirm");

        host.waitForScreen(CancelAccountKnowledgeActivity.class);
        host.waitUntil(() -> host.find("请阅读至底部") != null);
        // reading to the bottom of the notice
        host.scroll(null, false);
        host.tap("我已阅读并同意，继续注销");
        // the account still has points: the app warns first
        host.waitUntil(() -> host.find("继续注销") != null);
        // The warning names the points the seeded account holds.
        assertTrue(host.textOf("tv_content").contains("2000积分"));
        host.tap("继续注销");

        host.waitForScreen(CancelAccountVerifyActivity.class);
        // Nothing is tapped for this code: the verify screen has it sent as the screen opens.
        host.waitUntil(() -> AccountApi.lastSmsCode(server.data(), PHONE) != null);
        host.type("edt_captcha", AccountApi.lastSmsCode(server.data(), PHONE));
        host.tap("btn_confirm");
        // Success shows a one-button dialog titled 注销成功.
        host.waitUntil(() -> host.find("tv_confirm_single") != null);
        assertEquals("注销成功", host.textOf("tv_title"));
        host.tap("tv_confirm_single");

        // Cancelling logs the app out, returns it to the home page, and removes the user object
        // itself from the server's list, not only its phone.
        host.waitForScreen(HomeActivity.class);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(server.data().user(PHONE));
        assertFalse(server.data().users.contains(user));
    }

    @Test
    public void feedbackFromTheUserCentreReachesTheServer() {
        AppHost host = new AppHost();
        // Feedback is reached from the 我的 tab, not from the settings.
        host.startLoggedIn();
        host.tap("我的");
        host.tap("意见反馈");
        host.waitForScreen(ExperienceActivity.class);
        host.type("ex_content", "配送时间选不了");
        host.type("ex_link", "13800000001");
        host.tap("btn_submit");

        assertEquals("感谢您的反馈，我们会尽快处理！", host.waitForToast());
        host.waitUntil(() -> !(host.current() instanceof ExperienceActivity));
        // Exactly one record is stored, holding the session user's phone, both typed texts, type
        // 1, and rt_no 1001, the store the app starts in.
        assertEquals(1, SettingsApi.feedbacks(server.data()).size());
        Map<String, Object> feedback = SettingsApi.feedbacks(server.data()).get(0);
        assertEquals(PHONE, feedback.get("user"));
        assertEquals("配送时间选不了", feedback.get("content"));
        assertEquals("13800000001", feedback.get("contact"));
        assertEquals(1, feedback.get("type"));
        assertEquals("1001", feedback.get("rt_no"));
    }

    @Test
    public void theUpdateCheckOffersTheNewerReleaseAndDownloadsIt() {
        AppHost host = loggedInSettings();
        // The release is published after login and right before the check; "1" is not forced, so
        // 以后再说 is offered, unlike a "2" release in the rules tests.
        SettingsApi.publishRelease(server.data(), "1.8.0", "1", "1.8.0 新版本", "新增扫码下单");
        host.tap("检查更新");
        host.waitUntil(() -> host.find("立即更新") != null);
        assertEquals("1.8.0 新版本", host.textOf("message_view"));
        assertEquals("新增扫码下单", host.textOf("content_view"));
        assertNotNull(host.find("以后再说"));

        host.tap("立即更新");
        // allow() accepts the prompt that follows the tap.
        host.allow();
        // The APK is expected in files/download, named as the package name followed by the version
        // and .apk.
        File apk = new File(new File(host.app().getFilesDir(), "download"), host.app().getPackageName() + "1.8.0.apk");
        // done when the file is there and the finished download has closed its progress dialog
        host.waitUntil(() -> apk.isFile() && host.find("update_progress") == null);
        assertTrue(server.server().requests().contains("/download/shop-1.8.0.apk"));
    }

    @Test
    public void theUpdateCheckSaysTheAppIsTheLatestWhenNoNewerReleaseIsOut() {
        AppHost host = loggedInSettings();
        host.tap("检查更新");
        // Nothing was published, so the check finds no newer release.
        host.waitUntil(() -> host.find("当前已是最新版本") != null);
        assertNull(host.find("立即更新"));
    }

    @Test
    public void privacyConsentWithdrawnAndGivenAgainInThePrivacySettingsShowsAsGiven() {
        AppHost host = loggedInSettings();
        host.tap("隐私设置");
        host.waitForScreen(PrivacyActivity.class);
        host.waitFor(600);
        host.tap("撤回授权");
        host.tap("确定");
        host.tap("我知道了");
        // The entry's label flips to offer the consent again.
        assertEquals("去授权", host.textOf("tv_setting_authorized"));

        host.waitFor(600);
        host.tap("去授权");
        // await returns the consent dialog's agree view once it is shown.
        assertNotNull(host.await("tv_agree"));
        host.tap("tv_agree");
        // Agreeing closes the dialog, and the label flips back.
        assertNull(host.find("tv_agree"));
        assertEquals("撤回授权", host.textOf("tv_setting_authorized"));
    }

    @Test
    public void loggingOutInTheSettingsEndsTheSession() {
        AppHost host = loggedInSettings();
        // The token is kept before logout, so the server can still be asked about it afterwards.
        String token = UserSession.getInstance().getToken();
        assertNotNull(server.data().userByToken(token));
        host.tap("btn_logout");
        host.tap("确定");

        host.waitUntil(() -> !(host.current() instanceof SettingsActivity));
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The server dropped the token, not only the app.
        assertNull(server.data().userByToken(token));
    }
}
