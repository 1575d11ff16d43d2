/*
 * Describes one promotional activity attached to goods. Common fields (sequence, jump text, order
 * condition, discount amount, type, tag) have getters and setters. The parts that belong to one
 * kind of activity are public fields only: reduce and goods for new-user offers, combo_pack for
 * package deals. Which of them is filled depends on camp_type. Java serialization of an instance
 * also needs any non-null Tag and GoodsBean values to be serializable.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动的实体类
 */
public class CampDataBean implements Serializable {
    public String camp_desc;//活动描述，只有商品详情接口的活动里面才有这个字段（活动在sku_info里面）

    public String camp_seq;
    public String camp_jump_desc; //跳转文案，如：满减200，再减20
    public String reach_camp;    //活动下单条件
    /**
     * Kept as the received string; no arithmetic is done on it in this class.
     */
    public String discount_money; //减免金额

    //活动信息
    public int camp_type; //活动类型。1:满减、2:满赠、3:组合包、4:新人专享

    public int reduce;//新人专享，满减数值


    /**
     * 活动标签
     */
    public Tag tag;

    //新人专享的商品
    public ArrayList<GoodsBean> goods;
    //组合包数据
    public ComboPack combo_pack;

    /**
     * Package-deal terms: surplus_stock is what remains of stock, and num is how many must be
     * bought to qualify.
     */
    public static class ComboPack implements Serializable {
        public String price; //优惠价
        public int surplus_stock; //活动剩余数量
        public int num; //满购数量
        public int stock; //活动总数量
        public int hit_status;//活动领取状态, 1:已领取，0：未领取, 2:已领完
        /**
         * Defaults to 0 and is a separate field from hit_status, so setting one does not change
         * the other.
         */
        public int edit_hit_status = 0;
    }

    public String getCamp_desc() {
        return camp_desc;
    }

    public String getCamp_jump_desc() {
        return camp_jump_desc;
    }

    public String getCamp_seq() {
        return camp_seq;
    }

    public int getCamp_type() {
        return camp_type;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getReach_camp() {
        return reach_camp;
    }

    public Tag getTag() {
        return tag;
    }

    public void setCamp_desc(String camp_desc) {
        this.camp_desc = camp_desc;
    }

    public void setCamp_jump_desc(String camp_jump_desc) {
        this.camp_jump_desc = camp_jump_desc;
    }

    public void setReach_camp(String reach_camp) {
        this.reach_camp = reach_camp;
    }

    public void setCamp_seq(String camp_seq) {
        this.camp_seq = camp_seq;
    }

    public void setCamp_type(int camp_type) {
        this.camp_type = camp_type;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
