/*
 * Carries a muuid string and an integer imgvcode. Neither setter does any checking.
 */
package com.fn.b2b.model.account;

public class PhoneVerifyModel {

    private String muuid;
    /**
     * As a primitive int, this reads 0 until set, never null.
     */
    private int imgvcode;

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public int getImgvcode() {
        return imgvcode;
    }

    public void setImgvcode(int imgvcode) {
        this.imgvcode = imgvcode;
    }

}
