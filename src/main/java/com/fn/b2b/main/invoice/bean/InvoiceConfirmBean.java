/*
 * Response model for an invoice confirmation, holding the amount, tax number, company name and
 * text as strings plus a list of trade numbers.
 */
package com.fn.b2b.main.invoice.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceConfirmBean extends FNResponse<InvoiceConfirmBean> implements Serializable {

    /**
     * invoice_amount : 0.00
     * tax_no :
     * company_name :
     * text :
     * trade_no_list : []
     */
    public String invoice_amount;
    public String tax_no;
    public String company_name;
    public String text;
    public ArrayList<String> trade_no_list;

}
