/*
 * One year's group: the year string and that year's HistoryListBean entries; the list is returned
 * as stored and may be null.
 */
package com.fn.b2b.main.credit.bean;

import java.util.List;

/**
 * 一年的历史账单
 */
public class HistoryBillsBean {

    private String year;
    private List<HistoryListBean> list;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<HistoryListBean> getList() {
        return list;
    }

    public void setList(List<HistoryListBean> list) {
        this.list = list;
    }
}
