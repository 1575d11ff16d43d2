/*
 * Stand-in for the shop's server: the orders and their reviews (see ShopServer). The orders are
 * OrderStore's (CheckoutApi makes them); this area lists, searches and shows them, cancels them,
 * confirms their receipt, and keeps what happens after delivery: logistics, returns and reviews.
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders, logistics, returns and reviews.
 * <p>
 * Order statuses (OrderStore.Order.status): "10" 待付款, "1" 待出货, "2" 已出货, "6" 已验货 (received),
 * "7" 已取消. The list's status filter also takes "0" (all), "8" (received and not yet reviewed,
 * 待评价) and "9" (invoiced, see MoneyApi).
 * <p>
 * data/orders.json holds each account's earlier orders (delivered ones, with their logistics,
 * returns and reviews) and the review tags; they are put into the OrderStore when the server
 * starts, older than any order made since.
 */
final class OrdersApi {

    static final String STATUS_SHIPPED = "2";
    static final String STATUS_RECEIVED = "6";
    static final String FILTER_ALL = "0";
    static final String FILTER_TO_REVIEW = "8";
    static final String FILTER_INVOICED = "9";

    /** the order number names no order of the user */
    static final int CODE_NO_ORDER = 20104001;
    /** the order's status does not allow the action */
    static final int CODE_STATUS = 20104002;
    /** a review without the three scores 1-5 */
    static final int CODE_SCORE = 20104101;
    /** a review with a low score (below 3) and no text */
    static final int CODE_TEXT = 20104102;
    /** the order was already reviewed, or is not received yet */
    static final int CODE_REVIEWED = 20104103;
    static final int CODE_NO_RETURN = 20104201;

    /** an unpaid online order is cancelled this long after it was made */
    static final long PAY_WINDOW_SECONDS = 30 * 60;
    /** goods shown in the order detail; the rest are on the goods list (getOrderItemsByTradeNo) */
    static final int DETAIL_GOODS = 3;
    static final int MAX_TEXT = 500;

    static final int BTN_PAY = 1;
    static final int BTN_CANCEL = 2;
    static final int BTN_BUY_AGAIN = 3;
    static final int BTN_REVIEW = 4;
    static final int BTN_LOGISTICS = 5;
    static final int BTN_CONFIRM = 6;

    static final String MSG_TEXT = "您有低于3星的评分，请填写评价内容";

    /**
     * A parcel's way to the shop: newest track first (LogisticsBean).
     */
    static final class Logistics {
        public String expressName;
        public String logisticsCode;
        public String courierName;
        public String courierMobile;
        public List<Track> trackList = new ArrayList<>();
    }

    static final class Track {
        /** "yyyy-MM-dd" */
        public String date;
        /** "HH:mm:ss" */
        public String time;
        public String context;
        /** 2 在途中, 3 已签收 */
        public int statusCode;
        public String status;
    }

    /**
     * A return of goods of one order line (OrderRefundListBean.Info / RefundDetailBean).
     */
    static final class Return {
        public String return_no;
        public String item_no;
        public String return_time;
        public int return_num;
        public String return_amount;
        public String return_reason;
        /** 0 处理中 (red in the app), others done */
        public int return_status;
        public String return_status_text;
    }

    /**
     * A review of an order (saveComment / AppraisalDetailBean).
     */
    static final class Review {
        public int deliver_dev;
        public int goods_pack_dev;
        public int business_service_dev;
        public String other_desc = "";
        /** the tags' texts, joined with "," */
        public String tags = "";
        public List<String> comment_pics = new ArrayList<>();
        public String comment_time;
        public String reply = "";
        public String reply_time = "";
    }

    /**
     * What this area keeps about the orders: by trade_no.
     */
    static final class Extras {
        final Map<String, Logistics> logistics = new LinkedHashMap<>();
        final Map<String, List<Return>> returns = new LinkedHashMap<>();
        final Map<String, Review> reviews = new LinkedHashMap<>();
        /** the review tags: "1" 配送速度, "2" 商品包装, "3" 商家服务 */
        JSONObject tags = new JSONObject();
    }

    private OrdersApi() {
    }

    static void register(ShopServer server) {
        seed(server.data());
        server.handleUser("/orders/getOrdersListByStatus", OrdersApi::list);
        server.handleUser("/orders/getOrdersInfo", OrdersApi::detail);
        server.handleUser("/orders/getOrderItemsByTradeNo", OrdersApi::goods);
        server.handleUser("/orderSup/getDeliveryInfo", OrdersApi::logistics);
        server.handleUser("/orders/cancelOrdersByTradeNo", OrdersApi::cancel);
        server.handleUser("/orderSup/confirmReceived", OrdersApi::confirmReceived);
        server.handleUser("/orders/getReturnItemInfo", OrdersApi::returns);
        server.handleUser("/orders/getReturnItemDetail", OrdersApi::returnDetail);
        server.handleUser("/comment/getCommentTags", OrdersApi::reviewTags);
        server.handleUser("/comment/saveComment", OrdersApi::saveReview);
        server.handleUser("/comment/getComment", OrdersApi::review);
    }

    static Extras extras(ShopData data) {
        return data.state("order_extras", Extras::new);
    }

    /**
     * Puts the earlier orders of data/orders.json into the OrderStore, oldest first, so that they
     * come after the orders made later (the store lists newest first).
     */
    static void seed(ShopData data) {
        JSONObject json = JSON.parseObject(ShopData.read("orders.json"));
        Extras extras = extras(data);
        extras.tags = json.getJSONObject("review_tags");
        OrderStore store = OrderStore.of(data);
        JSONArray orders = json.getJSONArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            ShopData.User user = data.user(o.getString("phone"));
            if (user == null) {
                continue;
            }
            OrderStore.Order order = store.create(user);
            order.trade_no = o.getString("trade_no");
            order.order_date = o.getString("order_date");
            order.status = o.getString("status");
            order.pay_mode = o.getIntValue("pay_mode");
            order.pay_status = OrderStore.PAID;
            order.pay_date = o.getString("pay_date");
            order.dly_desc = "";
            order.sel_date = "";
            order.delivery = o.getObject("delivery", OrderStore.Address.class);
            BigDecimal product = BigDecimal.ZERO;
            JSONArray lines = o.getJSONArray("lines");
            for (int k = 0; k < lines.size(); k++) {
                JSONObject l = lines.getJSONObject(k);
                ShopData.Goods goods = data.goods(l.getString("item_no"));
                OrderStore.Line line = new OrderStore.Line();
                line.item_no = goods.item_no;
                line.name = goods.name;
                line.spec = goods.spec;
                line.unit = goods.unit;
                line.pic = goods.pic;
                line.price = l.containsKey("price") ? l.getString("price") : goods.price;
                line.num = l.getIntValue("num");
                BigDecimal amount = new BigDecimal(line.price).multiply(BigDecimal.valueOf(line.num));
                line.amount = OrderStore.money(amount);
                product = product.add(amount);
                order.lines.add(line);
            }
            BigDecimal carriage = new BigDecimal(o.getString("carriage"));
            order.product_amount = OrderStore.money(product);
            order.carriage = OrderStore.money(carriage);
            order.discount_amount = "0.00";
            order.coupon_amount = "0.00";
            order.score_amount = "0.00";
            order.total_amount = OrderStore.money(product.add(carriage));
            if (o.containsKey("logistics")) {
                extras.logistics.put(order.trade_no, o.getObject("logistics", Logistics.class));
            }
            if (o.containsKey("returns")) {
                extras.returns.put(order.trade_no, o.getJSONArray("returns").toJavaList(Return.class));
            }
            if (o.containsKey("review")) {
                extras.reviews.put(order.trade_no, o.getObject("review", Review.class));
            }
        }
    }

    // ---- the rules

    static String statusText(OrderStore.Order order) {
        switch (order.status) {
            case OrderStore.STATUS_NOT_PAID:
                return "待付款";
            case OrderStore.STATUS_TO_SHIP:
                return "待出货";
            case STATUS_SHIPPED:
                return "已出货";
            case STATUS_RECEIVED:
                return "已验货";
            case OrderStore.STATUS_CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }

    /**
     * An order can be cancelled while unpaid: 待付款, or 待出货 paid on delivery (货到付款, 赊销).
     */
    static boolean canCancel(OrderStore.Order order) {
        return OrderStore.STATUS_NOT_PAID.equals(order.status)
                || (OrderStore.STATUS_TO_SHIP.equals(order.status) && order.pay_status == OrderStore.NOT_PAID);
    }

    static boolean reviewed(ShopData data, OrderStore.Order order) {
        return extras(data).reviews.containsKey(order.trade_no);
    }

    /**
     * Received (已验货) and not reviewed yet.
     */
    static boolean canReview(ShopData data, OrderStore.Order order) {
        return STATUS_RECEIVED.equals(order.status) && !reviewed(data, order);
    }

    /**
     * The actions an order offers (OrderButtonBean ident and title), in the app's order.
     */
    static List<Map<String, Object>> buttons(ShopData data, OrderStore.Order order) {
        List<Map<String, Object>> list = new ArrayList<>();
        switch (order.status) {
            case OrderStore.STATUS_NOT_PAID:
                list.add(button(BTN_CANCEL, "取消订单"));
                list.add(button(BTN_PAY, "去支付"));
                break;
            case OrderStore.STATUS_TO_SHIP:
                if (canCancel(order)) {
                    list.add(button(BTN_CANCEL, "取消订单"));
                }
                list.add(button(BTN_BUY_AGAIN, "再次购买"));
                break;
            case STATUS_SHIPPED:
                list.add(button(BTN_LOGISTICS, "查看物流"));
                list.add(button(BTN_BUY_AGAIN, "再次购买"));
                list.add(button(BTN_CONFIRM, "确认收货"));
                break;
            case STATUS_RECEIVED:
                list.add(button(BTN_LOGISTICS, "查看物流"));
                list.add(button(BTN_REVIEW, reviewed(data, order) ? "查看评价" : "评价"));
                list.add(button(BTN_BUY_AGAIN, "再次购买"));
                break;
            case OrderStore.STATUS_CANCELLED:
                list.add(button(BTN_BUY_AGAIN, "再次购买"));
                break;
            default:
                break;
        }
        return list;
    }

    private static Map<String, Object> button(int ident, String title) {
        return ShopData.map("ident", ident, "title", title);
    }

    /**
     * Whether the order is one the list's status filter asks for.
     */
    static boolean matches(ShopData data, OrderStore.Order order, String filter) {
        if (filter == null || filter.isEmpty() || FILTER_ALL.equals(filter)) {
            return true;
        }
        if (FILTER_TO_REVIEW.equals(filter)) {
            return canReview(data, order);
        }
        if (FILTER_INVOICED.equals(filter)) {
            return MoneyApi.invoiced(data, order);
        }
        return filter.equals(order.status);
    }

    /**
     * A keyword finds the orders whose number, or the name of one of whose goods, contains it.
     */
    static boolean found(OrderStore.Order order, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String key = keyword.trim();
        if (order.trade_no.contains(key)) {
            return true;
        }
        for (OrderStore.Line line : order.lines) {
            if (line.name != null && line.name.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seconds left to pay an unpaid online order (0 once the window is over).
     */
    static long secondsToPay(OrderStore.Order order, Date now) {
        try {
            Date made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(order.order_date);
            return Math.max(0, PAY_WINDOW_SECONDS - (now.getTime() - made.getTime()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Cancels the user's unpaid online orders whose time to pay is over, as the shop's server does
     * before it answers about them.
     */
    static void cancelExpired(ShopData data, ShopData.User user) {
        Date now = new Date();
        for (OrderStore.Order order : OrderStore.of(data).orders(user)) {
            if (OrderStore.STATUS_NOT_PAID.equals(order.status) && secondsToPay(order, now) == 0) {
                cancelOrder(data, user, order);
            }
        }
    }

    /**
     * 已取消: the goods go back into stock, the coupons and points back to the user.
     */
    static void cancelOrder(ShopData data, ShopData.User user, OrderStore.Order order) {
        order.status = OrderStore.STATUS_CANCELLED;
        for (OrderStore.Line line : order.lines) {
            ShopData.Goods goods = data.goods(line.item_no);
            if (goods != null) {
                goods.stock += line.num;
            }
        }
        CheckoutApi.Account account = CheckoutApi.account(user);
        for (CheckoutApi.Coupon coupon : account.coupons) {
            if (order.voucher_sns.contains(coupon.voucher_sn)) {
                coupon.used = false;
            }
        }
        account.score += order.used_score;
        order.used_score = 0;
    }

    private static OrderStore.Order order(Request request, Response[] error) {
        cancelExpired(request.data(), request.user());
        String tradeNo = request.param("trade_no");
        OrderStore.Order order = tradeNo == null ? null : OrderStore.of(request.data()).order(request.user(), tradeNo);
        if (order == null) {
            error[0] = request.error(CODE_NO_ORDER, "订单不存在");
        }
        return order;
    }

    // ---- the list

    /**
     * body {status, current_page (from 1), page_size, trade_no (a keyword, "" for none), history}:
     * OrderListInfo with the counts per tab and one page of OrderBean. There are no archived
     * orders here, so the history list (history=1) is empty.
     */
    private static Response list(Request request) {
        ShopData data = request.data();
        cancelExpired(data, request.user());
        String filter = request.param("status");
        String keyword = request.param("trade_no");
        int page = Math.max(1, request.intParam("current_page", 1));
        int size = Math.max(1, request.intParam("page_size", 20));
        boolean history = request.intParam("history", 0) == 1;

        List<OrderStore.Order> all = OrderStore.of(data).orders(request.user());
        List<OrderStore.Order> matching = new ArrayList<>();
        for (OrderStore.Order order : all) {
            if (!history && matches(data, order, filter) && found(order, keyword)) {
                matching.add(order);
            }
        }
        Date now = new Date();
        List<Map<String, Object>> beans = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            beans.add(orderBean(request, matching.get(i), matching.size(), now));
        }

        Map<String, Object> info = ShopData.map(
                "wait_for_pay_num", count(data, all, OrderStore.STATUS_NOT_PAID),
                "nodelivery_number", count(data, all, OrderStore.STATUS_TO_SHIP),
                "delivery_number", count(data, all, STATUS_SHIPPED),
                "confirm_mumber", count(data, all, STATUS_RECEIVED),
                "uncommet_number", count(data, all, FILTER_TO_REVIEW),
                "billing_number", 0,
                "cansettlement_number", 0,
                "is_has_history", "0");
        info.put("current_page", page);
        info.put("page_size", size);
        info.put("total_rows", matching.size());
        info.put("status", filter == null ? FILTER_ALL : filter);
        info.put("order_list", beans);
        return request.ok(info);
    }

    private static int count(ShopData data, List<OrderStore.Order> orders, String filter) {
        int n = 0;
        for (OrderStore.Order order : orders) {
            if (matches(data, order, filter)) {
                n++;
            }
        }
        return n;
    }

    /**
     * OrderBean: one order in the list.
     */
    static Map<String, Object> orderBean(Request request, OrderStore.Order order, int rows, Date now) {
        ShopData data = request.data();
        List<Map<String, Object>> items = new ArrayList<>();
        for (OrderStore.Line line : order.lines) {
            items.add(ShopData.map("item_no", line.item_no, "pic", ImageApi.url(request, line.pic)));
        }
        Map<String, Object> bean = ShopData.map(
                "trade_no", order.trade_no,
                "show_buy_again", OrderStore.STATUS_NOT_PAID.equals(order.status) ? 0 : 1,
                "total_num", String.valueOf(order.total_num()),
                "total_amount", order.total_amount,
                "order_date", order.order_date,
                "order_items", items,
                "status", order.status,
                "status_text", statusText(order),
                "total_rows", rows);
        bean.put("can_comment_order", canReview(data, order) ? "1" : "0");
        bean.put("is_already_comment", reviewed(data, order) ? "1" : "0");
        bean.put("cancle_order_during_time", OrderStore.STATUS_NOT_PAID.equals(order.status) ? (int) secondsToPay(order, now) : 0);
        bean.put("can_cancel_order", canCancel(order) ? "1" : "0");
        bean.put("btnList", buttons(data, order));
        return bean;
    }

    // ---- one order

    /**
     * body {trade_no}: OrderDetailInfo.
     */
    private static Response detail(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        ShopData data = request.data();
        Logistics logistics = extras(data).logistics.get(order.trade_no);
        ShopData.Store store = data.store(order.rt_no);

        List<Map<String, Object>> firstGoods = new ArrayList<>();
        for (int i = 0; i < Math.min(DETAIL_GOODS, order.lines.size()); i++) {
            firstGoods.add(goodsItem(request, order, order.lines.get(i)));
        }
        Map<String, Object> group = ShopData.map("desc", "", "type", 0, "list", firstGoods);
        List<Object> groups = new ArrayList<>();
        groups.add(group);

        Map<String, Object> bean = ShopData.map(
                "trade_no", order.trade_no,
                "status", order.status,
                "status_text", statusText(order),
                "customerServiceTel", store == null ? "" : store.rt_phone,
                "customerServiceUrl", "",
                "transportInfo", transportInfo(order, logistics),
                "time_line", timeLine(order, logistics),
                "order_items", ShopData.map("count", order.lines.size(), "total_buy_num", order.total_num(), "list", groups));
        bean.put("details", details(order));
        bean.put("arrival_time", order.dly_desc == null ? "" : order.dly_desc);
        bean.put("planSendTime", "");
        OrderStore.Address address = order.delivery;
        bean.put("delivery_info", address == null ? null : ShopData.map("contacts", address.contacts,
                "station_addr", address.station_addr, "station_tel", address.station_tel));
        bean.put("total_amount", order.total_amount);
        bean.put("payment", order.coupon_amount);
        bean.put("shipping_fee", order.carriage);
        bean.put("is_already_comment", reviewed(data, order) ? "1" : "0");
        bean.put("can_comment_order", canReview(data, order) ? "1" : "0");
        bean.put("can_cancel_order", canCancel(order) ? "1" : "0");
        bean.put("payable", order.total_amount);
        bean.put("commonProblemList", new ArrayList<>());
        bean.put("invoice_info", MoneyApi.invoiceInfo(data, order));
        bean.put("btnList", buttons(data, order));
        bean.put("pay_status_show", OrderStore.STATUS_NOT_PAID.equals(order.status)
                ? ShopData.map("title", "等待付款", "describe", "请在下单后30分钟内完成支付，超时订单将自动取消")
                : null);
        bean.put("show_buy_again", OrderStore.STATUS_NOT_PAID.equals(order.status) ? "0" : "1");
        return request.ok(bean);
    }

    /**
     * OrderGroupInfo.OrderGoodsItem of an order line; a line with a return links to it.
     */
    static Map<String, Object> goodsItem(Request request, OrderStore.Order order, OrderStore.Line line) {
        boolean shipped = STATUS_SHIPPED.equals(order.status) || STATUS_RECEIVED.equals(order.status);
        boolean received = STATUS_RECEIVED.equals(order.status);
        ShopData.Goods goods = request.data().goods(line.item_no);
        Map<String, Object> item = ShopData.map(
                "pic", ImageApi.url(request, line.pic),
                "goods_name", line.name,
                "spec", line.spec,
                "box_spec", goods == null ? "" : goods.box_num + line.unit + "/箱",
                "item_no", line.item_no,
                "buy_price", line.price,
                "buy_num", line.num + line.unit,
                "chk_num", (received ? line.num - returned(request.data(), order, line.item_no) : 0) + line.unit,
                "dly_num", (shipped ? line.num : 0) + line.unit);
        item.put("org_price", goods == null || goods.line_price == null ? "" : goods.line_price);
        item.put("is_show_return_detail", returnsOf(request.data(), order, line.item_no).isEmpty() ? 0 : 1);
        return item;
    }

    private static Map<String, Object> transportInfo(OrderStore.Order order, Logistics logistics) {
        if (logistics == null || logistics.trackList.isEmpty()) {
            return null;
        }
        Track last = logistics.trackList.get(0);
        return ShopData.map(
                "deliveryStatus", last.statusCode == 3 ? 3 : 2,
                "courierName", logistics.courierName,
                "courierMobile", logistics.courierMobile,
                "desc", last.context,
                "modifyTime", last.date + " " + last.time,
                "deliveryStatusName", last.status);
    }

    /**
     * 提交订单, 付款成功 (online payment), 已出货, 已验货: the steps done so far are dated, the
     * reached one is current.
     */
    private static List<Map<String, Object>> timeLine(OrderStore.Order order, Logistics logistics) {
        List<Map<String, Object>> steps = new ArrayList<>();
        boolean online = order.pay_mode == CheckoutApi.PAY_ALIPAY || order.pay_mode == CheckoutApi.PAY_WECHAT;
        boolean shipped = STATUS_SHIPPED.equals(order.status) || STATUS_RECEIVED.equals(order.status);
        boolean received = STATUS_RECEIVED.equals(order.status);
        String shipDate = "";
        String receiveDate = "";
        if (logistics != null && !logistics.trackList.isEmpty()) {
            Track first = logistics.trackList.get(logistics.trackList.size() - 1);
            Track last = logistics.trackList.get(0);
            shipDate = first.date + " " + first.time;
            receiveDate = last.statusCode == 3 ? last.date + " " + last.time : "";
        }
        steps.add(step("提交订单", order.order_date, 1));
        if (online) {
            steps.add(step("付款成功", order.pay_status == OrderStore.PAID ? order.pay_date : "", 2));
        }
        steps.add(step("已出货", shipped ? shipDate : "", 3));
        steps.add(step("已验货", received ? receiveDate : "", 4));
        int current = 0;
        if (online && order.pay_status == OrderStore.PAID) {
            current = 1;
        }
        if (shipped) {
            current = steps.size() - 2;
        }
        if (received) {
            current = steps.size() - 1;
        }
        steps.get(current).put("current", 1);
        return steps;
    }

    private static Map<String, Object> step(String text, String date, int status) {
        return ShopData.map("text", text, "date", date == null ? "" : date, "status", status, "current", 0);
    }

    /**
     * The amounts block and the order's facts block (OrderDetailValueBean).
     */
    private static List<Map<String, Object>> details(OrderStore.Order order) {
        List<Map<String, Object>> amounts = new ArrayList<>();
        amounts.add(line("商品金额", "¥" + order.product_amount));
        amounts.add(line("运费", "¥" + order.carriage));
        if (order.discount_amount != null && new BigDecimal(order.discount_amount).signum() > 0) {
            amounts.add(line("满减", "-¥" + order.discount_amount));
        }
        if (new BigDecimal(order.coupon_amount).signum() > 0) {
            amounts.add(line("优惠券", "-¥" + order.coupon_amount));
        }
        if (new BigDecimal(order.score_amount).signum() > 0) {
            amounts.add(line("积分抵扣", "-¥" + order.score_amount));
        }
        amounts.add(line("实付款", "¥" + order.total_amount));

        List<Map<String, Object>> facts = new ArrayList<>();
        facts.add(line("订单编号", order.trade_no));
        facts.add(line("下单时间", order.order_date));
        facts.add(line("支付方式", payModeText(order.pay_mode)));
        if (order.pay_date != null) {
            facts.add(line("支付时间", order.pay_date));
        }
        List<Map<String, Object>> blocks = new ArrayList<>();
        blocks.add(ShopData.map("title", "", "block_style_type", 0, "content", amounts));
        blocks.add(ShopData.map("title", "订单信息", "block_style_type", 0, "content", facts));
        return blocks;
    }

    private static Map<String, Object> line(String desc, String val) {
        return ShopData.map("desc", desc, "val", val);
    }

    static String payModeText(int payMode) {
        switch (payMode) {
            case 1:
                return "货到付款";
            case 2:
                return "支付宝";
            case 3:
                return "微信支付";
            case 4:
                return "赊销";
            default:
                return "";
        }
    }

    /**
     * body {trade_no, page_index (from 0), page_size}: OrderItemInfo, the order's goods in pages.
     */
    private static Response goods(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        int page = Math.max(0, request.intParam("page_index", 0));
        int size = Math.max(1, request.intParam("page_size", 20));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = page * size; i < Math.min(order.lines.size(), (page + 1) * size); i++) {
            items.add(goodsItem(request, order, order.lines.get(i)));
        }
        List<Object> groups = new ArrayList<>();
        if (!items.isEmpty()) {
            groups.add(ShopData.map("desc", "", "type", 0, "list", items));
        }
        return request.ok(ShopData.map("count", order.lines.size(), "list", groups));
    }

    /**
     * body {trade_no}: LogisticsBean; an order not shipped yet has none (empty fields).
     */
    private static Response logistics(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        Logistics logistics = extras(request.data()).logistics.get(order.trade_no);
        if (logistics == null) {
            return request.ok(ShopData.map("expressName", "", "logisticsCode", "", "trackList", new ArrayList<>()));
        }
        return request.ok(ShopData.map("expressName", logistics.expressName, "logisticsCode", logistics.logisticsCode,
                "trackList", logistics.trackList));
    }

    // ---- what the user does to an order

    /**
     * body {trade_no}: cancels an unpaid order (see canCancel); the app shows the message.
     */
    private static Response cancel(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        if (!canCancel(order)) {
            return request.error(CODE_STATUS, OrderStore.STATUS_CANCELLED.equals(order.status)
                    ? "订单已取消" : "订单已付款或已出货，不能取消");
        }
        cancelOrder(request.data(), request.user(), order);
        return Response.envelope(0, "订单已取消", ShopData.map("trade_no", order.trade_no, "status", order.status,
                "status_text", statusText(order)), request.user().userInfo());
    }

    /**
     * body {trade_no}: the shop confirms it received a shipped order (已出货 -> 已验货): TakeGoodsBean.
     */
    private static Response confirmReceived(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        if (!STATUS_SHIPPED.equals(order.status)) {
            return request.error(CODE_STATUS, "订单未出货或已收货，不能确认收货");
        }
        order.status = STATUS_RECEIVED;
        return request.ok(ShopData.map("order_status", Integer.parseInt(order.status)));
    }

    // ---- returns

    static List<Return> returnsOf(ShopData data, OrderStore.Order order, String itemNo) {
        List<Return> list = new ArrayList<>();
        List<Return> all = extras(data).returns.get(order.trade_no);
        if (all != null) {
            for (Return r : all) {
                if (itemNo == null || itemNo.isEmpty() || r.item_no.equals(itemNo)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    static int returned(ShopData data, OrderStore.Order order, String itemNo) {
        int n = 0;
        for (Return r : returnsOf(data, order, itemNo)) {
            n += r.return_num;
        }
        return n;
    }

    /**
     * body {trade_no, item_no}: OrderRefundListBean, the returns of one line of the order.
     */
    private static Response returns(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Return r : returnsOf(request.data(), order, request.param("item_no"))) {
            OrderStore.Line line = lineOf(order, r.item_no);
            Map<String, Object> info = returnBean(request, order, line, r);
            info.put("return_num", r.return_num);
            list.add(info);
        }
        return request.ok(ShopData.map("list", list));
    }

    /**
     * body {return_no, item_no}: RefundDetailBean.
     */
    private static Response returnDetail(Request request) {
        String returnNo = request.param("return_no");
        for (OrderStore.Order order : OrderStore.of(request.data()).orders(request.user())) {
            for (Return r : returnsOf(request.data(), order, null)) {
                if (r.return_no.equals(returnNo)) {
                    Map<String, Object> bean = returnBean(request, order, lineOf(order, r.item_no), r);
                    bean.put("trade_no", order.trade_no);
                    bean.put("item_no", r.item_no);
                    bean.put("return_num", String.valueOf(r.return_num));
                    bean.put("return_reason", r.return_reason);
                    return request.ok(bean);
                }
            }
        }
        return request.error(CODE_NO_RETURN, "退货单不存在");
    }

    private static Map<String, Object> returnBean(Request request, OrderStore.Order order, OrderStore.Line line, Return r) {
        ShopData.Goods goods = request.data().goods(r.item_no);
        Map<String, Object> bean = ShopData.map(
                "return_no", r.return_no,
                "pic", line == null ? "" : ImageApi.url(request, line.pic),
                "goods_name", line == null ? "" : line.name,
                "spec", line == null ? "" : line.spec,
                "box_spec", goods == null || line == null ? "" : goods.box_num + line.unit + "/箱",
                "return_time", r.return_time,
                "return_amount", r.return_amount,
                "return_num_text", "退货数量：" + r.return_num + (line == null ? "" : line.unit));
        bean.put("return_status", r.return_status);
        bean.put("return_status_text", r.return_status_text);
        return bean;
    }

    private static OrderStore.Line lineOf(OrderStore.Order order, String itemNo) {
        for (OrderStore.Line line : order.lines) {
            if (line.item_no.equals(itemNo)) {
                return line;
            }
        }
        return null;
    }

    // ---- reviews

    /**
     * body {trade_no}: AppraisalTagsBean, the tags offered for low scores.
     */
    private static Response reviewTags(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        return request.ok(ShopData.map("tags", extras(request.data()).tags));
    }

    /**
     * body {trade_no, deliver_dev, goods_pack_dev, business_service_dev (1-5 each), other_desc,
     * tag_ids (tag texts joined with ","), comment_pics}: a received order gets one review. Every
     * score is required, and a score below 3 requires the text (what the app's text box, shown for
     * low scores, asks for).
     */
    private static Response saveReview(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        ShopData data = request.data();
        if (reviewed(data, order)) {
            return request.error(CODE_REVIEWED, "该订单已评价");
        }
        if (!STATUS_RECEIVED.equals(order.status)) {
            return request.error(CODE_REVIEWED, "订单验货后才能评价");
        }
        int deliver = request.intParam("deliver_dev", 0);
        int pack = request.intParam("goods_pack_dev", 0);
        int service = request.intParam("business_service_dev", 0);
        if (!score(deliver) || !score(pack) || !score(service)) {
            return request.error(CODE_SCORE, "请为配送速度、商品包装和商家服务评分");
        }
        String text = request.param("other_desc") == null ? "" : request.param("other_desc").trim();
        if ((deliver < 3 || pack < 3 || service < 3) && text.isEmpty()) {
            return request.error(CODE_TEXT, MSG_TEXT);
        }
        if (text.length() > MAX_TEXT) {
            return request.error(CODE_TEXT, "评价内容不能超过" + MAX_TEXT + "字");
        }
        Review review = new Review();
        review.deliver_dev = deliver;
        review.goods_pack_dev = pack;
        review.business_service_dev = service;
        review.other_desc = text;
        review.tags = request.param("tag_ids") == null ? "" : request.param("tag_ids");
        Object pics = request.body().get("comment_pics");
        if (pics instanceof JSONArray) {
            review.comment_pics.addAll(((JSONArray) pics).toJavaList(String.class));
        }
        review.comment_time = OrderStore.dateTime(new Date());
        extras(data).reviews.put(order.trade_no, review);
        return Response.envelope(0, "评价成功", null, request.user().userInfo());
    }

    private static boolean score(int value) {
        return value >= 1 && value <= 5;
    }

    /**
     * body {trade_no}: AppraisalDetailBean of the order's review.
     */
    private static Response review(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = order(request, error);
        if (order == null) {
            return error[0];
        }
        Review review = extras(request.data()).reviews.get(order.trade_no);
        if (review == null) {
            return request.error(CODE_REVIEWED, "该订单还没有评价");
        }
        Map<String, Object> bean = ShopData.map(
                "is_show_other_tag", 0,
                "deliver_dev", String.valueOf(review.deliver_dev),
                "goods_pack_dev", String.valueOf(review.goods_pack_dev),
                "business_service_dev", String.valueOf(review.business_service_dev),
                "other_desc", review.other_desc,
                "other_desc_reply", review.reply,
                "other_desc_reply_time", review.reply_time,
                "tags", review.tags);
        bean.put("comment_pics_list", review.comment_pics);
        return request.ok(bean);
    }
}
