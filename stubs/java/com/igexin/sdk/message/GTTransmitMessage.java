package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's pass-through message (com.igexin), which no package registry
 * serves. The SDK fills in the payload that the server sent and hands the message to the app's
 * GTIntentService.
 */
public class GTTransmitMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
