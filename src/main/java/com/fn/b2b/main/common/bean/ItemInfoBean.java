/*
 * Holds the full detail record for one item as public fields with no methods. These include price
 * strings, stock and replenishment settings, brand and ranking info, presale data, tags, bundled
 * GoodsBean entries and coupons. Unlike GoodsBean, stock and min_order_num are ints here and
 * imgurl is a list, so values cannot be copied between the two beans without conversion.
 */
package com.fn.b2b.main.common.bean;

import com.fn.b2b.main.classify.bean.CampDataBean;
import com.fn.b2b.main.purchase.bean.DetailCoupon;
import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemInfoBean implements Serializable {

    public String item_no;
    public String goods_code;
    public String gname;
    public ArrayList<String> imgurl;
    public String spec;
    /**
     * line_price, jin_title, sharing_url and box_spec_count start as "" rather than null, so reads
     * before assignment give an empty string.
     */
    public String line_price = "";
    public String price;//现价
    public String original_price;//原价
    public String sup_desc;
    public String corner_icon;

    public int score;
    public String score_desc1;
    public String score_desc2;
    public String unavailable_score_spec;
    /**
     * 是否促销  1：是   0：否
     */
    public String promotion_flag;

    /**
     * 是否上下架；0：下架，1：上架
     */
    public String status;


    /**
     * 补货商品  0，普通商品 1，门店补货  2，大区补货
     */
    public int order_type;

    public String barcode;

    /**
     * 当前日期
     */
    public long system_time;

    /**
     * 补货商品，库存不足时 加车数量的基数
     */
    public String box_spec;

    /**
     * An int here, while GoodsBean keeps min_order_num as a String and parses it.
     */
    public int min_order_num;

    public String multi_score_tips;

    public String limit_buy_desc;
    public String moq;

    /**
     * BrandInfo, RandingList, ExplosionBean and GoodsBean are all Serializable, which Java
     * serialization needs in order to carry them inside this Serializable bean.
     */
    public BrandInfo brand_info;

    public RandingList randing_list;
    public String sale_pack;                    //是否限购标识
    /**
     * A String here, while GoodsBean holds purchase_limit as an int defaulting to 0.
     */
    public String purchase_limit;

    public String cid;
    public String category_id;

    //仅预售商品有此项
    public ExplosionBean explosion;

    public CampDataBean camp_data;

    public String jin_title = "";

    //分享图片地址
    public String sharing_url = "";

    public String is_up;

    public String box_spec_count = "";

    //弹窗组
    public List<Tag> popup_tags;

    public String presell_dispatch_desc;//预售发货描述

    /**
     * 列表上画组合商品角标
     */
    public List<GoodsBean> package_list;

    public String stock_msg;
    public String stock_desc;
    public String show_desc;
    /**
     * An int count here; GoodsBean stores stock as a String and parses it in isInvalidateStateNow.
     */
    public int stock;//库存数
    public String om;
    public String prom_etime;
    public String prom_stime;
    public String prom_grade;
    public String minBuyMultiBuy;
    public String arrive_notice_tips;//商品详情页 即将到货通知信息
    public List<Tag> tags;
    public String op;//
    public List<DetailCoupon> coupons_list;//商品优惠券

}
