/*
 * Holds one timeline entry: a date, a text, a status code and a current marker.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

public class OrderStatusBean implements Serializable {
    public String date;
    public String text;
    public int status;

    public int current;
}
