/*
 * Plain data for one order's appraisal: three numeric rating strings, a comment and merchant reply
 * with reply time for each category and for "other", pack photos, photo list and comma-separated
 * tags.
 */
package com.fn.b2b.main.appraisal.bean;

import java.util.List;

/**
 * 评价详情bean
 */
public class AppraisalDetailBean {
    // 为0时显示其他评价标题
    public int is_show_other_tag;
    /**
     * Passed to Float.parseFloat when non-empty, so the value must be numeric.
     */
    public String deliver_dev;
    public String goods_pack_dev;
    public String business_service_dev;

    public String deliver_desc;
    public String goods_pack_desc;
    public String business_service_desc;

    public String other_desc;
    public String other_desc_reply;
    public String other_desc_reply_time;
    public String deliver_reply;
    public String deliver_reply_time;
    public String goods_pack_reply;
    public String goods_pack_reply_time;
    public String business_service_reply;
    public String business_service_reply_time;

    //包装卫生图片
    public String goods_pack_pic;
    //评论晒图
    public List<String> comment_pics_list;
    //标签，以逗号分隔
    public String tags;
}
