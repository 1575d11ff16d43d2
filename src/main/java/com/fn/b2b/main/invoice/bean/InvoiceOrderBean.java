/*
 * Response model wrapping a list of InvoiceOrder entries; order_list has no default and is null
 * until filled.
 */
package com.fn.b2b.main.invoice.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.ArrayList;

public class InvoiceOrderBean extends FNResponse<InvoiceOrderBean> {

    public ArrayList<InvoiceOrder> order_list;
}
