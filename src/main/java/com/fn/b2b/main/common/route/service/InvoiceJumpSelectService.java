/*
 * Route handler registered for three invoice hosts. init skips any URI that is null or accepted by
 * either of the two application-level checks. For the rest, it reads the traderNo and type query
 * values. If noCheck is set, it opens one of three invoice screens chosen by host. Otherwise it
 * falls back to checkInvoiceJump. Every path through init returns true.
 */
package com.fn.b2b.main.common.route.service;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.ag;

import com.fn.b2b.main.center.a.m;
import com.fn.b2b.main.center.a.o;
import com.fn.b2b.main.center.a.q;
import com.fn.router.a.a.a_2;
import com.fn.router.api.b.d;
import com.fn.router.api.core.e;

@a_2(a = {"invoiceDocumentPage", "selectInvoiceOrder", "applyinvoice"})
public class InvoiceJumpSelectService implements d {

    @Override
    public boolean init(e postcard) {
        // All three early exits return true, the same as the normal path, so the return value
        // never shows whether a jump happened.
        Uri invoiceUri = postcard.n();
        if (invoiceUri == null) {
            return true;
        } else if (com.fn.b2b.application.a_2.a().e(invoiceUri.toString())) {
            return true;
        } else if (com.fn.b2b.application.a_2.a().f(invoiceUri.toString())) {
            return true;
        }
        handleInvoiceJump(invoiceUri);
        return true;
    }

    /**
     * 按发票相关页面的url进行跳转
     *
     * @param url 跳转地址
     */
    private void handleInvoiceJump(@ag Uri url) {
        // Both query values may be null. They are passed on as they are, since extras and the
        // later calls accept null.
        String traderNo = url.getQueryParameter("traderNo");
        String type = url.getQueryParameter("type");
        // Android returns false for a missing value, "false" or "0", case-insensitive. Any other
        // value, such as "1" or "yes", counts as true.
        boolean mardCheck = url.getBooleanQueryParameter("noCheck", false);
        //noCheck=true 时直接跳转到对应页面
        if (mardCheck) {
            String host = url.getHost();
            // A switch on a null String throws NullPointerException, so a null host is mapped to
            // "" and ends up at action -1.
            if (host == null) {
                host = "";
            }
            int action;
            switch (host) {
                case "invoiceDocumentPage":
                    action = 0;
                    break;
                case "selectInvoiceOrder":
                    action = 1;
                    break;
                case "applyinvoice":
                    action = 2;
                    break;
                default:
                    // An unknown host gives -1, which no case below handles, so nothing is
                    // launched.
                    action = -1;
            }
            switch (action) {
                case 0:
                    String mType = type;
                    // Types "2" and "3" become "2", "4" becomes "3", and anything else, including
                    // null, passes through. For example, type=4 opens with "3", and type=1 stays
                    // "1".
                    if ("2".equals(type) || "3".equals(type)) {
                        mType = "2";
                    } else if ("4".equals(type)) {
                        mType = "3";
                    }
                    //申请发票单页
                    q.b(lib.core.g.a_2.b(), mType, "");
                    break;
                case 1:
                    //申请发票多页
                    Intent selectInvoiceOrder = new Intent(lib.core.g.a_2.b(), o.class);
                    // NEW_TASK lets startActivity work from a context that is not an Activity.
                    selectInvoiceOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lib.core.g.a_2.b().startActivity(selectInvoiceOrder);
                    break;
                case 2:
                    //申请/开通发票
                    Intent applyInvoice = new Intent(lib.core.g.a_2.b(), m.class);
                    applyInvoice.putExtra("traderNo", traderNo);
                    // fromType is fixed at 1 on this path, whatever the incoming type is.
                    applyInvoice.putExtra("fromType", 1);
                    applyInvoice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lib.core.g.a_2.b().startActivity(applyInvoice);
                    break;
            }
        } else {
            checkInvoiceJump(url, type, traderNo);
        }
    }


    // Only invoiceDocumentPage with type "4" goes to q.b, with "3". Every other host and type
    // pair, including selectInvoiceOrder and applyinvoice, goes to the center-level a_2 call with
    // traderNo and true.
    private void checkInvoiceJump(@ag Uri invoiceUri, String type, String traderNo) {
        //发票协议页面跳入申请发票列表页是匹配修改
        if ("invoiceDocumentPage".equals(invoiceUri.getHost()) && "4".equals(type)) {
            q.b(lib.core.g.a_2.b(), "3", "");
        } else {
            com.fn.b2b.main.center.d.a_2.a().a(lib.core.g.a_2.b(), traderNo, true, null);
        }
    }
}
