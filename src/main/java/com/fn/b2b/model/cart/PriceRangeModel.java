/*
 * One menu entry: a display title and its integer type code.
 */
package com.fn.b2b.model.cart;

public class PriceRangeModel {
    public String title;
    public int type;
}
