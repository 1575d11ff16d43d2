/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * Only the members the app uses are given; the messages are plain holders (WeChat is never
 * reached here, see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelmsg;

/** An image, as data or as a local file path. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
