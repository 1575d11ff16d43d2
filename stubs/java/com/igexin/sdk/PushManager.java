package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (com.igexin), which no package registry serves. It keeps the
 * members the app calls; with no push server here it never connects, so no client id arrives.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setImsiEnable(Context context, boolean enable) {
    }

    public void setImeiEnable(Context context, boolean enable) {
    }

    public void setMacEnable(Context context, boolean enable) {
    }

    public void setSerialNumberEnable(Context context, boolean enable) {
    }

    public void setAdvertisingIdEnable(Context context, boolean enable) {
    }

    public void setAdvertisingIdInterval(Context context, long hours) {
    }

    public void setCellInfoEnable(Context context, boolean enable) {
    }

    public void setIpEnable(Context context, boolean enable) {
    }
}
