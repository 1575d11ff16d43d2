/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * Only the members the app uses are given; the messages are plain holders (WeChat is never
 * reached here, see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelmsg;

/** The message: a media object with its title, description and thumbnail. */
public class WXMediaMessage {

    /** What a message carries: text, image, web page ... */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
