/*
 * Gathers a score summary: an int score_amount, an int total_rows, a list of IntegralDetailModel
 * entries, a multi_score_tips string and a UserInfo. The fields are plain storage with no derived
 * values, so details.size() and total_rows are never compared here.
 */
package com.fn.b2b.model.integral;

import com.fn.b2b.http.model.UserInfo;

import java.util.List;

public class IntegralModel {
    private int score_amount;
    /**
     * An int, so it reads 0 when never set rather than null; a zero here cannot tell an absent
     * value from an empty result.
     */
    private int total_rows;
    private List<IntegralDetailModel> details;
    private String multi_score_tips;
    private UserInfo user_info;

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

    public List<IntegralDetailModel> getDetails() {
        return details;
    }

    public void setDetails(List<IntegralDetailModel> details) {
        this.details = details;
    }

    public String getMulti_score_tips() {
        return multi_score_tips;
    }

    public void setMulti_score_tips(String multi_score_tips) {
        this.multi_score_tips = multi_score_tips;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

}
