/*
 * Serializable goods entry inside an order, exposing only the item number and picture through
 * plain getters and setters over private fields.
 */
package com.fn.b2b.base.config.bean.order;

import java.io.Serializable;

public class OrderGoodsBean implements Serializable {
    private String item_no;
    private String pic;

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String mItem_no) {
        item_no = mItem_no;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String mPic) {
        pic = mPic;
    }
}
