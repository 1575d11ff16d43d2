/*
 * Notice text with a redirect flag string and the target href.
 */
package com.fn.b2b.main.purchase.bean;

public class NoticeContentBean {

    public String content;
    public String is_redirect;
    public String href;
}
