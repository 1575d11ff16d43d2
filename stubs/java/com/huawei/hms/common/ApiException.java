package com.huawei.hms.common;

/**
 * Stand-in for Huawei Mobile Services (com.huawei.hms), which no package registry reachable here
 * serves.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
