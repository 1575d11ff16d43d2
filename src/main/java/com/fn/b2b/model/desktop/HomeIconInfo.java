/*
 * One icon entry holding a name, an image link and a target link.
 */
package com.fn.b2b.model.desktop;

public class HomeIconInfo {
    public String name;
    public String imgUrl;
    public String targetUrl;
}
