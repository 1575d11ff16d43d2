/*
 * Response type whose only addition is encryptionString. It extends the FNResponse in the base
 * config package, not the same-named class declared in this package.
 */
package com.fn.b2b.main.common.bean;

import com.fn.b2b.base.config.bean.FNResponse;

/**
 * 公钥
 */
public class FNPublicKey extends FNResponse<FNPublicKey> {
    public String encryptionString;
}
