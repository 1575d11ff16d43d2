/*
 * Plain data holder for one grid cell, pairing a flag that marks the add-button cell with a
 * picture URL string.
 */
package com.fn.b2b.widget.model;

public class ImageUploadGridViewItem {
    private boolean isAddBtn;
    private String picUrl;

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


}
