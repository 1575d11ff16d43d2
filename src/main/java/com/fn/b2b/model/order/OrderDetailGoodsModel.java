/*
 * Groups a list of OrderItemGoodsModel with two ints, total_buy_num and count. All three fields
 * are public, so code can assign them directly and bypass the setters. Nothing keeps count or
 * total_buy_num in step with list.size() or with the summed buy_num values.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailGoodsModel implements Serializable {
    public int getTotal_buy_num() {
        return total_buy_num;
    }

    public void setTotal_buy_num(int total_buy_num) {
        this.total_buy_num = total_buy_num;
    }

    public int total_buy_num;

    public  int count;

    public  int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OrderItemGoodsModel> list;

    public  List<OrderItemGoodsModel> getList() {
        return list;
    }

    public void setList(List<OrderItemGoodsModel> list) {
        this.list = list;
    }
}
