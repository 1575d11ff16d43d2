/*
 * One recommended item, serializable; prices stay strings, with price and real_price kept as two
 * separate values.
 */
package com.fn.b2b.main.classify.bean;

import java.io.Serializable;

public class SearchRecommendItemBean implements Serializable {
    public String item_no;
    public String gname;
    public String imgurl;
    public String spec;
    public String price;
    public String real_price;
    public String sale_pack;
}
