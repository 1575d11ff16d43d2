package com.fn.b2b.main.center;

import static com.fn.b2b.main.center.CenterTestSupport.benefit;
import static com.fn.b2b.main.center.CenterTestSupport.openUserCentre;
import static com.fn.b2b.main.center.CenterTestSupport.savedStore;
import static com.fn.b2b.main.center.CenterTestSupport.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.center.activity.AddressActivity;
import com.fn.b2b.main.center.activity.AddressListActivity;
import com.fn.b2b.main.center.activity.IntegralActivity;
import com.fn.b2b.main.center.activity.RecentBrowseActivity;
import com.fn.b2b.main.center.activity.StoreActivity;
import com.fn.b2b.main.member.activity.MemberCenterActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import history.BrowsingHistory;

/**
 * The user centre's jobs from the program's start: the 我的 tab with the user's figures, the
 * store info edited and saved, an address edited and saved, the points detail, deleting recently
 * browsed goods, the member centre.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private AppHost host;

    @After
    public void closeTheApp() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void theUserCentreShowsTheUsersStoreLevelAndFigures() {
        host = openUserCentre();

        assertEquals("浦东好邻居便利店", host.textOf("uc_username"));
        // data/orders.json: three received orders of ¥620.80 goods make a 白银 member
        assertEquals("白银会员", host.textOf("tv_vip_name"));
        assertEquals("累计采购¥620.80，再采购¥1379.20升级黄金会员", host.textOf("tv_vip_desc"));
        assertEquals("2000", benefit(host, "积分"));
        assertEquals("4", benefit(host, "优惠券"));
        // the list price over the price paid, over the three orders' lines
        assertEquals("190.40", benefit(host, "累计省钱"));
        assertTrue(screenTexts(host).contains("赵业代"));
        // one order 已出货, two 已验货 (data/orders.json)
        assertEquals("1", host.textOf("uc_num_ych"));
        assertEquals("2", host.textOf("uc_num_yyh"));
    }

    @Test
    public void loggedOutTheUserCentreShowsItsLoginButtonWhichOpensTheLogin() {
        host = new AppHost();
        host.startAtHome();
        host.closePopups();
        host.tap("我的");

        // the guest's page: the service icons under the login button, no network error
        assertNotNull(host.await("配送信息"));
        assertFalse(screenTexts(host).contains("网络不给力，请检查网络设置"));
        host.tap("uc_user_login");
        assertNotNull(host.await("login_button"));
    }

    @Test
    public void theStoreInfoIsEditedAndSaved() {
        host = openUserCentre();
        host.tap("门店信息");
        host.waitForScreen(StoreActivity.class);
        assertNotNull(host.await("si_station_name"));
        // data/center.json's store of the seeded account
        assertEquals("社区便利店", host.textOf("si_station_type_name"));
        assertEquals("浦东好邻居便利店", host.textOf("si_station_name"));
        assertEquals("王*明", host.textOf("si_station_holder"));

        host.tap("编辑");
        host.waitForScreen(StoreActivity.class);
        host.waitFor(1000);
        host.type("si_station_name", "浦东好邻居便利店（张杨路店）");
        host.tap("btn_submit");
        assertNotNull("no saved notice", host.await("店铺信息已提交，请等待审核"));
        assertEquals("浦东好邻居便利店（张杨路店）", savedStore(server.data()).getString("station_name"));

        host.tap("确定");
        host.tap("门店信息");
        host.waitForScreen(StoreActivity.class);
        host.waitFor(1000);
        assertEquals("浦东好邻居便利店（张杨路店）", host.textOf("si_station_name"));
    }

    @Test
    public void anAddressOpensFilledAndIsListedInPlainTextOnceSaved() {
        host = openUserCentre();
        host.tap("配送信息");
        host.waitForScreen(AddressListActivity.class);
        assertNotNull(host.await("李华 13900000002"));
        host.tap("update_iv[1]");
        host.waitForScreen(AddressActivity.class);
        // the server answers the seeded address's fields encrypted, as the form decodes them
        host.waitUntil(() -> "李华".equals(host.textOf("et_address_contacts")));
        host.type("et_address_contacts", "李华华");
        host.tap("btn_address_save");
        host.waitForScreen(AddressListActivity.class);
        assertNotNull(host.await("李华华 13900000002"));
    }

    @Test
    public void thePointsDetailListsTheChangesOfThePoints() {
        host = openUserCentre();
        host.tap("积分");
        host.waitForScreen(IntegralActivity.class);
        assertNotNull(host.await("新店开业赠送"));
        assertEquals("2000", host.textOf("score_num"));
        List<String> texts = screenTexts(host);
        // newest first (data/center.json's history)
        assertTrue(texts.toString(), texts.indexOf("活动奖励") < texts.indexOf("新店开业赠送"));
        assertTrue(texts.contains("+1000"));
        assertTrue(texts.contains("订单号：20251105000007"));
    }

    @Test
    public void recentlyBrowsedGoodsAreListedAndDeleted() {
        host = openUserCentre();
        // viewing goods detail pages keeps them in the browsing history
        BrowsingHistory.getInstance().addGoods("100101");
        BrowsingHistory.getInstance().addGoods("200101");
        host.tap("浏览记录");
        host.waitForScreen(RecentBrowseActivity.class);
        host.waitFor(1500);
        assertNotNull(host.await("可滋可乐 330ml"));

        host.tap("btn_edit");
        host.tap("cb_check_all");
        // the bar's 删除 (each row has its own swipe 删除 too)
        host.current().findViewById(com.fn.b2b.main.center.R.id.ll_choose_bar).findViewById(com.fn.b2b.main.center.R.id.btn_delete).performClick();
        host.settle();
        assertNotNull(host.await("暂无数据"));
        assertTrue(BrowsingHistory.getInstance().getGoodsIds().isEmpty());
    }

    /**
     * Back from a good's page when the server can't be reached, the list fails to reload and
     * shows no goods: 全选 then selects none and 删除 stays off.
     */
    @Test
    public void recentlyBrowsedGoodsThatFailToReloadLeaveNothingToSelect() {
        host = openUserCentre();
        BrowsingHistory.getInstance().addGoods("100101");
        host.tap("浏览记录");
        host.waitForScreen(RecentBrowseActivity.class);
        assertNotNull(host.await("可滋可乐 330ml"));
        host.tap("可滋可乐 330ml");
        host.waitForScreen(GoodDetailActivity.class);

        server.server().stop();
        host.back();
        host.waitForScreen(RecentBrowseActivity.class);
        assertNotNull(host.await("暂无数据"));
        host.tap("btn_edit");
        host.tap("cb_check_all");
        assertFalse(host.current().findViewById(com.fn.b2b.main.center.R.id.ll_choose_bar).findViewById(com.fn.b2b.main.center.R.id.btn_delete).isEnabled());
    }

    @Test
    public void theMemberCentreShowsTheLevelAndGivesItsCoupon() {
        host = openUserCentre();
        host.tap("ll_vip_card");
        host.waitForScreen(MemberCenterActivity.class);
        assertNotNull(host.await("user_tv"));
        List<String> texts = screenTexts(host);
        assertTrue(texts.toString(), texts.contains("浦东好邻居便利店"));
        assertTrue(texts.contains("累计采购¥620.80，再采购¥1379.20升级黄金会员"));
        assertTrue(texts.contains("白银会员专享"));

        host.tap("立即领取");
        assertEquals("领取成功", host.waitForToast());
        assertNotNull(host.await("已领取"));
        assertFalse(screenTexts(host).contains("立即领取"));
    }
}
