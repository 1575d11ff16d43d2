package com.fn.b2b.model.user;

/**
 * 省份列表中的一个省份
 */
public class ProvinceSingleModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
