package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.List;

/**
 * Address list response; displayAddIcon and existTaskData are mode flags for the list screen.
 */
public class AddressBean extends FNResponse<AddressBean> {

    /**
     * Each AddressItem carries its own icon types; list order is kept as received.
     */
    public List<AddressItem> addrList;

    /**
     * 显示添加图标; 0只显示列表; 1只显示列表和添加; 2显示列表和删除
     */
    public int displayAddIcon;

    /**
     * 显示送货上门; 0不显示; 1显示
     */
    public int existTaskData;
}
