/*
 * One action button on an order: ident holds one of the six int constants to choose the action,
 * and title is its label.
 */
package com.fn.b2b.base.config.bean.order;

import java.io.Serializable;

public class OrderButtonBean implements Serializable {
    public static final int PAYMENT = 1;
    public static final int CANCEL = 2;
    public static final int REPURCHASE = 3;
    public static final int APPRAISE = 4;
    public static final int LOGISTICS = 5;
    public static final int CONFIRM_RECEIPT = 6;

    public int ident;
    public String title;
}
