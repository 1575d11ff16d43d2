/*
 * Describes a single-image module: a module name, picture name, image and target URLs, the image's
 * height and width as floats, and top and bottom spacing. Each field is read and written through
 * its own getter and setter, with no validation and no derived values.
 */
package com.fn.b2b.model.desktop;

public class CustomSingleColumnModel {
    private String module_name;
    private String pic_name;
    /**
     * imgUrl and targetUrl are independent strings; either may be null while the other is set.
     */
    private String imgUrl;
    private String targetUrl;

    /**
     * Both dimensions default to 0.0f when never set and are stored as given, with no check that
     * they are positive.
     */
    private float img_height;
    private float img_width;

    /**
     * 上线间距
     */
    private int spacing_line_up;
    /**
     * 下线间距
     */
    private int spacing_line_down;

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public float getImg_height() {
        return img_height;
    }

    public void setImg_height(float img_height) {
        this.img_height = img_height;
    }

    public float getImg_width() {
        return img_width;
    }

    public void setImg_width(float img_width) {
        this.img_width = img_width;
    }

    public int getSpacing_line_up() {
        return spacing_line_up;
    }

    public void setSpacing_line_up(int spacing_line_up) {
        this.spacing_line_up = spacing_line_up;
    }

    public int getSpacing_line_down() {
        return spacing_line_down;
    }

    public void setSpacing_line_down(int spacing_line_down) {
        this.spacing_line_down = spacing_line_down;
    }
}
