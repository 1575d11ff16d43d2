/*
 * Holds an int imgvcode and a muuid string, set and read only through accessors.
 */
package com.fn.b2b.main.center.bean;

public class PhoneVerifyBean {
    private int imgvcode;
    private String muuid;

    public void setImgvcode(int imgvcode) {
        this.imgvcode = imgvcode;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public int getImgvcode() {
        return imgvcode;
    }

    public String getMuuid() {
        return muuid;
    }
}
