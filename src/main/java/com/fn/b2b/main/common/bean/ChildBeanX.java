/*
 * Middle level of the tree SupCategory to ChildBeanX to ChildBean: an id, a name and a list of
 * ChildBean children.
 */
package com.fn.b2b.main.common.bean;

import java.util.List;

/**
 * 经营类型第二级
 */
public class ChildBeanX {
    private String cid;
    private String pname;
    /**
     * May be null when no children were set; the getter returns it as stored.
     */
    private List<ChildBean> child;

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

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }
}
