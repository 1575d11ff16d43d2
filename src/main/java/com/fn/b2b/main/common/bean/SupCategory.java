/*
 * Top of the three-level tree: each node has an id, a name and its ChildBeanX children, which in
 * turn hold ChildBean leaves.
 */
package com.fn.b2b.main.common.bean;

import java.util.List;

/**
 * 经营类型第一级
 */
public class SupCategory {
    private String cid;
    private String pname;
    /**
     * Null until set, so code walking the tree needs a check at each level.
     */
    private List<ChildBeanX> child;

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

    public List<ChildBeanX> getChild() {
        return child;
    }

    public void setChild(List<ChildBeanX> child) {
        this.child = child;
    }
}
