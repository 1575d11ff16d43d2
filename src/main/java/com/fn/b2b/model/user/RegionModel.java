package com.fn.b2b.model.user;

/**
 * 省市区中的一个地区；区一级带有服务它的门店 rt
 */
public class RegionModel {
    private String id;
    private String name;
    private String word;
    private RtModel rt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWord() {
        return word;
    }

    public RtModel getRt() {
        return rt;
    }
}
