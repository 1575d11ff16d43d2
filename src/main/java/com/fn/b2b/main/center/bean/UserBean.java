/*
 * Holds the profile page data: user and business text fields, menu icons, benefit tiles, the
 * sign-in button, and the VIP, order, ad and report modules.
 */
package com.fn.b2b.main.center.bean;

import java.util.List;

import app.common.AppUtils;

public class UserBean {

    public String nickname;
    public String user_pic;
    public String bussiness_pic;
    public String bussiness_phone;
    public String bussiness_no;
    public String rt_name;
    public String bussinss_time;
    public String businessDevelopEmpname;
    public String station_name;
    public String rt_no;
    public int becomment_order;
    public String rt_phone;

    /**
     * 直接拼数据
     */
    @Deprecated
    public UserCreditBean credit_data;

    public List<UserMenuBean> icons;

    public List<Benefit> benefits;

    public AttendedBtn attendedBtn;

    public ElfVipModuleBean elfVipModule;

    public OrderModuleBean orderModule;

    public @Deprecated
    String score_desc;


    public SingleAdBean singleAdModule;

    public List<RebateReportDoubleScoreBean> rebateReportDoubleScore;

    /**
     * 用户是否可以展示双倍积分弹窗
     *
     * @return true 可以; false 不弹
     */
    public boolean showDoubleScore() {
        // Allows the double-points prompt only when AppUtils.hasRetailerNo is true and today's
        // sign-in state is 0. Both a missing button and AttendedBtn's default of -1 (no data) give
        // false.
        return AppUtils.hasRetailerNo() && attendedBtn != null && attendedBtn.attendedToday == 0;
    }
}
