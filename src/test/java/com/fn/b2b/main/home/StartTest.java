package com.fn.b2b.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeSplashActivity;
import com.fn.b2b.main.home.activity.UnauthorizedHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void privacyDialogShowsAndDisagreeingOpensTheUnauthorizedHome() {
        AppHost host = new AppHost();
        assertEquals(HomeSplashActivity.class, host.start().getClass());
        assertNotNull(host.await("tv_agree"));

        host.tap("tv_refuse");
        host.tap("tv_refuse");
        host.tap("tv_scan");

        assertEquals(UnauthorizedHomeActivity.class, host.current().getClass());
    }
}
