/*
 * Covers the privacy dialog that the splash shows: refusing it leads to the unauthorized home, and
 * its policy link opens the privacy page served by this server. Both tests wait for the agree
 * button first, since the dialog only appears once the start has settled.
 */
package com.fn.b2b.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.common.activity.PrivacyWebActivity;
import com.fn.b2b.main.home.activity.HomeSplashActivity;
import com.fn.b2b.main.home.activity.UnauthorizedHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void privacyDialogShowsAndDisagreeingOpensTheUnauthorizedHome() {
        AppHost host = new AppHost();
        assertEquals(HomeSplashActivity.class, host.start().getClass());
        assertNotNull(host.await("tv_agree"));

        // This test reaches the unauthorized home with two refusals and then the scan button.
        host.tap("tv_refuse");
        host.tap("tv_refuse");
        host.tap("tv_scan");

        assertEquals(UnauthorizedHomeActivity.class, host.current().getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's layout finds the link under the finger
    public void thePrivacyDialogsLinkOpensThePrivacyPolicy() {
        AppHost host = new AppHost();
        host.start();
        assertNotNull(host.await("tv_agree"));

        // The tap lands on the link inside the dialog's text, and finding the link's position
        // needs real text layout, hence the native graphics mode.
        host.tap("《隐私政策》");

        host.waitForScreen(PrivacyWebActivity.class);
        // The screen dump must carry the page title and a URL built from this server's base, which
        // proves the link points at the server's agreement path.
        host.waitUntil(() -> host.screen().contains("-- web page \"隐私政策\" " + server.url() + "/agreement/privacy --"));
    }
}
