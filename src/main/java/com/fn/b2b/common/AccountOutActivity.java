/*
 * Activity that marks its window secure so it cannot be captured, and that finishes itself when
 * the named action "ACCOUNT_OUT_TAG" delivers a hide event.
 */
package com.fn.b2b.common;

import app.common.NamedActionListener;
import lib.core.utils.DeviceUtil;

public class AccountOutActivity extends FNBaseActivity {

    @Override
    protected void exInitView() {
        //设置屏幕截屏保护
        DeviceUtil.getInstance().setSecureWindow(getWindow());
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // Registered after the base data setup; only onHide is overridden, so other events on this
        // name do not close the screen.
        addActionListener(new NamedActionListener("ACCOUNT_OUT_TAG"){
            @Override
            public void onHide() {
                super.onHide();
                finish();
            }
        });
    }
}
