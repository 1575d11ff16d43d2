/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * Only the members the app uses are given.
 */
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
    /** Identifies the request, so the answer can be matched to it. */
    public String transaction;
}
