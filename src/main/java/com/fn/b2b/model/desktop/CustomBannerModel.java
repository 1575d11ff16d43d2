/*
 * Wraps one list of desktop image entries behind a getter and setter, adding no other state or
 * checks.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class CustomBannerModel {
    private List<DesktopImageModel> list;

    public List<DesktopImageModel> getList() {
        return list;
    }

    public void setList(List<DesktopImageModel> list) {
        this.list = list;
    }
}
