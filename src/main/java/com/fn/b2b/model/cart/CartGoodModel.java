/*
 * Describes one goods row in the cart: display text, price, stock, order limits and promotion
 * tags, plus two fields that only track on-screen state, namely whether the row is swiped open and
 * whether it is picked in edit mode. Values are read and written only through plain getters and
 * setters. Nothing here checks ranges or keeps fields consistent with each other. clone gives a
 * shallow copy, so a copy shares its tag lists, split info and limit-buy data with the source row.
 */
package com.fn.b2b.model.cart;

import com.fn.b2b.model.item.SpliteInfo;
import com.fn.b2b.model.item.Tag;

import java.util.List;

//商品
public class CartGoodModel implements Cloneable {
    private String item_no;
    private String imgurl;//图片地址
    private String corner_icon;//商品右上角角标
    private String goods_name;//商品名
    private String spec;//商品规格
    private int num;//自增 需要手动设置一下
    private int stock;//库存
    private String stock_msg;//库存描述
    /**
     * Left at the int default 0 until set, which is the show-only, not operable state in the
     * comment's list.
     */
    private int hit_status;//按钮状态 0-只展示，不可操作1-可选 2-不可编辑（只作展示）
    private String promotion_flag;//商品角标
    private int min_order_num;//起订量

    private int order_type;//是否预售商品 0-否,1-首付，2-尾款，3-全款
    /**
     * Price and original_price are strings, so any sum or comparison on them needs parsing first.
     */
    private String price;//商品单价
    private String barcode;//商品条码//10001249
    private int splite_flag;//是否需要拆分//0=不用拆分,1=需要拆分
    private SpliteInfo splite_info;
    private String purchase_limit_word;//末端文案

    /**
     * Kept as a String even though the sample in its comment is a bare number.
     */
    private String box_spec;//"box_spec":3，瓶/箱

    /**
     * Both view-state fields start unset: false means the row is not swiped open, and 0 means it
     * is not picked in edit mode.
     */
    private boolean isSlidOut = false;//当前item是不是处于完全向左滑动的状态
    private int edit_hit_status = 0;//当前item，在编辑模式下的选中状态 0表示未被选中 1表示被选中

    private List<Tag> tags;//限时限购和名获得返图
    private LimitBuyData limit_buy_data;//限时限购数据 limit_word =='' ，才展示

    /**
     * Starts true, so a row counts as meeting the limit until setLimitPromo(false) is called.
     */
    private boolean isLimitPromo = true;//购物车里面,商品节点的限购是否属性满足 major=2,满足是true

    private String original_price;//商服福利原价角标
    private List<Tag> original_price_tags;//商服福利原价标签

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStock_msg() {
        return stock_msg;
    }

    public void setStock_msg(String stock_msg) {
        this.stock_msg = stock_msg;
    }

    public int getHit_status() {
        return hit_status;
    }

    public void setHit_status(int hit_status) {
        this.hit_status = hit_status;
    }

    public String getPromotion_flag() {
        return promotion_flag;
    }

    public void setPromotion_flag(String promotion_flag) {
        this.promotion_flag = promotion_flag;
    }

    public boolean isSlidOut() {
        return isSlidOut;
    }

    public void setSlidOut(boolean slidOut) {
        isSlidOut = slidOut;
    }

    public int getEdit_hit_status() {
        return edit_hit_status;
    }

    public void setEdit_hit_status(int edit_hit_status) {
        this.edit_hit_status = edit_hit_status;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMin_order_num() {
        return min_order_num;
    }

    public void setMin_order_num(int min_order_num) {
        this.min_order_num = min_order_num;
    }

    public String getPurchase_limit_word() {
        return purchase_limit_word;
    }

    public void setPurchase_limit_word(String purchase_limit_word) {
        this.purchase_limit_word = purchase_limit_word;
    }

    public int getSplite_flag() {
        return splite_flag;
    }

    public void setSplite_flag(int splite_flag) {
        this.splite_flag = splite_flag;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * model and through any clone of it.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public SpliteInfo getSplite_info() {
        return splite_info;
    }

    public void setSplite_info(SpliteInfo splite_info) {
        this.splite_info = splite_info;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCorner_icon() {
        return corner_icon;
    }

    public void setCorner_icon(String corner_icon) {
        this.corner_icon = corner_icon;
    }

    public String getBox_spec() {
        return box_spec;
    }

    public void setBox_spec(String box_spec) {
        this.box_spec = box_spec;
    }

    public LimitBuyData getLimit_buy_data() {
        return limit_buy_data;
    }

    public void setLimit_buy_data(LimitBuyData limit_buy_data) {
        this.limit_buy_data = limit_buy_data;
    }

    public boolean isLimitPromo() {
        return isLimitPromo;
    }

    public void setLimitPromo(boolean limitPromo) {
        isLimitPromo = limitPromo;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public List<Tag> getOriginal_price_tags() {
        return original_price_tags;
    }

    public void setOriginal_price_tags(List<Tag> original_price_tags) {
        this.original_price_tags = original_price_tags;
    }

    /**
     * Object.clone copies each field as is. Ints and booleans are copied by value, while tags,
     * original_price_tags, splite_info and limit_buy_data end up pointing to the same objects in
     * both models, so changing a nested object through the copy also changes the source. Callers
     * cast the returned Object back to CartGoodModel.
     */
    @Override
    public Object clone() {
        CartGoodModel cgm = null;
        try {
            // The cast holds because Object.clone keeps the runtime class of this object.
            cgm = (CartGoodModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; if it ever did,
            // cgm would stay null and null would be returned.
            e.printStackTrace();
        }
        return cgm;
    }
}
