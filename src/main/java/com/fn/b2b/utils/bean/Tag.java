/*
 * A serializable display tag: type, form, name, link, and colour strings for border, text,
 * background and gradient.
 */
package com.fn.b2b.utils.bean;

import java.io.Serializable;

public class Tag implements Serializable {

    public int type;
    public int form;
    public String bordercolor;
    public String name;
    public String color;
    public String bgcolor;
    public String bgGraduallyColor;
    public String ilink;
}
