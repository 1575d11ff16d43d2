/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * Only the members the app uses are given; the messages are plain holders (WeChat is never
 * reached here, see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelmsg;

/** A mini program page, with the web page shown where mini programs can't open. */
public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    /** 0 release, 1 test, 2 preview */
    public int miniprogramType;
}
