/*
 * Today's-offers page result, typed as an FNResponse of itself, carrying the activities, their
 * total and a next-page flag.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.List;

/**
 * 今日优惠
 */
public class TodayPrivilegeBean extends FNResponse<TodayPrivilegeBean> {
    public List<TodayPrivilegeItem> activity_list;
    public int total;
    public boolean hasNextPage;
}
