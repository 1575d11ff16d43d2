/*
 * Pairs a list of DeviceInfo entries with a total that is held as a String.
 */
package com.fn.b2b.main.setting.bean;

import java.util.ArrayList;

public class DeviceManagerBean {
    public String total;
    public ArrayList<DeviceInfo> list;
}
