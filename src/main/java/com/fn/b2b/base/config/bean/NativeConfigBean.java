/*
 * Pairs an FNNetConfig with a version string; both start as null.
 */
package com.fn.b2b.base.config.bean;

public class NativeConfigBean {
    public FNNetConfig config;
    public String version;
}
