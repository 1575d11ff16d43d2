/*
 * Checks how the start picks its region and whether it then opens the welcome page or the home
 * page. The first test calls fetchRtNo directly and records each callback as a tagged string, so a
 * region answer and an area-code answer can be told apart. The other tests set the "shop.location"
 * system property or edit the server's start data before the host is built. They then start,
 * agree, and check the session's region number and the paths the server was asked for.
 */
package com.fn.b2b.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.home.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.home.RtManager;
import app.request.UserSession;

/**
 * The splash's rules: which region (store) the start takes, and whether it shows the welcome
 * pictures or the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRegionTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Builds a region bean with only its number set, which is all the session's cached region
     * needs here.
     */
    private static RtBean rt(String rtNo) {
        RtBean rt = new RtBean();
        rt.setRt_no(rtNo);
        return rt;
    }

    /** What RtManager.fetchRtNo answers: "rt:<no>" or "ad:<adCode>". */
    private static List<String> fetchRtNo() {
        // The assertions read this list as soon as fetchRtNo returns, so they pass only when the
        // callback has answered by then.
        List<String> answers = new ArrayList<>();
        RtManager.getInstance().fetchRtNo(new RtManager.RtCallback() {
            @Override
            public void onAdCode(String adCode) {
                answers.add("ad:" + adCode);
            }

            @Override
            public void onRtNo(String rtNo) {
                answers.add("rt:" + rtNo);
            }
        });
        return answers;
    }

    @Test
    public void theRegionIsTheLoggedInUsersThenTheCachedOneThenTheLocations() {
        new AppHost().start();
        // The user's store and the cached region are both set at the outset, so each later step
        // changes one input only: a token is set, then the token is emptied and the cached region
        // removed.
        UserInfoModel user = new UserInfoModel();
        user.setRt_no("1002");
        UserSession.getInstance().setUserInfo(user);
        UserSession.getInstance().setRt(rt("1003"));

        // not logged in: the cached region
        assertEquals("[rt:1003]", fetchRtNo().toString());
        // logged in: the user's own store wins
        UserSession.getInstance().setToken("token");
        assertEquals("[rt:1002]", fetchRtNo().toString());
        // neither: the location's area code
        UserSession.getInstance().setToken("");
        UserSession.getInstance().setRt(null);
        // With no token and no cached region, only the location path is left; its area code isn't
        // fixed by this test, so only the "ad:" tag is checked.
        List<String> answers = fetchRtNo();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("ad:"));
    }

    @Test
    public void theLocationsDistrictChoosesTheStore() {
        // Hangzhou, Xihu district: store 1003, which has its own welcome picture
        System.setProperty("shop.location", "30.2590,120.1300");
        AppHost host = new AppHost();

        host.startAndAgree(WelcomeActivity.class);

        assertEquals("1003", UserSession.getInstance().getRtNo());
        // The area-code request shows that the district was found through the server's lookup.
        assertTrue(server.server().requests().contains("/geograph/getGdCode"));
    }

    @Test
    public void withoutALocationTheDefaultStoreIsTaken() {
        // far from every district: neither location provider finds an address
        System.setProperty("shop.location", "0,0");
        AppHost host = new AppHost();

        host.startAndAgree(WelcomeActivity.class);
        host.tap("ll_skip_root");
        // The long wait covers the skip, the home page's load and the arrival of its notice text.
        host.waitUntil(() -> host.find("今日下单满199元免运费，次日送达") != null, 20000);

        // the server's default store (1001) is bound: its home page, icons and notice
        assertEquals("1001", UserSession.getInstance().getRtNo());
        assertNotNull(host.find("酒水饮料"));
        // With no address found, the lookup is never asked, unlike in the district test.
        assertFalse(server.server().requests().contains("/geograph/getGdCode"));
    }

    @Test
    public void withoutWelcomePicturesTheStartOpensTheHomePage() {
        // The server's start data loses its welcome images before the host is built, and that
        // alone sends the start straight to the home page.
        server.data().start.getJSONObject("welcome").put("imgs", new JSONArray());
        AppHost host = new AppHost();

        host.startAndAgree(HomeActivity.class);

        assertEquals(HomeActivity.class, host.current().getClass());
        assertFalse(server.server().requests().contains("/img/welcome_spring.png"));
    }

    @Test
    public void theWelcomePageLeadsToTheHomePage() {
        // The start is expected to stop at the welcome page for this location, so its skip button
        // can be tested.
        System.setProperty("shop.location", AppHost.PUDONG);
        AppHost host = new AppHost();
        host.startAndAgree(WelcomeActivity.class);

        host.tap("ll_skip_root");
        // A short wait lets the screen switch finish before the current screen is read.
        host.waitFor(300);

        assertEquals(HomeActivity.class, host.current().getClass());
    }
}
