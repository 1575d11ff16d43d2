package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which no package registry serves. The
 * SDK fills in the notification's own content and hands it to the app's MzPushMessageReceiver.
 */
public class MzPushMessage {

    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public void setSelfDefineContentString(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }
}
