/*
 * Getter/setter holder for an activity's display info: name, description, usage-limit text, and
 * when and how its end is described.
 */
package com.fn.b2b.main.classify.bean;

public class CampInfoBean {

    private String camp_name;//活动名称
    private String camp_desc; //活动描述文案
    private String camp_instruction; //限制使用文案
    /**
     * Stored as a raw long with no conversion; per the field note it is in milliseconds.
     */
    private long end_time; //结束时间（毫秒）
    /**
     * Ready-made end text kept as given; no formatting of end_time happens in this class.
     */
    private String end_time_desc; //结束时间文案
    /**
     * Plain string with no validation here, so any value, known or not, passes through
     * setEnd_time_type unchanged.
     */
    private String end_time_type; //结束时间类型，beginDate-到某天结束，withinWeek-一周内，inMonth-月底,inYear-年底

    public String getCamp_desc() {
        return camp_desc;
    }

    public String getCamp_instruction() {
        return camp_instruction;
    }

    public String getCamp_name() {
        return camp_name;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getEnd_time_desc() {
        return end_time_desc;
    }

    public String getEnd_time_type() {
        return end_time_type;
    }

    public void setCamp_desc(String camp_desc) {
        this.camp_desc = camp_desc;
    }

    public void setCamp_instruction(String camp_instruction) {
        this.camp_instruction = camp_instruction;
    }

    public void setCamp_name(String camp_name) {
        this.camp_name = camp_name;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setEnd_time_desc(String end_time_desc) {
        this.end_time_desc = end_time_desc;
    }

    public void setEnd_time_type(String end_time_type) {
        this.end_time_type = end_time_type;
    }
}
