/*
 * Carries one add-to-cart request: item number, quantity and activity id as strings, plus an int
 * promotion flag and an int discount group id.
 */
package com.fn.b2b.main.common.bean;

public class AddCartBean {

    public String item_no;
    public String num;
    public String activity_id;
    public int is_cp_item = 0; //是否促销商品 1=是  0=否
    public int rule_id = 0; //优惠分组id

    /**
     * Delegates to the full constructor with is_cp_item and rule_id both 0, the same values the
     * field initialisers give.
     */
    public AddCartBean(String item_no, String num, String activity_id) {
        this(item_no,num,activity_id,0,0);
    }

    public AddCartBean(String item_no, String num, String activity_id, int is_cp_item, int rule_id) {
        this.item_no = item_no;
        this.num = num;
        this.activity_id = activity_id;
        this.is_cp_item = is_cp_item;
        this.rule_id = rule_id;
    }
}
