package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's pass-through message (com.igexin), which no package registry
 * serves.
 */
public class GTTransmitMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
