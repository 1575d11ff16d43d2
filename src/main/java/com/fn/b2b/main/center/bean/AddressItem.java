package com.fn.b2b.main.center.bean;

import java.io.Serializable;

/**
 * One delivery address row. It is Serializable, so it can be passed whole between screens;
 * isSlideOut is local UI state that starts false on every new instance.
 */
public class AddressItem implements Serializable {
    /**
     * 地址id
     */
    public int id;
    /**
     * 地址
     */
    public String stationAddr;
    /**
     * 联系人
     */
    public String contacts;
    /**
     * 联系人电话
     */
    public String stationTel;
    /**
     * 默认地址图标类型: 0不展示, 1默认地址, 2配送地址
     */
    public int defaultIconType;
    /**
     * 配送任务类型图标: 0不展示, 1送货上门, 2上门提货
     */
    public int taskIconType;
    /**
     * 是不是在"删除"
     */
    public boolean isSlideOut = false;
}
