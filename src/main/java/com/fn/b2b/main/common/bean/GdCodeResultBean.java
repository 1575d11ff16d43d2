/*
 * Single-field holder for an adcode string.
 */
package com.fn.b2b.main.common.bean;

public class GdCodeResultBean {

    public String adcode;
}
