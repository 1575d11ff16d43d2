/*
 * Response bean, extending FNResponse typed to itself, that MemberCenterActivity reads after
 * loading. hasReported equal to 1 shows the list and passes the whole bean to the adapter. Any
 * other value shows the empty layout with LoadingelfGradeTtitle as its text. The nested section
 * objects are plain Serializable holders.
 */
package com.fn.b2b.main.member.bean;

import com.fn.b2b.base.config.bean.FNResponse;

/**
 * 会员中心Bean
 */
public class MemberCenterBean extends FNResponse<MemberCenterBean> {

    public String userPic;
    public String stationName;
    /**
     * 1：代表以报过
     * 0：代表没有报过
     */
    public int hasReported;
    public int elfGrade;
    public String elfGradeTitle;
    public String elfGradeExpireDate;
    //下单报图按钮
    public String elfVipGradeLink;
    public String rebateLastMonth;
    public String rebateLastMonthTitle;
    //会员等级升级及条件
    public UpgradeModule upgradeModule;
    //可追加积分
    public BoughtDoubleScoreLeft boughtDoubleScoreLeft;
    //会员积分
    public FnblScore fnblScore;
    //会员优惠
    public FnblCoupons fnblCoupons;
    //积分权益
    public ScoreBenefit scoreBenefit;
    //升级精灵P提示
    public UpgradeFnblVip upgradeFnblVip;
    //没绑定情况下的文字
    public String LoadingelfGradeTtitle;

}
