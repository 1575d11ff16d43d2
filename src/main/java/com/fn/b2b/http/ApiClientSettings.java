/*
 * Holds the API version sent in every request header and the four environment names. It builds the
 * environment-lookup URL by appending getEnv to the base URL for the api level that
 * MobileClientSettings reports.
 */
package com.fn.b2b.http;

/**
 * API Client Default Settings 自动跳转环境
 */
public class ApiClientSettings {
    /**
     * app-api version
     */
    public final static String API_VERSION = "1.1.1";

    /**
     * api environments
     */
    public final static String API_DEV = "Dev";
    public final static String API_BETA = "Beta";
    public final static String API_PREVIEW = "Preview";
    public final static String API_ONLINE = "Online";

    /**
     * 获取环境URL
     */
    public static String getEnvUrl() {
        return getBaseUrl() + "getEnv";
    }

    /**
     * Http Base Url
     */
    private static String getBaseUrl() {
        String httpBaseUrl;

        // Any level that matches none of the four names falls to the default branch and gets the
        // online base URL.
        String apiLevel = MobileClientSettings.get().getApiLevel();
        switch (apiLevel) {
            case API_DEV: // 开发环境
                httpBaseUrl = "http://api-dev.example/";
                break;
            case API_BETA: // beta环境
                httpBaseUrl = "https://api-beta.example/";
                break;
            case API_PREVIEW: // 预览环境
                httpBaseUrl = "https://api-pre.example/";
                break;
            case API_ONLINE: // 线上环境
                httpBaseUrl = "https://api.example/";
                break;
            default:
                httpBaseUrl = "https://api.example/"; // 线上环境
                break;
        }

        return httpBaseUrl;
    }
}
