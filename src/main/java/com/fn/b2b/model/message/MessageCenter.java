/*
 * Message center data: a list of MessageType entries, each with a type, titles, time, icon and an
 * integer unread count.
 */
package com.fn.b2b.model.message;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageCenter {

    /**
     * The list starts empty rather than null, so callers can iterate over it before anything is
     * added.
     */
    public ArrayList<MessageType> list = new ArrayList<MessageType>();

    /**
     * 消息中心项目
     */
    public static class MessageType {

        public String type;//消息类型
        public String sub_title;//子标题
        public String time;//时间
        public String icon;//图标
        public String title;//标题
        public int unread_count;//未读消息数

    }
    
}
