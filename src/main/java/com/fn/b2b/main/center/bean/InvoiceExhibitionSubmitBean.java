/*
 * Invoice submit response whose only field, request_no, starts as an empty string.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.main.common.bean.FNResponse;

public class InvoiceExhibitionSubmitBean extends FNResponse<InvoiceExhibitionSubmitBean> {
    public String request_no = "";
}
