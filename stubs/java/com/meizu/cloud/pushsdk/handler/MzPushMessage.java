package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which no package registry serves.
 */
public class MzPushMessage {

    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
