/*
 * Public-field holder for an app release record: name, two version strings, changelog, download
 * and install links, and a nested AppSize whose fsize is an int.
 */
package com.fn.b2b.main.common.bean;

public class FirImInfo {

    public String name;
    public String versionShort;
    public String version;
    public String changelog;
    //APP下载 页面 连接
    public String update_url;
    //APP 直接安装链接
    public String install_url;
    public AppSize binary;

    public static class AppSize {
        public int fsize;
    }
}
