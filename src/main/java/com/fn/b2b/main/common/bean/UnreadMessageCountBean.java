/*
 * Single-field holder for the unread message count as an int.
 */
package com.fn.b2b.main.common.bean;

public class UnreadMessageCountBean {

    /**
     * unread_message_count : 0
     */

    public int unread_message_count;
}
