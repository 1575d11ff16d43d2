/*
 * A list of MessageInfo entries with a total count.
 */
package com.fn.b2b.main.center.bean;

import java.util.List;

public class MessageListBean {
    public int total;
    public List<MessageInfo> list;
}
