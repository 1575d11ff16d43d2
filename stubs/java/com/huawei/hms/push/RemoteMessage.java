package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei Mobile Services push (com.huawei.hms), which no package registry reachable
 * here serves.
 */
public class RemoteMessage {

    private String data;
    private final Map<String, String> dataOfMap = new HashMap<>();

    public String getData() {
        return data;
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }
}
