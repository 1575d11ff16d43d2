package com.fn.b2b.main.center.bean;

/**
 * Holds the image verification code's picture url and its token.
 */
public class ImageVerifyBean {
    private String url;
    private String imgvtoken;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgvtoken(String imgvtoken) {
        this.imgvtoken = imgvtoken;
    }

    public String getUrl() {
        return url;
    }

    public String getImgvtoken() {
        return imgvtoken;
    }
}
