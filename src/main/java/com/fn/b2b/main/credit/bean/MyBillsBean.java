/*
 * Id and title of one bill entry, both plain strings stored and returned unchanged, null until
 * their setters run.
 */
package com.fn.b2b.main.credit.bean;

/**
 * 账单明细页签：账单id和标题
 */
public class MyBillsBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
