/*
 * Mutable bean holding a key string alongside a list of ProvinceSingleModel entries, exposed
 * through plain getters and setters with no validation.
 */
package com.fn.b2b.model.user;

import java.util.List;

/**
 * 省份列表
 */
public class ProvinceModel {

    private String key;
    /**
     * Held by reference; setProvinceList does not copy the list it is given.
     */
    private List<ProvinceSingleModel> provinceList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ProvinceSingleModel> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceSingleModel> provinceList) {
        this.provinceList = provinceList;
    }
}
