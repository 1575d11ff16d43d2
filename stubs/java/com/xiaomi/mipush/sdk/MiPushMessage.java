package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which no package registry serves. The SDK
 * fills in what its server sent and hands the message to the app's PushMessageReceiver.
 */
public class MiPushMessage {

    private String content;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
