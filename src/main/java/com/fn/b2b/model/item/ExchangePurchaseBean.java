/*
 * Serializable holder for a cp_desc text, an is_to_list string and a list of
 * ExchangePurchaseGoods.
 */
package com.fn.b2b.model.item;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangePurchaseBean implements Serializable{
    public String cp_desc;
    public String is_to_list;
    public ArrayList<ExchangePurchaseGoods> goods;
}
