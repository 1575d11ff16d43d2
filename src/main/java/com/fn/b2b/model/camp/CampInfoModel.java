/*
 * Describes one camp: name, description, instruction and end time. The end time comes both as
 * display text and as a numeric value.
 */
package com.fn.b2b.model.camp;

public class CampInfoModel {

    private String camp_name;
    private String camp_desc;
    private String camp_instruction;
    /**
     * Ready-made end-time text, stored apart from end_time. Nothing here keeps the two consistent.
     */
    private String end_time_desc;
    /**
     * A primitive long, so it reads 0 until set. It is read together with end_time_type below.
     */
    private long end_time;
    private String end_time_type; //结束的时间单位

    public String getCamp_name() {
        return camp_name;
    }

    public void setCamp_name(String camp_name) {
        this.camp_name = camp_name;
    }

    public String getCamp_desc() {
        return camp_desc;
    }

    public void setCamp_desc(String camp_desc) {
        this.camp_desc = camp_desc;
    }

    public String getCamp_instruction() {
        return camp_instruction;
    }

    public void setCamp_instruction(String camp_instruction) {
        this.camp_instruction = camp_instruction;
    }

    public String getEnd_time_desc() {
        return end_time_desc;
    }

    public void setEnd_time_desc(String end_time_desc) {
        this.end_time_desc = end_time_desc;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time_type() {
        return end_time_type;
    }

    public void setEnd_time_type(String end_time_type) {
        this.end_time_type = end_time_type;
    }
}
