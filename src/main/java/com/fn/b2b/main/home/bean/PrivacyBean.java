/*
 * Privacy text paired with a ver string.
 */
package com.fn.b2b.main.home.bean;

public class PrivacyBean {
    public String content;

    public String ver;

}
