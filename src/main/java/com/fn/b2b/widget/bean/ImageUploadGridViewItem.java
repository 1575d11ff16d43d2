/*
 * A cell of an image-upload grid: either the add button or a picture at a URL, both held as plain
 * fields with getters and setters.
 */
package com.fn.b2b.widget.bean;

public class ImageUploadGridViewItem {
    private boolean isAddBtn;
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
