/*
 * Plain data holder for one category's image URL, numeric id and display name.
 */
package com.fn.b2b.main.classify.bean;

public class GoodsFirstCatBean {

    public String img_url;
    public Integer cate_id;
    public String cate_name;
}
