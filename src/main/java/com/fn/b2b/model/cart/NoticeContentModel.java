/*
 * Notice text with a link and a redirect flag kept as a string.
 */
package com.fn.b2b.model.cart;

public class NoticeContentModel {
    public String content;
    public String href;
    public String is_redirect;
}
