/*
 * A tracking event built on BaseTrack in which every string field starts empty, and each setter
 * returns this so calls can be chained in one expression. The Map overloads store the map as a
 * JSON string through fastjson, but only when the map is non-empty; a null or empty map leaves the
 * earlier value in place.
 */
package com.fn.b2b.track.bean;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class Track extends BaseTrack{
    public String track_type;//埋点类型
    public String page_id;
    public String page_col;
    public String col_position = "";
    public String col_pos_content = "";
    public String remarks = "";
    public String entry_method;//入口方式
    public String abtest;//AB测试
    /**
     * Sets all eight fields to empty strings, so none of them is null before any setter runs.
     */
    public Track() {
        track_type = "";
        page_id = "";
        page_col = "";
        col_position = "";
        col_pos_content = "";
        remarks = "";
        entry_method = "";
        abtest = "";
    }

    public Track setTrack_type(String track_type) {
        this.track_type = track_type;
        return this;
    }
    public Track setPage_id(String page_id) {
        this.page_id = page_id;
        return this;
    }
    public Track setPage_col(String page_col) {
        this.page_col = page_col;
        return this;
    }
    public Track setCol_position(String col_position) {
        this.col_position = col_position;
        return this;
    }
    public Track setCol_pos_content(String col_pos_content) {
        this.col_pos_content = col_pos_content;
        return this;
    }
    public Track setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }
    /**
     * For example, a map with key k and value v becomes the JSON text {"k":"v"}; an empty map
     * keeps remarks as it was, which is "" just after construction.
     */
    public Track setRemarks(Map<String,String> remarks) {
        if(remarks != null && remarks.size() > 0) {
            this.remarks = JSON.toJSONString(remarks);
        }
        return this;
    }
    /**
     * The argument is assigned and then immediately replaced by an empty string, so the field is
     * always empty after this call.
     */
    public Track setEntry_method(String entry_method) {
        this.entry_method = entry_method;
        //入口方式不上报
        this.entry_method = "";
        return this;
    }
    public Track setAbtest(String abtest) {
        this.abtest = abtest;
        return this;
    }
    /**
     * Follows the same rule as the Map form of setRemarks: only a non-empty map replaces abtest.
     */
    public Track setAbtest(Map<String,String> abtest) {
        if(abtest != null && abtest.size() > 0) {
            this.abtest = JSON.toJSONString(abtest);
        }
        return this;
    }
}
