/*
 * Holds constant integer ids of two string resources; the private constructor blocks
 * instantiation.
 */
package com.calmebex.app.lib.pay.wx;

public final class R$string {
    public static final int wechat_uninstalled = 2131887560;
    public static final int wechat_unsupported = 2131887561;

    private R$string() {
    }
}
