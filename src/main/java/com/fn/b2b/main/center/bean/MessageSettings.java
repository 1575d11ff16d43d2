/*
 * Holds notification switches as entries of type, title and string status; the list starts empty.
 */
package com.fn.b2b.main.center.bean;

import java.util.ArrayList;

public class MessageSettings {

    public static class SettingItem {
        public String type;
        public String title;
        public String status;
    }

    public ArrayList<SettingItem> settings;

    public MessageSettings() {
        settings = new ArrayList<>();
    }
}
