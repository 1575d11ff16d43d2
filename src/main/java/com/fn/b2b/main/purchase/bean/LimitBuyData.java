/*
 * Purchase-limit reply giving how many units sit in the cart at the original price and at the
 * promotion price, each with a description text. The three predicates classify these two counts:
 * at most one of them is true, and all three are false when both counts are zero or below.
 */
package com.fn.b2b.main.purchase.bean;

/**
 * <pre>
 * desc: 限购接口的实体
 * </pre>
 */

public class LimitBuyData {

    public int original_price_cart_num;

    public String original_price_desc;

    public int prom_price_cart_num;

    public String prom_price_desc;

    public int getOriginal_price_cart_num() {
        return original_price_cart_num;
    }

    public String getOriginal_price_desc() {
        return original_price_desc;
    }

    public int getProm_price_cart_num() {
        return prom_price_cart_num;
    }

    public String getProm_price_desc() {
        return prom_price_desc;
    }

    /**
     * Example: an original count of 3 and a promotion count of 0 make this true and the other two
     * predicates false.
     */
    public boolean isOnlyOriginal(){
        return original_price_cart_num > 0 && prom_price_cart_num <= 0;
    }
    public boolean isOnlyPromotion(){
        return original_price_cart_num <= 0 && prom_price_cart_num > 0;
    }

    public boolean isPromotionAndOriginal(){
        return original_price_cart_num > 0 && prom_price_cart_num > 0;
    }

    /**
     * Takes a boxed Integer that is unboxed into the int field, so the argument must not be null;
     * the promotion setter has the same rule.
     */
    public void setOriginal_price_cart_num(Integer original_price_cart_num) {
        this.original_price_cart_num = original_price_cart_num;
    }

    public void setOriginal_price_desc(String original_price_desc) {
        this.original_price_desc = original_price_desc;
    }

    public void setProm_price_cart_num(Integer prom_price_cart_num) {
        this.prom_price_cart_num = prom_price_cart_num;
    }

    public void setProm_price_desc(String prom_price_desc) {
        this.prom_price_desc = prom_price_desc;
    }
}
