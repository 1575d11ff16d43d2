/*
 * Stand-in for the shop's server: invoices, the credit account and the coupons (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Invoices, the credit (赊销) account and "my coupons".
 * <ul>
 * <li>Invoice info is part of the store's info (AccountApi's saved store): the invoice page saves
 * it through /customer/store-info-put with from=1, which AccountApi hands to saveInvoiceInfo.</li>
 * <li>An order can be invoiced once it is received (已验货) and while it is in no invoice; its
 * invoice amount is what was paid less its returns. An invoice covers one or more such orders,
 * carries the title and tax number of the invoice info at the time, and is issued at once (电子发票:
 * code, number, date and a picture); it can then be sent to a mailbox. The order list's
 * "已开票" filter and the order detail show the orders' invoices (invoiced, invoiceInfo).</li>
 * <li>The credit account, its bills and their entries come from data/money.json (by phone): the
 * current bill (本期, type 1), the bill still open (预览, type 2) and the history. A bill's amount is
 * the sum of its entries (returns count negative), what is left to pay is that less what was
 * paid, and the credit available is the limit less what is left to pay on all bills.</li>
 * <li>My coupons are the account's coupons that the order page offers (CheckoutApi.account), by
 * state: 0 未使用, 1 已使用, 2 已过期. A code of data/money.json exchanges once for a coupon, which
 * goes into the same account.</li>
 * </ul>
 */
final class MoneyApi {

    /** no such order of the user */
    static final int CODE_NO_ORDER = 20105001;
    /** the order can't be invoiced (not received yet, or cancelled) */
    static final int CODE_NOT_INVOICEABLE = 20105002;
    /** the order is invoiced already */
    static final int CODE_INVOICED = 20105003;
    /** the invoice info is not complete, or says no invoices */
    static final int CODE_NO_INVOICE_INFO = 20105004;
    /** no such invoice of the user */
    static final int CODE_NO_INVOICE = 20105005;
    /** a mailbox address that is not one */
    static final int CODE_EMAIL = 20105006;
    /** the invoice info fails a check */
    static final int CODE_INVOICE_INFO = 20105007;
    /** the dates of the invoiceable orders' search are the wrong way round */
    static final int CODE_DATES = 20105008;
    /** no orders to invoice: the app shows its empty list (InvoiceOrderActivity) */
    static final int CODE_NO_ORDERS = 1001;
    /** the user has no credit account */
    static final int CODE_NO_CREDIT = 20106001;
    /** no such bill of the user */
    static final int CODE_NO_BILL = 20106002;
    /** no such exchange code */
    static final int CODE_NO_CODE = 20107001;
    /** the code was exchanged already */
    static final int CODE_CODE_USED = 20107002;

    static final String TYPE_SPECIAL = "1";
    static final String TYPE_NORMAL = "0";

    private static final String INVOICE_RULES = "<p>订单确认收货后即可申请开票，可多张订单合开一张发票。</p>"
            + "<p>开票金额为订单实付金额减去退款金额，发票开具后可在发票详情中查看或发送至邮箱。</p>";
    private static final String INVOICE_TIPS = "温馨提示：电子发票与纸质发票具有同等法律效力，可用于报销入账。";
    private static final String LINK_INVOICE_INFO = "fne68://invoiceInfo";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** a coupon taken this recently is new; one that ends this soon is about to expire */
    private static final long TAG_DAYS = 3;

    private MoneyApi() {
    }

    static void register(ShopServer server) {
        server.handleUser("/invoicepage/invoiceRedirectPage", MoneyApi::redirectPage);
        server.handleUser("/invoicepage/invoiceFirstPageText", MoneyApi::pageText);
        server.handleUser("/invoice/getInvoiceOrderList", MoneyApi::invoiceOrders);
        server.handleUser("/invoice/confirmInvoice", MoneyApi::confirmInvoice);
        server.handleUser("/invoice/submitInvoice", MoneyApi::submitInvoice);
        server.handleUser("/invoice/getInvoiceDetail", MoneyApi::invoiceDetail);
        server.handleUser("/invoice/sendInvoiceToMailbox", MoneyApi::sendToMailbox);
        server.handleUser("/credit/getCreditAmountDetail", MoneyApi::creditAmount);
        server.handleUser("/credit/getCreditBillDetail", MoneyApi::billDetail);
        server.handleUser("/credit/getHistoryCreditBills", MoneyApi::historyBills);
        server.handleUser("/couponcs/getAllCouponsList", MoneyApi::coupons);
        server.handleUser("/couponcs/exChangeCoupons", MoneyApi::exchangeCoupon);
    }

    static JSONObject config(ShopData data) {
        return data.state("money_config", () -> JSONObject.parseObject(ShopData.read("money.json")));
    }

    // ---- invoice info

    /** the invoice fields of the store's info, as the app's StoreInfo names them */
    static final String[] INVOICE_FIELDS = {"invoice_is", "invoice_type", "invoice_cycle", "invoice_title",
            "tfn", "tfn_addr", "tfn_tel", "bank", "bank_account"};

    /**
     * body: the store's info as the invoice page sends it (InvoiceActivity, from=1); only its
     * invoice fields are checked and kept in the store's info. invoice_is 1 needs a type (1 专票,
     * 0 普票), a cycle (1-3) and the title; 专票 also the tax number, address, phone, bank and
     * account (phone and account come encrypted, so only their presence is checked).
     */
    static Response saveInvoiceInfo(Request request, JSONObject store) {
        JSONObject body = request.body();
        String invoiceIs = body.getString("invoice_is");
        if (!"0".equals(invoiceIs) && !"1".equals(invoiceIs)) {
            return request.error(CODE_INVOICE_INFO, "请选择是否开票");
        }
        if ("1".equals(invoiceIs)) {
            String type = body.getString("invoice_type");
            if (!TYPE_SPECIAL.equals(type) && !TYPE_NORMAL.equals(type)) {
                return request.error(CODE_INVOICE_INFO, "请选择发票类型");
            }
            if (!"1".equals(body.getString("invoice_cycle")) && !"2".equals(body.getString("invoice_cycle"))
                    && !"3".equals(body.getString("invoice_cycle"))) {
                return request.error(CODE_INVOICE_INFO, "请选择开票周期");
            }
            if (blank(body.getString("invoice_title"))) {
                return request.error(CODE_INVOICE_INFO, "请填写发票抬头");
            }
            if (TYPE_SPECIAL.equals(type)) {
                String[][] required = {{"tfn", "纳税人识别号"}, {"tfn_addr", "注册地址"}, {"tfn_tel", "注册电话"},
                        {"bank", "开户银行"}, {"bank_account", "银行账号"}};
                for (String[] field : required) {
                    if (blank(body.getString(field[0]))) {
                        return request.error(CODE_INVOICE_INFO, "请填写" + field[1]);
                    }
                }
            }
        }
        for (String field : INVOICE_FIELDS) {
            String value = body.getString(field);
            store.put(field, value == null ? "" : value.trim());
        }
        return request.ok(new JSONObject());
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** the user's invoice info asks for invoices and names the title */
    private static boolean invoiceInfoComplete(JSONObject store) {
        return "1".equals(store.getString("invoice_is")) && !blank(store.getString("invoice_title"));
    }

    // ---- invoices

    static final class Invoice {
        String request_no;
        String phone;
        final List<String> trade_nos = new ArrayList<>();
        BigDecimal amount;
        String invoice_type;
        String company_name;
        String tax_no;
        String invoice_code;
        String invoice_number;
        String invoice_date;
        final List<String> emails = new ArrayList<>();
    }

    /** the invoices of all users (request and order numbers are unique over the server) */
    static final class Invoices {
        final Map<String, Invoice> byRequestNo = new LinkedHashMap<>();
        final Map<String, Invoice> byTradeNo = new HashMap<>();
        int sequence;
    }

    static Invoices invoices(ShopData data) {
        return data.state("money_invoices", Invoices::new);
    }

    /**
     * Whether the order is in an invoice (the order list's "已开票").
     */
    static boolean invoiced(ShopData data, OrderStore.Order order) {
        return invoices(data).byTradeNo.containsKey(order.trade_no);
    }

    /**
     * The order detail's invoice_info (InvoiceInfoBean), or null for an order in no invoice:
     * invoice_status "2" is the detail's "开票成功" with the invoice's number and code.
     */
    static Map<String, Object> invoiceInfo(ShopData data, OrderStore.Order order) {
        Invoice invoice = invoices(data).byTradeNo.get(order.trade_no);
        if (invoice == null) {
            return null;
        }
        return ShopData.map("is_show_invoice", 1, "invoice_status", "2", "request_no", invoice.request_no,
                "invoice_number", invoice.invoice_number, "invoice_code", invoice.invoice_code, "text", "");
    }

    private static boolean received(OrderStore.Order order) {
        return OrdersApi.STATUS_RECEIVED.equals(order.status);
    }

    private static BigDecimal refunded(ShopData data, OrderStore.Order order) {
        BigDecimal sum = BigDecimal.ZERO;
        List<OrdersApi.Return> returns = OrdersApi.extras(data).returns.get(order.trade_no);
        if (returns != null) {
            for (OrdersApi.Return item : returns) {
                sum = sum.add(new BigDecimal(item.return_amount));
            }
        }
        return sum;
    }

    private static BigDecimal invoiceAmount(ShopData data, OrderStore.Order order) {
        return new BigDecimal(order.total_amount).subtract(refunded(data, order));
    }

    /** when the order was settled: paid, or made (paid on delivery) */
    private static String settlementTime(OrderStore.Order order) {
        return order.pay_date != null ? order.pay_date : order.order_date;
    }

    /**
     * Where the invoice entry of an order (or, without one, the user's) leads: the invoice of an
     * invoiced order, the invoice info while it is not complete, the order's application, or the
     * choice of orders; an order that can't be invoiced is an error.
     */
    static final class Target {
        String link;
        String button;
        Response error;
    }

    private static Target target(Request request, String tradeNo) {
        ShopData data = request.data();
        Target target = new Target();
        boolean complete = invoiceInfoComplete(AccountApi.savedStore(request.user()));
        if (!blank(tradeNo)) {
            OrderStore.Order order = OrderStore.of(data).order(request.user(), tradeNo);
            Invoice invoice = order == null ? null : invoices(data).byTradeNo.get(tradeNo);
            if (order == null) {
                target.error = request.error(CODE_NO_ORDER, "订单不存在");
            } else if (invoice != null) {
                target.link = "fne68://invoiceDetail?requestNo=" + invoice.request_no;
                target.button = "查看发票";
            } else if (!received(order)) {
                target.error = request.error(CODE_NOT_INVOICEABLE, "订单确认收货后才可申请开票");
            } else if (!complete) {
                target.link = LINK_INVOICE_INFO;
                target.button = "完善发票信息";
            } else {
                target.link = "fne68://applyinvoice?traderNo=" + tradeNo;
                target.button = "申请开票";
            }
        } else if (!complete) {
            target.link = LINK_INVOICE_INFO;
            target.button = "完善发票信息";
        } else {
            target.link = "fne68://selectInvoiceOrder";
            target.button = "选择开票订单";
        }
        return target;
    }

    private static Map<String, Object> pageOrText(String type, String title, String advice, String button, String link) {
        return ShopData.map("type", type, "title", title, "advice", advice, "invoiceType", "",
                "button_title", button, "redirect", link, "targetLink", link);
    }

    /**
     * body {trade_no}: InvoicePageOrText with the page that the invoice entry opens (type 2,
     * redirect), see target.
     */
    private static Response redirectPage(Request request) {
        Target target = target(request, request.param("trade_no"));
        if (target.error != null) {
            return target.error;
        }
        return request.ok(pageOrText("2", "开具发票", "", target.button, target.link));
    }

    /**
     * body {type, trade_no}: InvoicePageOrText of the invoice text page (InvoiceTextActivity):
     * type 3 tells the invoice info that invoices take (from the application's "去修改"); others
     * tell the rules with a button to where the order's (or the user's) invoice entry leads.
     */
    private static Response pageText(Request request) {
        JSONObject store = AccountApi.savedStore(request.user());
        if ("3".equals(request.param("type"))) {
            String advice = invoiceInfoComplete(store)
                    ? "发票抬头：" + store.getString("invoice_title") + "<br/>纳税人识别号："
                    + (blank(store.getString("tfn")) ? "-" : store.getString("tfn"))
                    + "<br/>如需修改，请在“我的-发票信息”中编辑后再开票。"
                    : "您还没有完善发票信息，请在“我的-发票信息”中填写。";
            return request.ok(pageOrText("1", "发票信息", advice, "修改发票信息", LINK_INVOICE_INFO));
        }
        Target target = target(request, request.param("trade_no"));
        if (target.error != null) {
            return target.error;
        }
        String advice = INVOICE_RULES + (invoiceInfoComplete(store) ? "" : "<p>开票前请先完善发票信息。</p>");
        return request.ok(pageOrText("1", "开具发票", advice, target.button, target.link));
    }

    /**
     * body {settlement_time_start, settlement_time_end} ("yyyy-MM-dd" or ""): InvoiceOrderBean,
     * the user's orders that can be invoiced, settled within the dates; none is code 1001.
     */
    private static Response invoiceOrders(Request request) {
        ShopData data = request.data();
        String start = request.param("settlement_time_start");
        String end = request.param("settlement_time_end");
        if (!blank(start) && !blank(end) && start.compareTo(end) > 0) {
            return request.error(CODE_DATES, "开始日期不能晚于结束日期");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderStore.Order order : OrderStore.of(data).orders(request.user())) {
            String day = settlementTime(order).substring(0, 10);
            if (!received(order) || invoiced(data, order)
                    || (!blank(start) && day.compareTo(start) < 0) || (!blank(end) && day.compareTo(end) > 0)) {
                continue;
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (OrderStore.Line line : order.lines) {
                items.add(ShopData.map("item_no", line.item_no, "pic", ImageApi.url(request, line.pic)));
            }
            list.add(ShopData.map("trade_no", order.trade_no, "settlement_time", settlementTime(order),
                    "total_quantity", String.valueOf(order.total_num()),
                    "invoice_amount", OrderStore.money(invoiceAmount(data, order)),
                    "refund_amount", OrderStore.money(refunded(data, order)), "item_list", items));
        }
        if (list.isEmpty()) {
            return request.error(CODE_NO_ORDERS, "暂无可开票的订单");
        }
        return request.ok(ShopData.map("order_list", list));
    }

    /**
     * The orders of body.trade_no_list, each the user's and invoiceable, with invoice info that
     * takes invoices; or the error to answer (in error[0]).
     */
    private static List<OrderStore.Order> toInvoice(Request request, Response[] error) {
        ShopData data = request.data();
        JSONArray tradeNos = request.body().getJSONArray("trade_no_list");
        List<OrderStore.Order> orders = new ArrayList<>();
        if (tradeNos == null || tradeNos.isEmpty()) {
            error[0] = request.error(CODE_NOT_INVOICEABLE, "请选择要开票的订单");
            return null;
        }
        for (String tradeNo : new LinkedHashSet<>(tradeNos.toJavaList(String.class))) {
            OrderStore.Order order = OrderStore.of(data).order(request.user(), tradeNo);
            if (order == null) {
                error[0] = request.error(CODE_NO_ORDER, "订单" + tradeNo + "不存在");
                return null;
            }
            if (invoiced(data, order)) {
                error[0] = request.error(CODE_INVOICED, "订单" + tradeNo + "已开票");
                return null;
            }
            if (!received(order)) {
                error[0] = request.error(CODE_NOT_INVOICEABLE, "订单" + tradeNo + "确认收货后才可申请开票");
                return null;
            }
            orders.add(order);
        }
        if (!invoiceInfoComplete(AccountApi.savedStore(request.user()))) {
            error[0] = request.error(CODE_NO_INVOICE_INFO, "请先完善发票信息");
            return null;
        }
        return orders;
    }

    private static BigDecimal total(ShopData data, List<OrderStore.Order> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderStore.Order order : orders) {
            sum = sum.add(invoiceAmount(data, order));
        }
        return sum;
    }

    private static String typeText(String type) {
        return TYPE_SPECIAL.equals(type) ? "增值税专用发票" : "增值税普通发票";
    }

    /**
     * body {trade_no_list}: InvoiceConfirmBean, what the invoice of those orders would be.
     */
    private static Response confirmInvoice(Request request) {
        Response[] error = new Response[1];
        List<OrderStore.Order> orders = toInvoice(request, error);
        if (orders == null) {
            return error[0];
        }
        JSONObject store = AccountApi.savedStore(request.user());
        List<String> tradeNos = new ArrayList<>();
        for (OrderStore.Order order : orders) {
            tradeNos.add(order.trade_no);
        }
        return request.ok(ShopData.map("invoice_amount", OrderStore.money(total(request.data(), orders)),
                "company_name", store.getString("invoice_title"), "tax_no", store.getString("tfn"),
                "text", "将为您开具" + typeText(store.getString("invoice_type")) + "，开具后可在发票详情中查看或发送至邮箱",
                "trade_no_list", tradeNos));
    }

    /**
     * body {trade_no_list}: InvoiceExhibitionSubmitBean {request_no}; the invoice of those orders,
     * issued at once with the invoice info's title, tax number and type.
     */
    private static Response submitInvoice(Request request) {
        Response[] error = new Response[1];
        List<OrderStore.Order> orders = toInvoice(request, error);
        if (orders == null) {
            return error[0];
        }
        ShopData data = request.data();
        JSONObject store = AccountApi.savedStore(request.user());
        Invoices invoices = invoices(data);
        invoices.sequence++;
        Date now = new Date();
        Invoice invoice = new Invoice();
        invoice.request_no = "FP" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now)
                + String.format(Locale.ROOT, "%04d", invoices.sequence);
        invoice.phone = request.user().phone;
        invoice.amount = total(data, orders);
        invoice.invoice_type = TYPE_SPECIAL.equals(store.getString("invoice_type")) ? TYPE_SPECIAL : TYPE_NORMAL;
        invoice.company_name = store.getString("invoice_title");
        invoice.tax_no = store.getString("tfn");
        invoice.invoice_code = "031002500" + (TYPE_SPECIAL.equals(invoice.invoice_type) ? "111" : "211");
        invoice.invoice_number = String.format(Locale.ROOT, "%08d", 10000000 + invoices.sequence);
        invoice.invoice_date = CheckoutApi.day(now);
        for (OrderStore.Order order : orders) {
            invoice.trade_nos.add(order.trade_no);
            invoices.byTradeNo.put(order.trade_no, invoice);
        }
        invoices.byRequestNo.put(invoice.request_no, invoice);
        return request.ok(ShopData.map("request_no", invoice.request_no));
    }

    private static Invoice invoiceOf(Request request) {
        Invoice invoice = invoices(request.data()).byRequestNo.get(String.valueOf(request.param("request_no")));
        return invoice == null || !invoice.phone.equals(request.user().phone) ? null : invoice;
    }

    /**
     * body {request_no}: InvoiceDetailBean, the invoice with its picture (for the preview).
     */
    private static Response invoiceDetail(Request request) {
        Invoice invoice = invoiceOf(request);
        if (invoice == null) {
            return request.error(CODE_NO_INVOICE, "发票不存在");
        }
        Map<String, Object> detail = ShopData.map("company_name", invoice.company_name,
                "invoice_type", invoice.invoice_type, "invoice_type_text", typeText(invoice.invoice_type),
                "invoice_amount_including_tax", OrderStore.money(invoice.amount), "tax_no", invoice.tax_no,
                "content", "商品明细", "invoice_status", "1", "invoice_status_text", "已开票");
        List<String> pictures = new ArrayList<>();
        pictures.add(ImageApi.url(request, "invoice_" + invoice.request_no));
        Map<String, Object> info = ShopData.map("invoice_code", invoice.invoice_code,
                "invoice_number", invoice.invoice_number, "invoice_date", invoice.invoice_date,
                "invoice_img_url", pictures, "invoice_pdf_url", new ArrayList<>());
        return request.ok(ShopData.map("request_no", invoice.request_no, "trade_no", String.join(",", invoice.trade_nos),
                "text", INVOICE_TIPS, "invoice_detail", detail, "invoice_info", info));
    }

    /**
     * body {request_no, email}: sends the invoice to the mailbox (kept with the invoice).
     */
    private static Response sendToMailbox(Request request) {
        String email = request.param("email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return request.error(CODE_EMAIL, "请输入正确的邮箱地址");
        }
        Invoice invoice = invoiceOf(request);
        if (invoice == null) {
            return request.error(CODE_NO_INVOICE, "发票不存在");
        }
        invoice.emails.add(email.trim());
        return request.ok(null);
    }

    /** the mailboxes that an invoice was sent to (for tests) */
    static List<String> sentTo(ShopData data, String requestNo) {
        Invoice invoice = invoices(data).byRequestNo.get(requestNo);
        return invoice == null ? Collections.emptyList() : invoice.emails;
    }

    // ---- credit

    static final class Entry {
        /** 1 order, 2 return */
        public String type;
        public String trade_no;
        public String date;
        public String amount;
        public String status;
    }

    static final class Bill {
        public String id;
        /** current (本期), preview (still open) or history */
        public String state;
        public String title;
        public String period;
        public String year;
        public String due_date;
        public String paid_amount;
        public List<Entry> entries = new ArrayList<>();

        BigDecimal total() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Entry entry : entries) {
                sum = sum.add(new BigDecimal(entry.amount));
            }
            return sum;
        }

        BigDecimal unpaid() {
            return total().subtract(new BigDecimal(paid_amount)).max(BigDecimal.ZERO);
        }

        String desc() {
            return title + "（" + period + "）";
        }
    }

    static final class CreditAccount {
        public String total_credit_amount;
        public String payment_days_desc;
        public List<Bill> bills = new ArrayList<>();

        Bill bill(String id) {
            for (Bill bill : bills) {
                if (bill.id.equals(id)) {
                    return bill;
                }
            }
            return null;
        }

        /** the current and the open bill, the ones the bill detail switches between */
        List<Bill> openBills() {
            List<Bill> list = new ArrayList<>();
            for (Bill bill : bills) {
                if (!"history".equals(bill.state)) {
                    list.add(bill);
                }
            }
            return list;
        }
    }

    /** the user's credit account (data/money.json), or null */
    static CreditAccount credit(ShopData data, ShopData.User user) {
        JSONObject account = config(data).getJSONObject("credit").getJSONObject(user.phone);
        return account == null ? null : account.toJavaObject(CreditAccount.class);
    }

    /**
     * body {}: CreditBean {total_credit_amount, available_credit_amount, bills}: the current bill
     * (type 1: left to pay, paid off or not) and the open one (type 2: amount so far, paid).
     */
    private static Response creditAmount(Request request) {
        CreditAccount account = credit(request.data(), request.user());
        if (account == null) {
            return request.error(CODE_NO_CREDIT, "您还未开通赊销额度");
        }
        BigDecimal unpaid = BigDecimal.ZERO;
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Bill bill : account.bills) {
            unpaid = unpaid.add(bill.unpaid());
            if ("current".equals(bill.state)) {
                bills.add(ShopData.map("id", bill.id, "type", "1", "unpaid_amount", OrderStore.money(bill.unpaid()),
                        "unpaid_clean", bill.unpaid().signum() == 0 ? "1" : "0", "total_amount", OrderStore.money(bill.total()),
                        "paid_amount", bill.paid_amount, "payment_days_desc", bill.desc(), "due_date", bill.due_date));
            } else if ("preview".equals(bill.state)) {
                bills.add(ShopData.map("id", bill.id, "type", "2", "total_amount", OrderStore.money(bill.total()),
                        "paid_amount", bill.paid_amount, "payment_days_desc", bill.desc(), "due_date", bill.due_date));
            }
        }
        BigDecimal total = new BigDecimal(account.total_credit_amount);
        return request.ok(ShopData.map("total_credit_amount", account.total_credit_amount,
                "available_credit_amount", OrderStore.money(total.subtract(unpaid).max(BigDecimal.ZERO)), "bills", bills));
    }

    /**
     * body {page (from 0), page_size, bill_id, isCurrentBillOnly?}: MyAccountBean, the bill's
     * amounts and a page of its entries; bills are the ones to switch between (the current and
     * the open bill), or only this one with isCurrentBillOnly.
     */
    private static Response billDetail(Request request) {
        CreditAccount account = credit(request.data(), request.user());
        Bill bill = account == null ? null : account.bill(String.valueOf(request.param("bill_id")));
        if (bill == null) {
            return request.error(CODE_NO_BILL, "账单不存在");
        }
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Bill each : "1".equals(request.param("isCurrentBillOnly")) ? Collections.singletonList(bill) : account.openBills()) {
            tabs.add(ShopData.map("id", each.id, "title", each.title));
        }
        int page = Math.max(0, request.intParam("page", 0));
        int size = Math.max(1, request.intParam("page_size", 20));
        List<Map<String, Object>> entries = new ArrayList<>();
        for (int i = page * size; i < Math.min(bill.entries.size(), (page + 1) * size); i++) {
            Entry entry = bill.entries.get(i);
            entries.add(ShopData.map("type", entry.type, "trade_no", entry.trade_no, "date", entry.date,
                    "status", entry.status, "amount", entry.amount));
        }
        return request.ok(ShopData.map("title", bill.title, "type", "preview".equals(bill.state) ? "2" : "1",
                "total_amount", OrderStore.money(bill.total()), "paid_amount", bill.paid_amount,
                "unpaid_clean", bill.unpaid().signum() == 0 ? "1" : "0",
                "payment_days_desc", account.payment_days_desc, "due_date", bill.due_date,
                "bills", tabs, "orders", entries));
    }

    /**
     * body {}: HistoryAccountBean, the earlier bills by year, each with its amount and whether it
     * is paid off.
     */
    private static Response historyBills(Request request) {
        CreditAccount account = credit(request.data(), request.user());
        if (account == null) {
            return request.error(CODE_NO_CREDIT, "您还未开通赊销额度");
        }
        Map<String, List<Map<String, Object>>> years = new LinkedHashMap<>();
        for (Bill bill : account.bills) {
            if (!"history".equals(bill.state)) {
                continue;
            }
            boolean clean = bill.unpaid().signum() == 0;
            Map<String, Object> tag = ShopData.map("form", 1, "name", clean ? "已还清" : "待还款",
                    "color", clean ? "#999999" : "#E60012", "bordercolor", clean ? "#999999" : "#E60012");
            years.computeIfAbsent(bill.year + "年", k -> new ArrayList<>()).add(ShopData.map("id", bill.id,
                    "payment_days_desc", bill.desc(), "total_amount", OrderStore.money(bill.total()), "tag", tag));
        }
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> year : years.entrySet()) {
            bills.add(ShopData.map("year", year.getKey(), "list", year.getValue()));
        }
        return request.ok(ShopData.map("bills", bills));
    }

    // ---- coupons

    static final int STATE_NOT_USED = 0;
    static final int STATE_USED = 1;
    static final int STATE_EXPIRED = 2;

    /** when the user took the coupons taken here, by voucher number */
    private static Map<String, Long> taken(ShopData.User user) {
        return user.state("money_coupons_taken", HashMap::new);
    }

    private static int state(CheckoutApi.Coupon coupon, String today) {
        if (coupon.used) {
            return STATE_USED;
        }
        return coupon.expire_date.compareTo(today) < 0 ? STATE_EXPIRED : STATE_NOT_USED;
    }

    private static long endOfDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime() + DAY - 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    /** CouponListBean.CouponItemBean of a coupon: tag 0 new, 1 about to expire, 2 none */
    private static Map<String, Object> couponItem(Request request, CheckoutApi.Coupon coupon, int state) {
        long now = System.currentTimeMillis();
        Long takenAt = taken(request.user()).get(coupon.voucher_sn);
        long end = endOfDay(coupon.expire_date);
        String tag = "2";
        if (state == STATE_NOT_USED && takenAt != null && now - takenAt < TAG_DAYS * DAY) {
            tag = "0";
        } else if (state == STATE_NOT_USED && end - now < TAG_DAYS * DAY) {
            tag = "1";
        }
        String itemNo = "";
        String pic = "";
        if (coupon.type == 1 && !coupon.item_nos.isEmpty()) {
            itemNo = coupon.item_nos.get(0);
            ShopData.Goods goods = request.data().goods(itemNo);
            pic = goods == null ? "" : ImageApi.url(request, goods.pic);
        }
        return ShopData.map("couponId", coupon.voucher_sn, "title", coupon.coupon_name,
                "type", String.valueOf(coupon.type), "price", plain(coupon.discount),
                "condition", "满" + plain(coupon.threshold) + "元可用", "cap", coupon.type == 1 ? "" : "全场通用",
                "itemNo", itemNo, "pic", pic, "status", String.valueOf(state),
                "startTime", takenAt == null ? 0L : takenAt, "endTime", end,
                "expireDate", "有效期至" + coupon.expire_date, "tag", tag);
    }

    /**
     * body {rtNo, status 0/1/2, pageNo (from 1), pageSize}: CouponListBean, a page of the user's
     * coupons in that state (the latest taken first) with the count of each state.
     */
    private static Response coupons(Request request) {
        int status = request.intParam("status", STATE_NOT_USED);
        int page = Math.max(1, request.intParam("pageNo", 1));
        int size = Math.max(1, request.intParam("pageSize", 10));
        String today = CheckoutApi.day(new Date());
        int[] counts = new int[3];
        List<CheckoutApi.Coupon> inState = new ArrayList<>();
        List<CheckoutApi.Coupon> all = new ArrayList<>(CheckoutApi.account(request.user()).coupons);
        Collections.reverse(all);
        for (CheckoutApi.Coupon coupon : all) {
            int state = state(coupon, today);
            counts[state]++;
            if (state == status) {
                inState.add(coupon);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(inState.size(), page * size); i++) {
            list.add(couponItem(request, inState.get(i), status));
        }
        return request.ok(ShopData.map("status", String.valueOf(status), "countOfStat0", counts[0],
                "countOfStat1", counts[1], "countOfStat2", counts[2], "couponsList", list));
    }

    /** the exchange codes that were used, over the server */
    private static Set<String> usedCodes(ShopData data) {
        return data.state("money_used_codes", HashSet::new);
    }

    /**
     * body {voucherSn}: ExChangeCouponBean {coupons}; the code's coupon goes into the user's
     * coupons. A code exchanges once; an unknown or used one is refused.
     */
    private static Response exchangeCoupon(Request request) {
        ShopData data = request.data();
        String code = request.param("voucherSn") == null ? "" : request.param("voucherSn").trim();
        JSONObject found = null;
        JSONArray codes = config(data).getJSONArray("exchange_codes");
        for (int i = 0; i < codes.size(); i++) {
            if (!code.isEmpty() && codes.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                found = codes.getJSONObject(i);
            }
        }
        if (found == null) {
            return request.error(CODE_NO_CODE, "兑换码不存在，请核对后重新输入");
        }
        String key = found.getString("code");
        if (!usedCodes(data).add(key)) {
            return request.error(CODE_CODE_USED, "该兑换码已被使用");
        }
        CheckoutApi.Coupon coupon = new CheckoutApi.Coupon();
        coupon.voucher_sn = "EX" + key;
        coupon.coupon_name = found.getString("coupon_name");
        coupon.type = found.getIntValue("type");
        coupon.item_nos.addAll(found.getJSONArray("item_nos").toJavaList(String.class));
        coupon.threshold = found.getBigDecimal("threshold");
        coupon.discount = found.getBigDecimal("discount");
        coupon.expire_date = found.getString("expire_date");
        CheckoutApi.account(request.user()).coupons.add(coupon);
        taken(request.user()).put(coupon.voucher_sn, System.currentTimeMillis());
        return request.ok(ShopData.map("coupons", couponItem(request, coupon, STATE_NOT_USED)));
    }
}
