/*
 * One device entry: last login time, phone name, device id and a current-device flag.
 */
package com.fn.b2b.main.setting.bean;

public class DeviceInfo {
    public String lastLoginTime;
    public String phoneName;
    public String deviceId;
    public int    isMe; //1:表示当前终端，0:表示非当前
}
