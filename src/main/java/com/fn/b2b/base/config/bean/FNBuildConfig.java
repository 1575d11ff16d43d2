/*
 * Static, mutable build values that FNApplication fills at start-up; until then the strings are
 * null, the number is 0 and the flag is false.
 */
package com.fn.b2b.base.config.bean;

/**
 * 构建的基础配置
 */
public class FNBuildConfig {
    // app基本信息
    public static String apiConfigOfEnv;
    public static String scheme;
    public static String APPLICATION_ID;
    public static String BUILD_TYPE;
    public static String FLAVOR;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static String apiVersion;
    public static boolean DEBUG;
}
