/*
 * Response model whose amount, company name, tax number and text default to empty strings;
 * trade_no_list has no default and stays null until set.
 */
package com.fn.b2b.main.invoice.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.List;

public class InvoiceExhibitionBean extends FNResponse<InvoiceExhibitionBean> {

    public String invoice_amount = "";
    public String company_name = "";
    public String tax_no = "";
    public String text = "";
    public List<String> trade_no_list;
}
