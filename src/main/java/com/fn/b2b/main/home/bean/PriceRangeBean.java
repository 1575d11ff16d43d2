/*
 * Price range option holding an integer type and its display title.
 */
package com.fn.b2b.main.home.bean;

public class PriceRangeBean {

    public int type;
    public String title;

}
