/*
 * Serializable invoice confirmation response with amount, tax number, company name, a text and the
 * covered trade numbers.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.main.common.bean.FNResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceConfirmBean extends FNResponse<InvoiceConfirmBean> implements Serializable {
    public String text;
    public String invoice_amount;
    public String tax_no;
    public String company_name;
    public ArrayList<String> trade_no_list;
}
