/*
 * Response holding a list of InvoiceOrder entries.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.main.common.bean.FNResponse;

import java.util.ArrayList;

public class InvoiceOrderBean extends FNResponse<InvoiceOrderBean> {
    public ArrayList<InvoiceOrder> order_list;
}
