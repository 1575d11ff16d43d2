/*
 * Holds a points summary: the point total, a row count, user info, point detail entries, a
 * multi-point tip, and a sign-in button with its subtitle. The private fields are reached through
 * getters and setters, while the sign-in fields are public, so both styles of access appear.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.UserInfoModel;

import java.util.List;

public class IntegralBean  {

    private int score_amount;

    private int total_rows;

    private UserInfoModel user_info;

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    private List<IntegralDetailBean> details;

    private String multi_score_tips;

    public int getScore_amount() {
        return score_amount;
    }

    public void setScore_amount(int score_amount) {
        this.score_amount = score_amount;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public List<IntegralDetailBean> getDetails() {
        return details;
    }

    public void setDetails(List<IntegralDetailBean> details) {
        this.details = details;
    }

    public String getMulti_score_tips() {
        return multi_score_tips;
    }

    public void setMulti_score_tips(String multi_score_tips) {
        this.multi_score_tips = multi_score_tips;
    }

    /**
     * name : 签到
     * active : 1
     */

    public AttendedBtnBean attendedBtn;
    public String attended_subtitle;

    /**
     * Carries only a label and an active flag, unlike AttendedBtn, which also has a target URL and
     * today's sign-in state.
     */
    public static class AttendedBtnBean {
        public String name;
        public int active;
    }
}
