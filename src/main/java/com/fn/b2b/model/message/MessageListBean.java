/*
 * Holds a list of MessageInfo entries together with an integer total.
 */
package com.fn.b2b.model.message;

import java.util.List;

public class MessageListBean {

    public List<MessageInfo> list;
    public int total;

}
