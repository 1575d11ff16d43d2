/*
 * Serializable holder of a title and a description string.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;

public class FnblScore implements Serializable {

    public String title;
    public String desc;
}
