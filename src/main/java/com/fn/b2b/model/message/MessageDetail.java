package com.fn.b2b.model.message;

/**
 * 消息内容
 */
public class MessageDetail {

    public String id;//消息id
    public String title, sub_title, time;//消息标题、子标题、时间
    public String imgurl;//商品图片
    public String spec;//规格
    public String price;//现价
    public String line_price;//原价
    public String gname;//商品名
    public String item_no;//商品ID
    public String order_no;//订单号
    public String crm_id;
    public String cms_id;
    public String activity_status;
    public Integer sub_type;
    public String msg_categ_level1;
    public String msg_categ_level2;
    public String box_spec;
    public String target_url;
    public int type;
    /**
     * sub_type is an Integer: a null sub_type is treated as not a price drop
     * and is never unboxed; the && also skips the unboxing when type is not 1.
     */
    public boolean isPriceDown() {
    	return type== 1 && sub_type != null && sub_type == 102;
	}
}
