/*
 * Registers five invoice-group routes. Two are activities that list only LoginInterceptor, and
 * three are service paths with the leading code 3 and no interceptor array.
 */
package com.fn.router.generated;

import com.fn.b2b.main.invoice.activity.InvoiceDetailActivity;
import com.fn.b2b.main.invoice.activity.InvoiceInfoActivity;
import com.fn.b2b.main.invoice.service.InvoiceJumpSelectService;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$invoice implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("invoiceInfo", RouteMeta.build(1, InvoiceInfoActivity.class, "invoiceInfo", "invoice", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    routeMetas.put("invoiceDetail", RouteMeta.build(1, InvoiceDetailActivity.class, "invoiceDetail", "invoice", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    // invoiceDocumentPage, selectInvoiceOrder and applyinvoice all map to
    // InvoiceJumpSelectService. Each RouteMeta keeps its own path, which is the only field that
    // differs among the three.
    routeMetas.put("invoiceDocumentPage", RouteMeta.build(3, InvoiceJumpSelectService.class, "invoiceDocumentPage", "invoice"));
    routeMetas.put("selectInvoiceOrder", RouteMeta.build(3, InvoiceJumpSelectService.class, "selectInvoiceOrder", "invoice"));
    routeMetas.put("applyinvoice", RouteMeta.build(3, InvoiceJumpSelectService.class, "applyinvoice", "invoice"));
  }
}
