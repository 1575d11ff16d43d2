/*
 * Two string fields: a description and a total amount kept as text.
 */
package com.fn.b2b.model.cart;

public class BottomCartModel {
    public String desc;
    public String total_amount;
}
