/*
 * Route handler for invoice links. init stops early when there is no URI, or when UserSession's
 * login redirect or merchant-info check reports that it handled the URI; otherwise it opens an
 * invoice screen. With noCheck=true the URI host picks the screen directly: document text, the
 * apply page or order selection. Without it, checkInvoiceJump either shows document type "3" or
 * passes the trader number to InvoiceManager.openInvoice. init returns true on every path.
 */
package com.fn.b2b.main.invoice.service;

import android.content.Intent;
import android.net.Uri;

import com.fn.b2b.main.invoice.activity.InvoiceExhibitionActivity;
import com.fn.b2b.main.invoice.activity.InvoiceOrderActivity;
import com.fn.b2b.main.invoice.activity.InvoiceTextActivity;
import com.fn.router.api.core.RouteRequest;

import invoice2.InvoiceManager;
import app.request.UserSession;

import lib.core.utils.AppUtil;

import route.RouteService;

public class InvoiceJumpSelectService implements RouteService {

    @Override
    public boolean init(RouteRequest request) {
        Uri uri = request.getUri();
        if (uri == null) {
            // A request without a URI is still reported as handled, and nothing opens.
            return true;
        }

        if (UserSession.getInstance().redirectToLoginIfNeeded(uri.toString())) {
            return true;
        }

        if (UserSession.getInstance().openMerchantInfo(uri.toString())) {
            return true;
        }

        handleInvoiceJump(uri);

        return true;
    }

    private void handleInvoiceJump(Uri uri) {
        // noCheck defaults to false when absent, so links without it go through checkInvoiceJump.
        boolean noCheck = uri.getBooleanQueryParameter("noCheck", false);

        String roughTraderNo = uri.getQueryParameter("traderNo");
        String roughInvoiceType = uri.getQueryParameter("type");

        if (noCheck) {
            String uriHost = uri.getHost();
            // A missing host becomes an empty string because a switch on a null String throws; an
            // unmatched host opens nothing.
            if (uriHost == null)
                uriHost = "";
            switch (uriHost) {
                case "invoiceDocumentPage": {
                    String type = roughInvoiceType;
                    // Maps the link type to a screen type: "2" and "3" become "2", "4" becomes
                    // "3", and anything else, including null, passes through unchanged.
                    if ("2".equals(roughInvoiceType)
                            || "3".equals(roughInvoiceType)) {
                        type = "2";
                    } else if ("4".equals(roughInvoiceType)) {
                        type = "3";
                    }
                    InvoiceTextActivity.startInNewTask(AppUtil.getAppContext(), type, "");
                    break;
                }
                case "applyinvoice": {
                    Intent intent = new Intent(AppUtil.getAppContext(), InvoiceExhibitionActivity.class);
                    intent.putExtra("traderNo", roughTraderNo);
                    intent.putExtra("fromType", 1);
                    // FLAG_ACTIVITY_NEW_TASK is required because the app context, not an activity,
                    // starts this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getAppContext().startActivity(intent);
                    break;
                }
                case "selectInvoiceOrder": {
                    Intent intent = new Intent(AppUtil.getAppContext(), InvoiceOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getAppContext().startActivity(intent);
                    break;
                }
            }
        } else {
            checkInvoiceJump(uri, roughInvoiceType, roughTraderNo);
        }
    }

    private void checkInvoiceJump(Uri uri, String roughInvoiceType, String roughTraderNo) {
        if ("invoiceDocumentPage".equals(uri.getHost()) && "4".equals(roughInvoiceType)) {
            InvoiceTextActivity.startInNewTask(AppUtil.getAppContext(), "3", "");
        } else {
            InvoiceManager.getInstance().openInvoice(AppUtil.getAppContext(), roughTraderNo, true, null);
        }
    }
}
