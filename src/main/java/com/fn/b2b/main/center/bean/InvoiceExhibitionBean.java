/*
 * Invoice display response. Its strings start as "" rather than null when left unset, while
 * trade_no_list has no default.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.main.common.bean.FNResponse;

import java.util.List;

public class InvoiceExhibitionBean extends FNResponse<InvoiceExhibitionBean> {
    public String invoice_amount = "";
    public String company_name = "";
    public String tax_no = "";
    public List<String> trade_no_list;
    public String text = "";
}
