/*
 * Splits a limited-time, limited-quantity goods row into how many units pay the promotional price
 * and how many pay the original price, each with its own label text. CartGoodModel holds one of
 * these in limit_buy_data.
 */
package com.fn.b2b.model.cart;

//限时限购数据
public class LimitBuyData {

    /**
     * prom_price_cart_num : 0
     * original_price_cart_num : 2
     * original_price_desc : 支付原价
     * prom_price_desc : &#xe665; 1件
     */

    private Integer prom_price_cart_num;//支付优惠价格的商品数量
    /**
     * Both counts are Integer, so they are null until set; a check such as original_price_cart_num
     * > 0 must handle null first, or unboxing throws a NullPointerException.
     */
    private Integer original_price_cart_num;//支付原价的商品数量
    private String original_price_desc;//原价描述//交易页和订单详情页显示，而且只有在original_price_cart_num>0的时候显示
    private String prom_price_desc;//优惠价格描述//交易页和订单详情页显示

    public Integer getProm_price_cart_num() {
        return prom_price_cart_num;
    }

    public void setProm_price_cart_num(Integer prom_price_cart_num) {
        this.prom_price_cart_num = prom_price_cart_num;
    }

    public Integer getOriginal_price_cart_num() {
        return original_price_cart_num;
    }

    public void setOriginal_price_cart_num(Integer original_price_cart_num) {
        this.original_price_cart_num = original_price_cart_num;
    }

    public String getOriginal_price_desc() {
        return original_price_desc;
    }

    public void setOriginal_price_desc(String original_price_desc) {
        this.original_price_desc = original_price_desc;
    }

    public String getProm_price_desc() {
        return prom_price_desc;
    }

    public void setProm_price_desc(String prom_price_desc) {
        this.prom_price_desc = prom_price_desc;
    }
}
