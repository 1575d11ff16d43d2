/*
 * One goods thumbnail in a today's-offers activity: item number, image URL and name.
 */
package com.fn.b2b.main.classify.bean;

import java.io.Serializable;

/**
 * 今日优惠-图片item
 */
public class TodayPrivilegeImageItem implements Serializable {
    public String item_no;
    public String imgurl;
    public String gname;
}
