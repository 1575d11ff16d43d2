/*
 * Single-field holder for total_rows as an int.
 */
package com.fn.b2b.main.common.bean;

public class CartCount {

    /**
     * total_rows : 6
     */

    public int total_rows;
}
