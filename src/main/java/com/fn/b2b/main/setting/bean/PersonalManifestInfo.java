/*
 * A titled list of items, each with a title and online and beta strings; the list starts empty,
 * with capacity 16.
 */
package com.fn.b2b.main.setting.bean;

import java.util.ArrayList;

public class PersonalManifestInfo {
    public String             title;
    public ArrayList<ManifestItem> msgList = new ArrayList<>(16);

    public static class ManifestItem {
        public String title;    // 头部名称
        public String online;
        public String beta;
    }
}
