package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves. Only
 * the debug flag the app sets; it changes nothing here.
 */
public class Config {

    public static boolean DEBUG = false;
}
