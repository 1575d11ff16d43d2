package com.fn.b2b.main.common;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.common.activity.FNWebActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The steps the web, share and picture tests share: a web page of the settings, a good from the
 * category list. WeChat is not on the device unless a test puts it there.
 */
final class WebFlow {

    final AppHost host = new AppHost();

    /** From the home page: 我的, the settings, the row that opens a web page; waits for the page's title. */
    FNWebActivity openSettingsPage(String row, String title) {
        host.tap("我的");
        host.tap("iv_setting");
        host.tap(row);
        FNWebActivity page = host.waitForScreen(FNWebActivity.class, 15000);
        host.waitUntil(() -> host.find(title) != null, 15000);
        return page;
    }

    /** Opens the category tab and the good with that name in its list. */
    void openGood(String name) {
        host.tap("分类");
        host.tap(name);
        host.waitUntil(() -> host.current() instanceof GoodDetailActivity && host.find("goods_name") != null, 15000);
    }

    /** Ends the app as the process would, and takes WeChat off the device again. */
    void end() {
        host.close();
        WXAPIFactory.setInstalled(false);
    }
}
