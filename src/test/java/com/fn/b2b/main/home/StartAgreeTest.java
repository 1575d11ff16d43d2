/*
 * Starts the app and agrees to the privacy dialog. It checks that agreeing makes the app request
 * the welcome info from the server, that the splash then gives way to the welcome page, and that
 * this page loads the welcome picture.
 */
package com.fn.b2b.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeSplashActivity;
import com.fn.b2b.main.home.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAgreeTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private final AppHost host = new AppHost();

    @Test
    public void agreeingAsksTheServerForTheWelcomeInfoAndShowsItsPicture() {
        assertEquals(HomeSplashActivity.class, host.start().getClass());
        // The privacy dialog shows once the server's policy has arrived.
        host.waitUntil(() -> host.find("tv_agree") != null, 5000);

        // The agree button exists only once the dialog has been built from the server's policy,
        // which is why the wait above comes before this tap.
        host.tap("tv_agree");
        // The request list is checked only after the splash is gone, so the welcome-info call has
        // had its chance to be made.
        host.waitUntil(() -> !(host.current() instanceof HomeSplashActivity), 5000);

        assertTrue(server.server().requests().contains("/welcome/getWelcomeInfo"));
        // The server answered one welcome picture for the default store: the welcome page shows it.
        assertEquals(WelcomeActivity.class, host.current().getClass());
        // The picture request can come after the screen switch, so the test waits for it rather
        // than checking it once.
        host.waitUntil(() -> server.server().requests().contains("/img/welcome_spring.png"), 5000);
    }
}
