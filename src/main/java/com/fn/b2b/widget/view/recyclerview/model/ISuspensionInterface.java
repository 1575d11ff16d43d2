package com.fn.b2b.widget.view.recyclerview.model;

/**
 * 条目需要继承的实体类
 */
public interface ISuspensionInterface {

    /**
     * 是否显示标题
     */
    boolean isShowSuspension();

    /**
     * 标题索引
     */
    String getSuspensionTag();
}
