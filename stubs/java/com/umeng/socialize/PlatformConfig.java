package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves. The
 * platform keys the app registers are not used: no share platform is installed here.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
