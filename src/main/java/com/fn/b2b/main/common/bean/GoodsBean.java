/*
 * Describes one goods item for lists as public fields, mostly strings, and implements TagProvider
 * and RankingData; isInvalidateStateNow overrides one of their methods. getConvertedTagForCorner
 * and getConvertedTagForTags turn corner_icon and tags into SpanConfig lists on first call and
 * cache them in transient fields. Java serialization therefore leaves the caches out, and they are
 * rebuilt on the next call after deserialization. isInvalidateStateNow parses the string fields
 * status, stock and min_order_num to decide whether the item counts as invalid.
 */
package com.fn.b2b.main.common.bean;

import android.text.TextUtils;

import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.common.TagUtils;

import lib.core.utils.StringUtils;

import tag.TagProvider;

import app.richtext.SpanConfig;

import itemdata.RankingData;

public class GoodsBean implements Serializable, TagProvider, RankingData {

    public String gname;
    public String price; //现价
    public String line_price; //划线原价 //可能为空
    public String spec; //规格
    public String item_no; //商品编号
    public String imgurl; //商品图片
    public String category_id;
    public String cid;
    public String stock;
    public String original_price;
    public int score;
    public String spare_money_desc;
    public String stock_msg;
    public String score_desc1;
    public String score_desc2;
    public String minBuyMultiBuy;
    public String sale_pack;               //是否限购标识
    public String limit_buy_desc;               //限购描述
    public String promotion_flag;
    public String status; //0 不上架
    public String box_spec;
    public String is_drop_shipping; //
    public String unit_num; //
    public int order_type = 0;//是否补货商品  0，普通商品 1，门店补货  2，大区补货
    public String min_order_num; //补货时的 最少订货量， 当库存小于此时，无法加车
    public int purchase_limit = 0;
    public String business_icon;
    public String business_type;
    public String zxj_desc;
    public String pic_name;
    public int disp_remmain_qty;
    public List<Tag> tags;
    public String corner_icon; //角标 url

    public String targetUrl;

    /**
     * Lazily filled caches; null means not yet built, and the getters below fill each at most once
     * while it stays non-null.
     */
    private transient List<SpanConfig> convertedTagForTags;
    private transient List<SpanConfig> convertedTagForCorner;

    public String frozen_icon;

    /**
     * Returns null while corner_icon is empty. Otherwise it builds a one-element list on the first
     * call, with type 2 and the icon as the last SpanConfig argument. If corner_icon later changes
     * to another non-empty value, the first list is still returned.
     */
    public List<SpanConfig> getConvertedTagForCorner() {
        if (TextUtils.isEmpty(corner_icon)) {
            return null;
        }

        if (convertedTagForCorner == null) {
            convertedTagForCorner = new ArrayList<>(4);
            SpanConfig config = new SpanConfig(2, "", "", "", "", corner_icon);
            convertedTagForCorner.add(config);
        }

        return convertedTagForCorner;
    }

    /**
     * Returns null when StringUtils.isEmpty reports tags empty. Otherwise it converts tags once
     * through TagUtils.convertTags and returns that cached list on later calls, even if tags has
     * since changed.
     */
    public List<SpanConfig> getConvertedTagForTags() {
        if (StringUtils.isEmpty(tags)) {
            return null;
        }

        if (convertedTagForTags == null) {
            convertedTagForTags = TagUtils.convertTags(tags);
        }

        return convertedTagForTags;
    }

    /**
     * 是否处于失效状态（未上架 售完）
     *
     * @return
     */
    @Override
    public boolean isInvalidateStateNow() {
        // The status check comes first, so an item with status "0" is invalid without stock ever
        // being parsed.
        if (TextUtils.equals(status, "0")) {
            return true;
        }

        // The || keeps parseInt from seeing an empty stock. A non-empty stock must hold a decimal
        // integer, or parseInt throws NumberFormatException. min_order_num is parsed only when
        // order_type is 1 or 2, so for those types it must also be a valid integer.
        if (TextUtils.isEmpty(stock) || Integer.parseInt(stock) <= 0) {
            return true;
        }

        //门店补货 库存未达到最少订货量
        if (order_type == 1 && Integer.parseInt(stock) < Integer.parseInt(min_order_num)) {
            // Example: order_type 1, stock "5", min_order_num "10" gives 5 < 10, so the item is
            // invalid.
            return true;
        }

        //大区补货 库存未达到最少订货量
        if (order_type == 2 && Integer.parseInt(stock) < Integer.parseInt(min_order_num)) {
            // The same threshold test as for order_type 1, applied to order_type 2.
            return true;
        }

        // Example: status "1", stock "5", order_type 0 passes every test and is valid;
        // min_order_num is never read.
        return false;
    }

}
