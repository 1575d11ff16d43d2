/*
 * Pairs an image URL with a target URL; both are plain strings, null until set, and neither is
 * checked for format.
 */
package com.fn.b2b.model.home;

public class ImgsModel {
    private String img_url;
    private String target_url;
    public String getImg_url() {
        return img_url;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getTarget_url() {
        return target_url;
    }
    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }


}
