/*
 * Ship-time choice: the selected time, empty by default, and the date options with their weekday
 * texts.
 */
package com.fn.b2b.main.purchase.bean;

import java.util.List;

public class SubmitTimeBean {

    public String selectTime = "";
    public List<SubmitDateInfo> selDateList;


    public static class SubmitDateInfo {
        public String selDate;
        public String dateWeek;
    }
}
