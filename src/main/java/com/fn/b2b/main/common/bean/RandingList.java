/*
 * Serializable holder of cate_id, cate_name, mid_cate_id and an int num, nested in ItemInfoBean.
 */
package com.fn.b2b.main.common.bean;

import java.io.Serializable;

public class RandingList implements Serializable {

    public String cate_id;
    public String cate_name;
    public String mid_cate_id;
    public int num;
}
