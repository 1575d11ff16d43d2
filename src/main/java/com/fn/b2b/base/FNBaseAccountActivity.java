/*
 * Base for screens that need a logged-in user: after the base data setup, it registers a listener
 * on the ACCOUNT_OUT_TAG tag that closes the activity when the account is signed out.
 */
package com.fn.b2b.base;

import com.fn.b2b.main.common.TagActionListener;

/**
 * 需要用户登录的活动
 */
public class FNBaseAccountActivity extends FNBaseActivity {
    @Override
    protected void exInitView() {
    }

    @Override
    protected void exInitData() {
        super.exInitData();
            addActionListener(new TagActionListener("ACCOUNT_OUT_TAG") {
                @Override
                public void onAccountOut() {
                    super.onAccountOut();
                    finish();
                }
            });
    }
}
