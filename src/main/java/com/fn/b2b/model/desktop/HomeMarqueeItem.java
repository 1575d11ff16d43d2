/*
 * One notice line: text, its target link and a text color string.
 */
package com.fn.b2b.model.desktop;

public class HomeMarqueeItem {
    public String content;
    public String targetUrl;
    public String content_color;
}
