/*
 * Plain Serializable holder of string share settings (title, images, content, link, button icon,
 * type), a page title and address, and a boolean state beside the string isExit. It has no
 * behaviour, so callers read and write the public fields directly.
 */
package com.fn.b2b.main.common.bean;

import java.io.Serializable;

/**
 * 页面内通讯实体
 *
 */
public class FNBridgeBean implements Serializable {


    public String station_type_main;

    //分享的消息标题
    public String shareTitle;

    public String shareOriginImg;
    public String shareImageUrl;
    //分享的消息描述
    public String shareContent;
    //分享的链接
    public String shareContentUrl;
    //分享按钮图标
    public String shareBtnImageUrl;
    //分享类型
    public String shareType;
    public String isExit;
    public boolean state;


    public String title;//页面标题
    public String titleUrl;//网页地址

    public String rt_no;

    public String shareCMSID;


}
