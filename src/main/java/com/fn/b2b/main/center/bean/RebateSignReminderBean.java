/*
 * A response whose remindStatus string is "1" when the sign-in reminder is on.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

public class RebateSignReminderBean extends FNResponse<RebateSignReminderBean> {

    /**
     * 1开启签到提醒
     */
    public String remindStatus;

}
