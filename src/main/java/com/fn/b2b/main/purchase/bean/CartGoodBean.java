/*
 * One cart product row with price, stock, campaign and limited-time data, plus hit_status and an
 * edit-mode edit_hit_status. The limited-time helpers read limit_buy_data together with the local
 * isLimitPromo flag. That flag marks whether this row shows the promo-priced part or the
 * original-priced part after CartGroupInfo splits an item into two rows. The row also builds
 * EditCartBean lists for quantity changes and deletion.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.utils.bean.Tag;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 *
 * @Package com.fn.b2b.main.purchase.bean
 *
 * @Description: 购物车商品Bean.
 */

public class CartGoodBean implements Cloneable {
    /**
     * 编码
     */
    public String item_no;
    /**
     * 商品名
     */
    public String goods_name;

    /**
     * 商品图片
     */
    public String imgurl;

    /**
     * 标签列表
     */
    public List<Tag> tags;


    /**
     * 产品价格
     */
    public String price;
    /**
     * 产品原价
     */
    public String line_price = "";

    //本次购买的数量.
    public int num;
    //该商品剩余最大可购买数量
    public int stock;
    public int hit_status;
    //购物车唯一ID
    public String cart_id;
    //库存提示
    public String stock_msg;

    public int surplus_stock;

    //规格包装的单位信息，eg：盒
    public String sale_pack;
    //规格信息 eg: 份
    public String spec;
    //当前营销的规格信息: eg 10盒/箱
    public String show_sale_pack = "";
    //当前营销的单位 eg: 箱(10包)
    public String show_sale_spec = "";
    /**
     * 盒规格信息
     */
    public String box_spec;

    public List<Tag> original_price_tags;

    public String original_price;

    /**
     * 营销类型
     */
    public String camp_type;


    public int order_type;

    //营销商品类型
    public int camp_goods_type;
    public String unavailable_score_spec;

    /**
     * 促销时间标签，如：限时购结束
     */
    public String prom_time_tag_title;

    //临期提示
    public String lower_price_notice;

    /**
     * 兑换商品每份的购买数量
     */
    public int camp_cp_multi_buy_num = 1;
    //最大可购买数量
    public String cp_max_num;
    //起订量
    public int min_order_num;

    /**
     * 每份套装中该商品的数量
     */
    public int combo_pack_num;


    public LimitBuyData limit_buy_data;

    //促销剩余的秒数
    public int prom_surplus_seconds;

    public int surplus_limit_num;

    /**
     * 编辑状态下的选中状态
     */
    public int edit_hit_status = 0;


    /**
     * 本地数据，是否为限时，如果2种价格都存在，默认为true,展示后将变数据，此处表明该条数据产生的布局是否为限时购。
     */
    public boolean isLimitPromo = true;

    /**
     * 获取兑换的最大购买次数
     */
    public int getExchangeMaxNum() {
        // Parses cp_max_num, falling back to 0 when it is empty or unparsable.
        if (!StringUtils.isEmpty(cp_max_num)) {
            return ConvertUtil.getInstance().parseIntOrDefault(cp_max_num, 0);
        }
        return 0;
    }

    @Override
    public Object clone() {
        CartGoodBean o = null;
        try {
            // Object.clone gives a shallow copy, so tags and limit_buy_data stay shared with the
            // source; null is returned only if the clone call throws.
            o = (CartGoodBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 是否存在显示原价的布局.
     */
    public boolean isShowLinePrice(String price) {
        // True only when both prices are present and price is lower than line_price, e.g. 8.5
        // against 10; non-numeric text makes Float.parseFloat throw.
        return !StringUtils.isEmpty(price) && !StringUtils.isEmpty(line_price)
                && Float.parseFloat(price) < Float.parseFloat(line_price);
    }

    /**
     * 获取强买强送单位说明。
     */
    public String getExchangeUnitDesc() {
        String exchangeSku;
        // Exchange goods (camp_goods_type 1) put the per-set count before the pack unit, while
        // others put 1. For example, 3 and "box" give "3box", followed by show_sale_spec on a
        // second line when present.
        if (camp_goods_type == 1) {
            exchangeSku = camp_cp_multi_buy_num + show_sale_pack;
        } else {
            exchangeSku = "1" + show_sale_pack;
        }
        if (!StringUtils.isEmpty(show_sale_spec)) {
            exchangeSku = exchangeSku + "\n" + show_sale_spec;
        }
        return exchangeSku;
    }

    public int getCamp_cp_multi_buy_num() {
        // A count of 0 or less is treated as 1.
        return camp_cp_multi_buy_num <= 0 ? 1 : camp_cp_multi_buy_num;
    }

    public int getMin_order_num() {
        // For exchange goods the minimum order is one set of camp_cp_multi_buy_num.
        return camp_goods_type == 1 ? getCamp_cp_multi_buy_num() : min_order_num;
    }

    /**
     * 是否为商品缺货
     */
    public boolean isGoodOutStock() {
        return !StringUtils.isEmpty(stock_msg);
    }

    /**
     * 是否为限时商品.
     */
    public boolean isLimitPromotion() {
        // True for the promo-part row of a split item, or for an item whose limit data holds only
        // the promotion.
        return limit_buy_data != null && (isPrefixPromotion() || limit_buy_data.isOnlyPromotion());
    }

    /**
     * 是否只存在一项限时购并显示原价-后缀.
     */
    public boolean isLimitOriginal() {
        return limit_buy_data != null && (isSuffixOriginal() || limit_buy_data.isOnlyOriginal());
    }

    /**
     * 是否同时存在限时+非限时
     */
    public boolean isPrefixPromotion() {
        return limit_buy_data != null && limit_buy_data.isPromotionAndOriginal() && isLimitPromo;
    }

    /**
     * 是否同时存在限时+非限时并显示原价-后缀
     */
    public boolean isSuffixOriginal() {
        return limit_buy_data != null && limit_buy_data.isPromotionAndOriginal() && !isLimitPromo;
    }

    /**
     * 是否有限时价购买的数量
     */
    public boolean isLimitPromo() {
        // Unlike the isLimitPromo field, which marks the row, this checks whether any quantity is
        // bought at the limited price.
        return !StringUtils.isNull(limit_buy_data) && limit_buy_data.getProm_price_cart_num() > 0;
    }

    /**
     * 是否有原价购买的数量
     */
    public boolean isLimitPromoOriginal() {
        return !StringUtils.isNull(limit_buy_data) && limit_buy_data.getOriginal_price_cart_num() > 0;
    }


    /**
     * 是否只有原价购买的数量，没有限时价数量
     */
    public boolean isAllLimit() {

        // True when some quantity is at original price and none is at the promo price.
        return isLimitPromoOriginal() && limit_buy_data.getProm_price_cart_num() == 0;
    }

    /**
     * 获取当前限时购描述业务
     */
    public String getLimitDesc() {
        if (limit_buy_data == null) {
            return "";
        }
        // Promotion is checked first, so a row that matches both takes prom_price_desc.
        if (isLimitPromotion()) {
            return limit_buy_data.prom_price_desc;
        } else if (isLimitOriginal()) {
            return limit_buy_data.original_price_desc;
        }
        return "";
    }


    /**
     * 获取指定数量的编辑商品列表
     */
    public List<EditCartBean> getEditCartItem(int checkNum) {
        List<EditCartBean> items = new ArrayList<>(8);
        items.add(new EditCartBean(item_no, checkNum, cart_id));
        return items;
    }

    /**
     * 获取单商品的删除商品。
     */
    public List<EditCartBean> getDeleteCartItem() {
        List<EditCartBean> items = new ArrayList<>();
        EditCartBean bean = new EditCartBean(item_no, 0, cart_id);
        // For a split item, deleting one row keeps the other part: the promo row keeps the
        // original-price count and the original row keeps the promo count. Items that are not
        // split go to 0.
        if (limit_buy_data != null && limit_buy_data.isPromotionAndOriginal()) {
            if (isLimitPromo) {
                bean.setNum(limit_buy_data.getOriginal_price_cart_num());
            } else {
                bean.setNum(limit_buy_data.getProm_price_cart_num());
            }
        } else {
            bean.setNum(0);
        }
        items.add(bean);
        return items;
    }

    /**
     * 兑换数量是否可编辑.
     */
    public boolean isExchangeNumberEditable() {
        if (camp_goods_type == 1) {
            // Exchange goods are editable only when cp_max_num exceeds one set; other goods need
            // surplus_stock above 1. A non-numeric cp_max_num makes Integer.parseInt throw.
            return !StringUtils.isEmpty(cp_max_num) && Integer.parseInt(cp_max_num) > camp_cp_multi_buy_num;
        } else {
            return surplus_stock > 1;
        }
    }
}
