/*
 * Carries a single integer unread_message_count value.
 */
package com.fn.b2b.model.user;

public class UnreadMessageCountBean {

    public int unread_message_count;
}
