/*
 * Response carrying a single request number, empty by default rather than null.
 */
package com.fn.b2b.main.invoice.bean;

import com.fn.b2b.base.config.bean.FNResponse;

public class InvoiceExhibitionSubmitBean extends FNResponse<InvoiceExhibitionSubmitBean> {

    public String request_no = "";
}
