/*
 * Mutable bean describing a user: business number, nickname, status, pictures, score description,
 * the rt_ number, name and phone, business phone and hours, station name, a list of UserMenuModel
 * icons, an int counter and nested UserCreditModel credit data. Apart from the counter, which
 * defaults to 0, every field starts null until set. Getters return the stored objects directly, so
 * callers share them with this instance.
 */
package com.fn.b2b.model.user;

import java.util.List;

public class UserModel {

    private String bussiness_no;
    private String nickname;
    private String status;
    private String bussiness_pic;
    private String score_desc;
    private String user_pic;
    private String rt_no;
    private String rt_name;
    private String rt_phone;
    private String bussiness_phone;
    private String bussinss_time;
    private String station_name;
    /**
     * Held by reference; setIcons does not copy the list, so later changes to the caller's list
     * show up here.
     */
    private List<UserMenuModel> icons;
    //订单数
    private int becomment_order;
    /**
     * Nested credit figures; null unless setCredit_data was called.
     */
    private UserCreditModel credit_data;

    public int getBecomment_order() {
        return becomment_order;
    }

    public void setBecomment_order(int becomment_order) {
        this.becomment_order = becomment_order;
    }

    public UserCreditModel getCredit_data() {
        return credit_data;
    }

    public void setCredit_data(UserCreditModel credit_data) {
        this.credit_data = credit_data;
    }

    public List<UserMenuModel> getIcons() {
        return icons;
    }

    public void setIcons(List<UserMenuModel> icons) {
        this.icons = icons;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getBussiness_no() {
        return bussiness_no;
    }

    public void setBussiness_no(String bussiness_no) {
        this.bussiness_no = bussiness_no;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBussiness_phone() {
        return bussiness_phone;
    }

    public void setBussiness_phone(String bussiness_phone) {
        this.bussiness_phone = bussiness_phone;
    }

    /**
     * Unlike RtModel.getRt_no, no "0" mapping happens here; the stored string is returned as is.
     */
    public String getRt_no() {
        return rt_no;
    }

    public void setRt_no(String rt_no) {
        this.rt_no = rt_no;
    }

    public String getRt_name() {
        return rt_name;
    }

    public void setRt_name(String rt_name) {
        this.rt_name = rt_name;
    }

    public String getRt_phone() {
        return rt_phone;
    }

    public void setRt_phone(String rt_phone) {
        this.rt_phone = rt_phone;
    }

    public String getBussinss_time() {
        return bussinss_time;
    }

    public void setBussinss_time(String bussinss_time) {
        this.bussinss_time = bussinss_time;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getBussiness_pic() {
        return bussiness_pic;
    }

    public void setBussiness_pic(String bussiness_pic) {
        this.bussiness_pic = bussiness_pic;
    }

    public String getScore_desc() {
        return score_desc;
    }

    public void setScore_desc(String score_desc) {
        this.score_desc = score_desc;
    }
}
