/*
 * Holds a serializable camp entry made of a description, jump description, Tag and camp_seq
 * string.
 */
package com.fn.b2b.model.camp;

import com.fn.b2b.model.item.Tag;

import java.io.Serializable;

public class CampDataModel implements Serializable{

    private String camp_desc;
    private String camp_jump_desc;
    /**
     * Java serialization writes this field too, so tag holds a Serializable type when it is
     * non-null.
     */
    private Tag tag;
    /**
     * Kept as a String, so any ordering by it needs explicit parsing.
     */
    private String camp_seq;

    public String getCamp_desc() {
        return camp_desc;
    }

    public void setCamp_desc(String camp_desc) {
        this.camp_desc = camp_desc;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getCamp_seq() {
        return camp_seq;
    }

    public void setCamp_seq(String camp_seq) {
        this.camp_seq = camp_seq;
    }

    public String getCamp_jump_desc() {
        return camp_jump_desc;
    }

    public void setCamp_jump_desc(String camp_jump_desc) {
        this.camp_jump_desc = camp_jump_desc;
    }

}
