/*
 * Response bean extending FNResponse typed to itself, carrying availability fields plus a status
 * code and message.
 */
package com.fn.b2b.main.member.bean;

import com.fn.b2b.base.config.bean.FNResponse;

public class GetCouponBean extends FNResponse<GetCouponBean> {

    public int availableStatus;
    public String availableTitle;
    public int statusCode;
    public String statusMsg;
}
