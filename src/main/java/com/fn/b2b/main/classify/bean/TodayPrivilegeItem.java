/*
 * One today's-offers activity: its id, name and description, and the goods thumbnails shown under
 * it.
 */
package com.fn.b2b.main.classify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 今日优惠-item
 */
public class TodayPrivilegeItem implements Serializable {
    public int activity_id;
    public String activity_name;
    public String activity_desc;
    public List<TodayPrivilegeImageItem> goods_list;
}
