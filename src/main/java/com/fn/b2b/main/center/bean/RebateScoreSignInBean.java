/*
 * A sign-in response with the points gained as a string and the resulting day entry.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

public class RebateScoreSignInBean  extends FNResponse<RebateScoreSignInBean> {

    /**
     * 签到获得的积分
     */
    public String score_number;

    public RebateScoreDailyItem day;

}
