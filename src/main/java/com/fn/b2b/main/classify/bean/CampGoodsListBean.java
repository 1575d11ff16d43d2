/*
 * Adds gift text, an activity type code, a fresh flag and activity info to the shared search-list
 * response.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 活动商品列表返回值
 */
public class CampGoodsListBean extends GoodsSearchListBean {
    public String cp_desc; //满赠文案
    public String activity_type;
    public int is_fresh;
    public CampInfoBean camp_data;
}
