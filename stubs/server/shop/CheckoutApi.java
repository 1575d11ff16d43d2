/*
 * Stand-in for the shop's server: order submission and payment (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Settlement of the cart's payable lines (CartStore) and the orders made from them:
 * <ul>
 * <li>the quote (/score/getOrderScore): the lines with their amounts, the delivery address and
 * date, the coupons that fit, the points, the carriage and the total to pay, and the pay modes;</li>
 * <li>the address list, the delivery dates and the coupon picker of the order page;</li>
 * <li>submit (/orders/submitOrders): the order is made from the selected lines (OrderStore), which
 * leave the cart; its coupons are used up and its points spent;</li>
 * <li>payment: the pay modes of an unpaid order, the data that Alipay / WeChat need to pay it,
 * and whether it is paid. Only the payment service's notice (OrderStore.markPaid) makes an order
 * paid.</li>
 * </ul>
 * Each user's addresses, points and coupons come from data/checkout.json (by phone) and are kept
 * per user (Account); the rules:
 * <ul>
 * <li>单品券 (type 1) takes its discount off the lines of its goods when they come to its threshold;
 * 通用券 (type 2) off the rest of the order when that comes to its threshold; one of each per order.
 * A slot the app leaves null gets the best coupon that fits; voucher_sn "" means none.</li>
 * <li>100 points are ¥1; at most 10% of the goods after coupons may be paid with points.</li>
 * <li>The goods, their prices, the camps' discounts and gifts and the carriage are the cart's
 * (CartStore.totals), so that cart and order page agree.</li>
 * <li>Delivery on one of the next three days, or "" for the earliest (tomorrow).</li>
 * <li>One point earned per whole yuan paid.</li>
 * </ul>
 */
final class CheckoutApi {

    /** the cart has no selected lines */
    static final int CODE_EMPTY = 20103001;
    /** no delivery address */
    static final int CODE_NO_ADDRESS = 20103003;
    /** no such order of the user */
    static final int CODE_NO_ORDER = 20103004;
    /** the order is paid or cancelled */
    static final int CODE_NOT_PAYABLE = 20103005;
    /** a pay mode the order can't be paid with */
    static final int CODE_PAY_MODE = 20103006;
    /** the delivery date can't be had (the order page stays open and keeps its last date) */
    static final int CODE_DATE = 20103101;

    static final int PAY_COD = 1;
    static final int PAY_ALIPAY = 2;
    static final int PAY_WECHAT = 3;

    private static final BigDecimal HUNDRED = new BigDecimal("100");
    private static final int DELIVERY_DAYS = 3;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private CheckoutApi() {
    }

    static void register(ShopServer server) {
        server.handleUser("/score/getOrderScore", CheckoutApi::orderScore);
        server.handleUser("/score/stationAddrShowList", CheckoutApi::addresses);
        server.handleUser("/score/getSelDateList", CheckoutApi::deliveryDates);
        server.handleUser("/orders/chooseOrderCoupon", CheckoutApi::chooseCoupon);
        server.handleUser("/orders/submitOrders", CheckoutApi::submitOrder);
        server.handleUser("/orders/getFinishSubmitOrderInfo", CheckoutApi::finishInfo);
        server.handleUser("/orders/getOrderPayWay", CheckoutApi::payWays);
        server.handleUser("/order/prepareOrderPayInfo", CheckoutApi::preparePay);
        server.handleUser("/order/getOrderPayStatus", CheckoutApi::payStatus);
    }

    // ---- the user's addresses, points and coupons

    static final class Address {
        public String id;
        public String contacts;
        public String stationTel;
        public String stationAddr;
        public boolean isDefault;
    }

    static final class Coupon {
        public String voucher_sn;
        public String coupon_name;
        /** 1 单品券, 2 通用券 */
        public int type;
        /** the goods of a 单品券 */
        public List<String> item_nos = new ArrayList<>();
        public BigDecimal threshold;
        public BigDecimal discount;
        /** "yyyy-MM-dd", the last day it can be used */
        public String expire_date;
        public boolean used;
    }

    /**
     * A user's addresses, points and coupons (from data/checkout.json, then changed by orders).
     */
    static final class Account {
        final List<Address> addresses = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        int score;

        Address address(String id) {
            for (Address address : addresses) {
                if (address.id.equals(id)) {
                    return address;
                }
            }
            return null;
        }

        Address defaultAddress() {
            for (Address address : addresses) {
                if (address.isDefault) {
                    return address;
                }
            }
            return addresses.isEmpty() ? null : addresses.get(0);
        }

        /** the coupons of a type that can still be used (not used, not expired) */
        List<Coupon> coupons(int type) {
            String today = day(new Date());
            List<Coupon> list = new ArrayList<>();
            for (Coupon coupon : coupons) {
                if (coupon.type == type && !coupon.used && coupon.expire_date.compareTo(today) >= 0) {
                    list.add(coupon);
                }
            }
            return list;
        }
    }

    static Account account(ShopData.User user) {
        return user.state("checkout", () -> {
            JSONObject json = JSONObject.parseObject(ShopData.read("checkout.json"));
            Account account = new Account();
            JSONArray addresses = json.getJSONObject("addresses").getJSONArray(user.phone);
            if (addresses != null) {
                for (int i = 0; i < addresses.size(); i++) {
                    JSONObject a = addresses.getJSONObject(i);
                    Address address = a.toJavaObject(Address.class);
                    address.isDefault = a.getBooleanValue("default");
                    account.addresses.add(address);
                }
            }
            account.score = json.getJSONObject("scores").getIntValue(user.phone);
            JSONArray coupons = json.getJSONObject("coupons").getJSONArray(user.phone);
            if (coupons != null) {
                account.coupons.addAll(coupons.toJavaList(Coupon.class));
            }
            return account;
        });
    }

    // ---- the quote

    /** one payable cart line (or a gift of a 满赠 camp, at no price) with its goods */
    static final class Line {
        CartStore.Line cartLine;
        ShopData.Goods goods;
        int num;
        BigDecimal price;
        BigDecimal amount;

        boolean isGift() {
            return cartLine == null;
        }
    }

    /** a coupon and how it stands against the order */
    static final class Fit {
        final Coupon coupon;
        /** the amount it is measured against */
        final BigDecimal base;
        final boolean fits;

        Fit(Coupon coupon, BigDecimal base) {
            this.coupon = coupon;
            this.base = base;
            this.fits = base.signum() > 0 && base.compareTo(coupon.threshold) >= 0;
        }

        String reason() {
            if (base.signum() <= 0) {
                return "订单中没有适用商品";
            }
            return "还差¥" + OrderStore.money(coupon.threshold.subtract(base)) + "可用";
        }
    }

    /**
     * The order as the selections make it. Errors (empty cart, goods, date) come as error.
     */
    static final class Quote {
        Response error;
        final List<Line> lines = new ArrayList<>();
        final List<Line> gifts = new ArrayList<>();
        BigDecimal productTotal = BigDecimal.ZERO;
        /** the cart's 满减 camps */
        BigDecimal campDiscount = BigDecimal.ZERO;
        List<Fit> singleFits = new ArrayList<>();
        List<Fit> commonFits = new ArrayList<>();
        Coupon single;
        Coupon common;
        BigDecimal couponTotal = BigDecimal.ZERO;
        BigDecimal carriage = BigDecimal.ZERO;
        int scoreUsable;
        boolean useScore;
        BigDecimal scoreAmount = BigDecimal.ZERO;
        BigDecimal pay = BigDecimal.ZERO;
        String selDate = "";
        Address address;
        int payMode;
        final List<String> notices = new ArrayList<>();
    }

    /**
     * The voucher number the app chose for a slot of selected_coupon_info: null when the app left
     * it to the server (no info, no slot, or a slot without voucher_sn), else the number ("" = none).
     */
    private static String chosen(Request request, String slot) {
        JSONObject info = request.body().getJSONObject("selected_coupon_info");
        if (info == null || info.getJSONObject(slot) == null) {
            return null;
        }
        return info.getJSONObject(slot).getString("voucher_sn");
    }

    private static Quote quote(Request request, boolean useScore, String selDate, int payMode, String addressId) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        Account account = account(user);
        Quote quote = new Quote();
        CartStore.Totals totals = CartStore.of(user).totals(data);
        for (CartStore.Line cartLine : totals.payable) {
            Line line = new Line();
            line.cartLine = cartLine;
            line.goods = data.goods(cartLine.item_no);
            line.num = cartLine.num;
            line.price = CartStore.price(data, cartLine);
            line.amount = line.price.multiply(BigDecimal.valueOf(line.num));
            quote.lines.add(line);
        }
        if (quote.lines.isEmpty()) {
            quote.error = request.error(CODE_EMPTY, "请先在购物车中选择要结算的商品");
            return quote;
        }
        for (Map.Entry<String, Integer> gift : totals.gifts.entrySet()) {
            ShopData.Goods goods = data.goods(gift.getKey());
            if (goods == null || !"1".equals(goods.status)) {
                continue;
            }
            Line line = new Line();
            line.goods = goods;
            line.num = Math.min(gift.getValue(), goods.stock);
            line.price = BigDecimal.ZERO;
            line.amount = BigDecimal.ZERO;
            if (line.num > 0) {
                quote.gifts.add(line);
            }
        }
        quote.productTotal = totals.goods;
        quote.campDiscount = totals.discount;
        if (selDate != null && !selDate.isEmpty() && !deliveryDays().contains(selDate)) {
            quote.error = request.error(CODE_DATE, "所选送货日期已约满，请重新选择");
            return quote;
        }
        quote.selDate = selDate == null ? "" : selDate;

        // 单品券: measured against the plain lines of its goods
        for (Coupon coupon : account.coupons(1)) {
            BigDecimal base = BigDecimal.ZERO;
            for (Line line : quote.lines) {
                if (!line.cartLine.isExchange() && coupon.item_nos.contains(line.goods.item_no)) {
                    base = base.add(line.amount);
                }
            }
            quote.singleFits.add(new Fit(coupon, base));
        }
        quote.single = pick(quote, quote.singleFits, chosen(request, "one_item_coupon"));
        BigDecimal afterCamps = quote.productTotal.subtract(quote.campDiscount);
        BigDecimal afterSingle = afterCamps.subtract(quote.single == null ? BigDecimal.ZERO : quote.single.discount);
        // 通用券: measured against the rest of the order
        for (Coupon coupon : account.coupons(2)) {
            quote.commonFits.add(new Fit(coupon, afterSingle));
        }
        quote.common = pick(quote, quote.commonFits, chosen(request, "items_coupon"));
        quote.couponTotal = afterCamps.subtract(afterSingle)
                .add(quote.common == null ? BigDecimal.ZERO : quote.common.discount);

        // the cart's carriage, so that cart and order page agree
        quote.carriage = totals.carriage;

        BigDecimal goodsPay = afterCamps.subtract(quote.couponTotal);
        int mostPoints = goodsPay.multiply(BigDecimal.TEN).setScale(0, RoundingMode.DOWN).intValue();
        quote.scoreUsable = Math.max(0, Math.min(account.score, mostPoints));
        quote.useScore = useScore && quote.scoreUsable > 0;
        if (quote.useScore) {
            quote.scoreAmount = BigDecimal.valueOf(quote.scoreUsable).divide(HUNDRED, 2, RoundingMode.DOWN);
        }
        quote.pay = goodsPay.subtract(quote.scoreAmount).add(quote.carriage);

        quote.payMode = payMode;
        quote.address = addressId == null ? null : account.address(addressId);
        if (quote.address == null) {
            quote.address = account.defaultAddress();
        }
        return quote;
    }

    /**
     * The coupon of a slot: the chosen one if it fits, none for "", the best fitting one when the
     * app left it to the server.
     */
    private static Coupon pick(Quote quote, List<Fit> fits, String chosen) {
        if (chosen == null) {
            Coupon best = null;
            for (Fit fit : fits) {
                if (fit.fits && (best == null || fit.coupon.discount.compareTo(best.discount) > 0)) {
                    best = fit.coupon;
                }
            }
            return best;
        }
        if (chosen.isEmpty()) {
            return null;
        }
        for (Fit fit : fits) {
            if (fit.coupon.voucher_sn.equals(chosen)) {
                if (fit.fits) {
                    return fit.coupon;
                }
                quote.notices.add("优惠券“" + fit.coupon.coupon_name + "”" + fit.reason() + "，已取消使用");
                return null;
            }
        }
        quote.notices.add("所选优惠券已不能使用，已取消");
        return null;
    }

    private static List<Map<String, Object>> payModes(int selected) {
        int[] modes = {PAY_ALIPAY, PAY_WECHAT, PAY_COD};
        String[] names = {"支付宝", "微信支付", "货到付款"};
        boolean known = false;
        for (int mode : modes) {
            known |= mode == selected;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < modes.length; i++) {
            int isSelected = (known ? modes[i] == selected : modes[i] == PAY_ALIPAY) ? 1 : 0;
            list.add(ShopData.map("pay_mode", modes[i], "pay_mode_desc", names[i],
                    "is_selected", isSelected, "is_default", modes[i] == PAY_ALIPAY ? 1 : 0));
        }
        return list;
    }

    private static boolean orderPayMode(int mode) {
        return mode == PAY_ALIPAY || mode == PAY_WECHAT || mode == PAY_COD;
    }

    /**
     * body {sel_date, use_score "0"/"1", selected_coupon_info, cart_order_info, common_pay_mode?,
     * pay_mode?, delivery_info {id}?}: OrderScoreBean.
     */
    private static Response orderScore(Request request) {
        int payMode = request.intParam("pay_mode", request.intParam("common_pay_mode", PAY_ALIPAY));
        JSONObject delivery = request.body().getJSONObject("delivery_info");
        Quote quote = quote(request, "1".equals(request.param("use_score")), request.param("sel_date"), payMode,
                delivery == null ? null : delivery.getString("id"));
        if (quote.error != null) {
            return quote.error;
        }
        ShopData data = request.data();
        ShopData.User user = request.user();
        Account account = account(user);

        List<Map<String, Object>> products = new ArrayList<>();
        StringBuilder itemNos = new StringBuilder();
        List<Line> all = new ArrayList<>(quote.lines);
        all.addAll(quote.gifts);
        for (Line line : all) {
            String priceDesc = line.isGift() ? "赠品"
                    : (line.cartLine.isExchange() ? "换购价¥" : "¥") + OrderStore.money(line.price) + "/" + line.goods.unit;
            products.add(ShopData.map(
                    "item_no", line.goods.item_no,
                    "imgurl", request.url("/img/" + line.goods.pic + ".png"),
                    "goods_name", line.goods.name,
                    "tags", new ArrayList<>(),
                    "spec", line.goods.spec,
                    "box_spec", line.goods.box_num + line.goods.unit + "/箱",
                    "buy_price_desc", priceDesc,
                    "buy_num_desc", line.num + line.goods.unit,
                    "total_amount", OrderStore.money(line.amount)));
            if (!line.isGift()) {
                itemNos.append(itemNos.length() == 0 ? "" : ",").append(line.goods.item_no);
            }
        }
        ShopData.Store store = data.store(user.rt_no);
        Map<String, Object> orderInfo = ShopData.map(
                "camp_discount_desc", quote.campDiscount.signum() > 0 ? "活动优惠：-¥" + OrderStore.money(quote.campDiscount) : "",
                "carriage", quote.carriage.signum() == 0 ? "免运费" : "¥" + OrderStore.money(quote.carriage),
                "product_total_amount", "¥" + OrderStore.money(quote.productTotal),
                "total_amount", OrderStore.money(quote.pay));
        Map<String, Object> couponInfo = ShopData.map(
                "one_item_coupon", couponSlot(account, 1, quote.singleFits, quote.single),
                "items_coupon", couponSlot(account, 2, quote.commonFits, quote.common));
        Map<String, Object> group = ShopData.map(
                "package_name", store == null ? "" : store.rt_name,
                "sel_date_instruction", "送货日期：" + (quote.selDate.isEmpty() ? "尽快送达（" + dayText(deliveryDays().get(0)) + "）" : dayText(quote.selDate)),
                "sel_date_item_nos", itemNos.toString(),
                "freight_rule_tips", "商品金额（减去活动优惠后）满" + CartStore.FREE_CARRIAGE_FROM + "元免运费，不满"
                        + CartStore.FREE_CARRIAGE_FROM + "元收取运费" + CartStore.CARRIAGE + "元",
                "sku_num", quote.lines.size(),
                "preview_order_type", 0,
                "order_info", orderInfo,
                "product_list", List.of(ShopData.map("group_product_list", products)),
                "coupon_info", couponInfo);

        Map<String, Object> scoreInfo = ShopData.map(
                "score", quote.scoreUsable,
                "score_instruction", new String[]{"100积分可抵扣1元", "每单最多可抵扣商品金额（扣除优惠券后）的10%", "积分抵扣部分不开发票"},
                "score_desc", "共" + account.score + "积分，可用" + quote.scoreUsable + "积分抵扣¥"
                        + OrderStore.money(BigDecimal.valueOf(quote.scoreUsable).divide(HUNDRED, 2, RoundingMode.DOWN)),
                "can_use_score", quote.scoreUsable > 0 ? "1" : "0",
                "use_score", quote.useScore ? "1" : "0");

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", String.join("；", quote.notices));
        answer.put("is_deduction_goods", "0");
        answer.put("cart_order_info", request.param("cart_order_info"));
        answer.put("pay_amount", OrderStore.money(quote.pay));
        answer.put("score_info", scoreInfo);
        answer.put("delivery_info", deliveryInfo(quote.address));
        answer.put("groups", List.of(group));
        answer.put("pay_instruction", "在线支付：支付宝、微信支付，下单后立即支付；货到付款：送货时现金或扫码付款");
        answer.put("pay_mode_list", payModes(quote.payMode));
        answer.put("sel_date", quote.selDate);
        return request.ok(answer);
    }

    /**
     * A slot of the package's coupon_info: null when the user has no coupon of the type, else the
     * text of the order page and the chosen voucher ("" for none).
     */
    private static Map<String, Object> couponSlot(Account account, int type, List<Fit> fits, Coupon chosen) {
        if (account.coupons(type).isEmpty()) {
            return null;
        }
        int fitting = 0;
        for (Fit fit : fits) {
            fitting += fit.fits ? 1 : 0;
        }
        String desc = chosen != null ? "-¥" + OrderStore.money(chosen.discount)
                : fitting > 0 ? fitting + "张可用" : "暂无可用";
        return ShopData.map("desc", desc, "selected_voucher_sn", chosen == null ? "" : chosen.voucher_sn);
    }

    private static Map<String, Object> deliveryInfo(Address address) {
        if (address == null) {
            return null;
        }
        return ShopData.map("id", address.id, "station_addr", address.stationAddr, "contacts", address.contacts,
                "station_tel", address.stationTel, "display_icon", "1");
    }

    /**
     * body {}: OrderAddressList {addrList: [OrderAddressBean]}.
     */
    private static Response addresses(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Address address : account(request.user()).addresses) {
            list.add(ShopData.map("id", address.id, "stationAddr", address.stationAddr, "contacts", address.contacts,
                    "stationTel", address.stationTel, "defaultIconType", address.isDefault ? 1 : 0));
        }
        return request.ok(ShopData.map("addrList", list));
    }

    /**
     * body {sel_date_item_nos}: SubmitTimeBean {selectTime, selDateList: [{selDate, dateWeek}]}.
     */
    private static Response deliveryDates(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String day : deliveryDays()) {
            list.add(ShopData.map("selDate", day, "dateWeek", dayText(day)));
        }
        return request.ok(ShopData.map("selectTime", "", "selDateList", list));
    }

    /**
     * body {type 1/2, selected_coupon_info, cart_order_info}: CouponSelectBean {can_use, can_not_use}
     * of CouponSelectItem, the coupons of the type measured against the order as it stands (the
     * app marks the chosen one itself, from the voucher number it holds).
     */
    private static Response chooseCoupon(Request request) {
        int type = request.intParam("type", 0);
        Quote quote = quote(request, false, "", PAY_ALIPAY, null);
        if (quote.error != null) {
            return quote.error;
        }
        List<Map<String, Object>> canUse = new ArrayList<>();
        List<Map<String, Object>> canNotUse = new ArrayList<>();
        for (Fit fit : type == 1 ? quote.singleFits : quote.commonFits) {
            Coupon coupon = fit.coupon;
            String scope = "全场通用";
            String pic = "";
            if (coupon.type == 1) {
                List<String> names = new ArrayList<>();
                for (String itemNo : coupon.item_nos) {
                    ShopData.Goods goods = request.data().goods(itemNo);
                    if (goods != null) {
                        names.add(goods.name);
                        pic = pic.isEmpty() ? request.url("/img/" + goods.pic + ".png") : pic;
                    }
                }
                scope = "仅限" + String.join("、", names);
            }
            Map<String, Object> item = ShopData.map(
                    "coupon_name", coupon.coupon_name,
                    "discount_price", coupon.discount.stripTrailingZeros().toPlainString(),
                    "expire_date_desc", "有效期至" + coupon.expire_date,
                    "goods_pic", pic,
                    "use_condition_desc", "满" + coupon.threshold.stripTrailingZeros().toPlainString() + "元可用",
                    "use_scope_desc", scope,
                    "voucher_sn", coupon.voucher_sn,
                    "can_not_use_reason", fit.fits ? "" : fit.reason());
            (fit.fits ? canUse : canNotUse).add(item);
        }
        return request.ok(ShopData.map("can_use", canUse, "can_not_use", canNotUse));
    }

    /**
     * body {use_score (points), sel_date, selected_coupon_info, pay_mode, delivery_info {id, ...},
     * is_deduction_goods, ref?}: SubmitOrderBean {trade_no, total_amount, dly_desc, pre_score,
     * pre_score_desc, pre_multi_score_desc}. The order leaves the cart.
     */
    private static Response submitOrder(Request request) {
        int payMode = request.intParam("pay_mode", 0);
        JSONObject delivery = request.body().getJSONObject("delivery_info");
        Quote quote = quote(request, request.intParam("use_score", 0) > 0, request.param("sel_date"), payMode,
                delivery == null ? null : delivery.getString("id"));
        if (quote.error != null) {
            return quote.error;
        }
        if (!orderPayMode(payMode)) {
            return request.error(CODE_PAY_MODE, "请选择支付方式");
        }
        if (quote.address == null) {
            return request.error(CODE_NO_ADDRESS, "请先添加收货地址");
        }
        ShopData data = request.data();
        ShopData.User user = request.user();
        Account account = account(user);

        OrderStore.Order order = OrderStore.of(data).create(user);
        order.status = payMode == PAY_COD ? OrderStore.STATUS_TO_SHIP : OrderStore.STATUS_NOT_PAID;
        order.pay_mode = payMode;
        order.sel_date = quote.selDate;
        order.dly_desc = "预计" + dayText(quote.selDate.isEmpty() ? deliveryDays().get(0) : quote.selDate) + "送达";
        order.delivery = new OrderStore.Address();
        order.delivery.id = quote.address.id;
        order.delivery.station_addr = quote.address.stationAddr;
        order.delivery.contacts = quote.address.contacts;
        order.delivery.station_tel = quote.address.stationTel;
        List<CartStore.Line> ordered = new ArrayList<>();
        List<Line> all = new ArrayList<>(quote.lines);
        all.addAll(quote.gifts);
        for (Line line : all) {
            OrderStore.Line orderLine = new OrderStore.Line();
            orderLine.item_no = line.goods.item_no;
            orderLine.name = line.isGift() ? line.goods.name + "（赠品）" : line.goods.name;
            orderLine.spec = line.goods.spec;
            orderLine.unit = line.goods.unit;
            orderLine.pic = line.goods.pic;
            orderLine.price = OrderStore.money(line.price);
            orderLine.num = line.num;
            orderLine.amount = OrderStore.money(line.amount);
            order.lines.add(orderLine);
            line.goods.stock -= line.num;
            if (!line.isGift()) {
                ordered.add(line.cartLine);
            }
        }
        order.product_amount = OrderStore.money(quote.productTotal);
        order.discount_amount = OrderStore.money(quote.campDiscount);
        order.carriage = OrderStore.money(quote.carriage);
        order.coupon_amount = OrderStore.money(quote.couponTotal);
        order.score_amount = OrderStore.money(quote.scoreAmount);
        order.total_amount = OrderStore.money(quote.pay);
        for (Coupon coupon : new Coupon[]{quote.single, quote.common}) {
            if (coupon != null) {
                coupon.used = true;
                order.voucher_sns.add(coupon.voucher_sn);
            }
        }
        if (quote.useScore) {
            order.used_score = quote.scoreUsable;
            account.score -= quote.scoreUsable;
        }
        order.pre_score = quote.pay.setScale(0, RoundingMode.DOWN).intValue();
        CartStore.of(user).removeAll(ordered);

        return request.ok(ShopData.map(
                "trade_no", order.trade_no,
                "total_amount", order.total_amount,
                "dly_desc", order.dly_desc,
                "pre_score", order.pre_score,
                "pre_score_desc", preScoreDesc(order),
                "pre_multi_score_desc", ""));
    }

    private static String preScoreDesc(OrderStore.Order order) {
        return order.pre_score > 0 ? "本单预计可获得{score}积分" : "本单没有可获得的积分";
    }

    /**
     * body {trade_no}: OrderCompleteInfo.
     */
    private static Response finishInfo(Request request) {
        OrderStore.Order order = OrderStore.of(request.data()).order(request.user(), String.valueOf(request.param("trade_no")));
        if (order == null) {
            return request.error(CODE_NO_ORDER, "订单不存在");
        }
        return request.ok(ShopData.map(
                "dly_desc", order.dly_desc,
                "pre_score", order.pre_score,
                "buy_return_score", 0,
                "pre_multi_score_desc", "",
                "pre_score_desc", preScoreDesc(order),
                "total_amount", order.total_amount,
                "trade_no", order.trade_no,
                "pay_channel", order.pay_mode == PAY_COD ? 1 : 0,
                "delivery_info", ShopData.map("contacts", order.delivery.contacts,
                        "station_addr", order.delivery.station_addr, "station_tel", order.delivery.station_tel)));
    }

    /**
     * The user's order that can still be paid online, or the error to answer (in error[0]).
     */
    private static OrderStore.Order payable(Request request, Response[] error) {
        OrderStore.Order order = OrderStore.of(request.data()).order(request.user(), String.valueOf(request.param("trade_no")));
        if (order == null) {
            error[0] = request.error(CODE_NO_ORDER, "订单不存在");
        } else if (order.pay_status == OrderStore.PAID) {
            error[0] = request.error(CODE_NOT_PAYABLE, "订单已支付");
        } else if (!OrderStore.STATUS_NOT_PAID.equals(order.status)) {
            error[0] = request.error(CODE_NOT_PAYABLE, "订单" + order.status_text() + "，不能支付");
        }
        return error[0] == null ? order : null;
    }

    /**
     * body {trade_no}: OrderPaySelectBean {amount, order_status, pay_mode_list} - the online modes,
     * the order's own one as default.
     */
    private static Response payWays(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = payable(request, error);
        if (order == null) {
            return error[0];
        }
        int preferred = order.pay_mode == PAY_WECHAT ? PAY_WECHAT : PAY_ALIPAY;
        List<Map<String, Object>> modes = new ArrayList<>();
        modes.add(ShopData.map("pay_mode", PAY_ALIPAY, "pay_mode_desc", "支付宝", "is_selected", 0,
                "is_default", preferred == PAY_ALIPAY ? 1 : 0));
        modes.add(ShopData.map("pay_mode", PAY_WECHAT, "pay_mode_desc", "微信支付", "is_selected", 0,
                "is_default", preferred == PAY_WECHAT ? 1 : 0));
        return request.ok(ShopData.map("amount", order.total_amount, "order_status", Integer.parseInt(order.status),
                "pay_mode_list", modes));
    }

    /**
     * body {trade_no, pay_mode 2/3}: OrderPayInfo - Alipay's order string (alipay_auth_url) or
     * WeChat's pay request (wechat_info). The order records the mode.
     */
    private static Response preparePay(Request request) {
        Response[] error = new Response[1];
        OrderStore.Order order = payable(request, error);
        if (order == null) {
            return error[0];
        }
        int payMode = request.intParam("pay_mode", 0);
        if (payMode == PAY_ALIPAY) {
            order.pay_mode = payMode;
            String orderString = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + order.trade_no + "&total_amount=" + order.total_amount
                    + "&subject=order" + order.trade_no;
            return request.ok(ShopData.map("alipay_auth_url", orderString, "wechat_info", null));
        }
        if (payMode == PAY_WECHAT) {
            order.pay_mode = payMode;
            Map<String, Object> wechat = new LinkedHashMap<>();
            wechat.put("appid", "wx0000000000000000");
            wechat.put("partnerid", "1900000000");
            wechat.put("prepayid", "wx" + order.trade_no);
            wechat.put("package", "Sign=WXPay");
            wechat.put("noncestr", md5(order.trade_no + System.nanoTime()).substring(0, 16));
            wechat.put("timestamp", System.currentTimeMillis() / 1000);
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, Object> entry : wechat.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
            wechat.put("sign", md5(signed.toString()).toUpperCase(Locale.ROOT));
            return request.ok(ShopData.map("wechat_info", wechat, "alipay_auth_url", null));
        }
        return request.error(CODE_PAY_MODE, "该订单不支持此支付方式");
    }

    /**
     * body {trade_no}: PayStatusBean {pay_status 0/1}.
     */
    private static Response payStatus(Request request) {
        OrderStore.Order order = OrderStore.of(request.data()).order(request.user(), String.valueOf(request.param("trade_no")));
        if (order == null) {
            return request.error(CODE_NO_ORDER, "订单不存在");
        }
        return request.ok(ShopData.map("pay_status", order.pay_status));
    }

    // ---- dates

    /**
     * The days that can be chosen for delivery: the next three, "yyyy-MM-dd".
     */
    static List<String> deliveryDays() {
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        for (int i = 1; i <= DELIVERY_DAYS; i++) {
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, i);
            days.add(day(calendar.getTime()));
        }
        return days;
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * "2024-12-17" -> "12月17日 周二"
     */
    static String dayText(String day) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(date);
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date) + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (java.text.ParseException e) {
            return day;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
