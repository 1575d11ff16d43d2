/*
 * Holds appraisal details in four groups: deliver, goods_pack, business_service and other. Each
 * group has a description, a reply and a reply time. The first three groups also carry a dev
 * value, and only goods_pack has a pic field. Every field is a String with a plain getter and
 * setter, so nothing here parses times or checks that a reply matches its description.
 */
package com.fn.b2b.model.appraisal;

public class AppraisalDetailModel {

    /**
     * Deliver group; its four fields share the deliver_ prefix.
     */
    private String deliver_desc;
    private String deliver_dev;
    private String deliver_reply;
    /**
     * Reply times stay as text; formatting or parsing must happen where they are read.
     */
    private String deliver_reply_time;

    /**
     * Goods-pack group, the only one with a picture field, goods_pack_pic.
     */
    private String goods_pack_desc;
    private String goods_pack_dev;
    private String goods_pack_reply;
    private String goods_pack_reply_time;
    private String goods_pack_pic;

    /**
     * Business-service group, built the same way as the deliver group.
     */
    private String business_service_desc;
    private String business_service_dev;
    private String business_service_reply;
    private String business_service_reply_time;


    /**
     * The other group has no dev field, and its reply fields are named other_desc_reply and
     * other_desc_reply_time rather than other_reply.
     */
    private String other_desc;
    private String other_desc_reply;
    private String other_desc_reply_time;


    /**
     * Accessors are not in field order. The reply-time and other-group ones come first, so search
     * by name when adding a field.
     */
    public String getDeliver_reply_time() {
        return deliver_reply_time;
    }

    public void setDeliver_reply_time(String deliver_reply_time) {
        this.deliver_reply_time = deliver_reply_time;
    }

    public String getGoods_pack_reply_time() {
        return goods_pack_reply_time;
    }

    public void setGoods_pack_reply_time(String goods_pack_reply_time) {
        this.goods_pack_reply_time = goods_pack_reply_time;
    }

    public String getBusiness_service_reply_time() {
        return business_service_reply_time;
    }

    public void setBusiness_service_reply_time(String business_service_reply_time) {
        this.business_service_reply_time = business_service_reply_time;
    }

    public String getOther_desc_reply() {
        return other_desc_reply;
    }

    public void setOther_desc_reply(String other_desc_reply) {
        this.other_desc_reply = other_desc_reply;
    }

    public String getOther_desc_reply_time() {
        return other_desc_reply_time;
    }

    public void setOther_desc_reply_time(String other_desc_reply_time) {
        this.other_desc_reply_time = other_desc_reply_time;
    }

    public String getDeliver_dev() {
        return deliver_dev;
    }

    public void setDeliver_dev(String deliver_dev) {
        this.deliver_dev = deliver_dev;
    }

    public String getDeliver_desc() {
        return deliver_desc;
    }

    public void setDeliver_desc(String deliver_desc) {
        this.deliver_desc = deliver_desc;
    }

    public String getDeliver_reply() {
        return deliver_reply;
    }

    public void setDeliver_reply(String deliver_reply) {
        this.deliver_reply = deliver_reply;
    }

    public String getGoods_pack_dev() {
        return goods_pack_dev;
    }

    public void setGoods_pack_dev(String goods_pack_dev) {
        this.goods_pack_dev = goods_pack_dev;
    }

    /**
     * Returns goods_pack_pic as stored, with no change to its text.
     */
    public String getGoods_pack_pic() {
        return goods_pack_pic;
    }

    public void setGoods_pack_pic(String goods_pack_pic) {
        this.goods_pack_pic = goods_pack_pic;
    }

    public String getGoods_pack_reply() {
        return goods_pack_reply;
    }

    public void setGoods_pack_reply(String goods_pack_reply) {
        this.goods_pack_reply = goods_pack_reply;
    }

    public String getBusiness_service_dev() {
        return business_service_dev;
    }

    public void setBusiness_service_dev(String business_service_dev) {
        this.business_service_dev = business_service_dev;
    }

    public String getBusiness_service_desc() {
        return business_service_desc;
    }

    public void setBusiness_service_desc(String business_service_desc) {
        this.business_service_desc = business_service_desc;
    }

    public String getBusiness_service_reply() {
        return business_service_reply;
    }

    public void setBusiness_service_reply(String business_service_reply) {
        this.business_service_reply = business_service_reply;
    }

    public String getOther_desc() {
        return other_desc;
    }

    public void setOther_desc(String other_desc) {
        this.other_desc = other_desc;
    }


    public String getGoods_pack_desc() {
        return goods_pack_desc;
    }

    public void setGoods_pack_desc(String goods_pack_desc) {
        this.goods_pack_desc = goods_pack_desc;
    }
}
