/*
 * Pairs one MessageDetail content with its model_type string.
 */
package com.fn.b2b.model.message;

public class MessageInfo {
    public MessageDetail content;
    public String model_type;
}
