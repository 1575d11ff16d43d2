package com.hihonor.push.sdk;

/**
 * Stand-in for the Honor push SDK (com.hihonor.push), which no package registry serves.
 */
public class HonorPushDataMsg {

    private String data;

    public String getData() {
        return data;
    }
}
