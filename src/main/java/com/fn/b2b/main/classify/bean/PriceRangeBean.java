package com.fn.b2b.main.classify.bean;

public class PriceRangeBean {
    public String title;//价格区间文案
    /**
     * 1 sorts from highest to lowest price and 2 from lowest to highest. Other values are
     * undefined.
     */
    public int type; //价格区间类型 1-最高到最低  2-最低到最高
}
