/*
 * Pairs the clickable area and the image of the title bar's right-hand button so both travel as
 * one object; WebViewActivity builds it from its own title views and passes it to the bridge
 * object, and either view can be replaced through its setter.
 */
package com.fn.b2b.main.common.bridging.model;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 标题右侧的view
 */
public class TitleRightView {

    private LinearLayout clickArea;             //点击区域
    private ImageView rightBgImage;             //背景图片

    public TitleRightView(LinearLayout clickArea, ImageView rightBgImage) {
        this.clickArea = clickArea;
        this.rightBgImage = rightBgImage;
    }

    /**
     * 点击区域
     *
     * @return
     */
    public LinearLayout getClickArea() {
        return clickArea;
    }

    public void setClickArea(LinearLayout clickArea) {
        this.clickArea = clickArea;
    }

    /**
     * 背景图片
     *
     * @return
     */
    public ImageView getRightBgImage() {
        return rightBgImage;
    }

    public void setRightBgImage(ImageView rightBgImage) {
        this.rightBgImage = rightBgImage;
    }

}
