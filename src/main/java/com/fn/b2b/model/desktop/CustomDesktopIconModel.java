/*
 * Wraps one list of custom icon entries behind a getter and setter, with no other state or checks.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class CustomDesktopIconModel {
    private List<CustomIconModel> list;

    public List<CustomIconModel> getList() {
        return list;
    }

    public void setList(List<CustomIconModel> list) {
        this.list = list;
    }
}
