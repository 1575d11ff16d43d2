/*
 * Stores a third-level entry's id, name and description as strings; the accessors copy nothing and
 * check nothing, so every field is null until its setter runs.
 */
package com.fn.b2b.main.common.bean;

/**
 * 经营类型第三级，deatil 为说明文字
 */
public class ChildBean {
    private String cid;
    private String pname;
    private String deatil;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getDeatil() {
        return deatil;
    }

    public void setDeatil(String deatil) {
        this.deatil = deatil;
    }
}
