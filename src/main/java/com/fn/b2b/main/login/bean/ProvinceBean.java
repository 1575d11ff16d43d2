/*
 * Pairs a key string with a list of ProvinceSingleBean entries through plain getters and setters.
 */
package com.fn.b2b.main.login.bean;

import com.fn.b2b.main.center.bean.ProvinceSingleBean;

import java.util.List;

public class ProvinceBean {
    private String key;
    /**
     * setProvinceList keeps the caller's list reference, and getProvinceList returns that same
     * reference.
     */
    private List<ProvinceSingleBean> provinceList;

    public ProvinceBean() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ProvinceSingleBean> getProvinceList() {
        return this.provinceList;
    }

    public void setProvinceList(List<ProvinceSingleBean> provinceList) {
        this.provinceList = provinceList;
    }
}
