package com.fn.b2b.main.common.bean;

/**
 * 公钥
 */
public class FNPublicKey extends FNResponse<FNPublicKey> {
    /**
     * Also carries the status, code and msg inherited from FNResponse.
     */
    public String encryptionString;
}
