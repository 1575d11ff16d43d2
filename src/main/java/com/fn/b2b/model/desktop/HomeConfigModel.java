/*
 * Wraps one list of home config module entries behind a getter and setter, with no other state.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeConfigModel {
    private List<HomeConfigModuleModel> list;

    public List<HomeConfigModuleModel> getList() {
        return list;
    }

    public void setList(List<HomeConfigModuleModel> list) {
        this.list = list;
    }
}
