/*
 * Holder for a single tips string, empty by default.
 */
package com.fn.b2b.main.home.bean;

public class HomeTips {

    public String tips = "";
}
