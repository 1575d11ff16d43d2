/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * Only the members the app uses are given; the messages are plain holders (WeChat is never
 * reached here, see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelmsg;

/** A music link. */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
}
