package com.fn.b2b.main.order.bean;

public class LogisticsTrackBean {
    /**
     * Equals the 已签收 value of statusCode below.
     */
    public static final int SIGN_FOR_PACKAGE = 3;
    public String date;//日期（yy-mm-dd）
    public String time;//时间（hh:mm:ss）
    public String context;//描述
    public int statusCode;//物流状态：0- 无轨迹；2- 在途中；3- 已签收；4- 问题件
    public String status;
}
