/*
 * Exchange-purchase block with a description, a list flag and the ExchangePurchaseGoods offered.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangePurchaseBean implements Serializable {

    public String is_to_list;
    public String cp_desc;
    public ArrayList<ExchangePurchaseGoods> goods;

}
