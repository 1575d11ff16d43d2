/*
 * Stand-in for the shop's server: the user centre (我的) - the user's page with its figures, the
 * points and their detail, signing in and the points centre, the member centre and its levels, the
 * savings report, recently browsed goods, the delivery addresses and the avatar (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The user centre's paths. What they read and change:
 * <ul>
 * <li>the user's points: CheckoutApi's Account.score (the checkout spends them, a cancel gives
 * them back); their detail is data/center.json's history, the orders that spent points, the
 * sign-ins and the exchanges made here;</li>
 * <li>the member level: from the user's purchases, the goods amount of the orders that are not
 * unpaid or cancelled (levels in data/center.json);</li>
 * <li>the savings: per order line the list price over the price paid, plus the order's coupon,
 * 满减 and points deductions;</li>
 * <li>coupons taken here (member coupons, coupons and packs bought with points) go into the
 * account's coupons, so the order page offers them.</li>
 * </ul>
 */
final class CenterApi {

    static final int CODE_NOT_ENOUGH_POINTS = 30010001;
    static final int CODE_ALREADY_TAKEN = 30010002;
    static final int CODE_NO_SUCH_COUPON = 30010003;
    static final int CODE_NO_ADDRESS = 30010004;
    static final int CODE_NOT_SIGNED_IN = 30010005;
    static final int CODE_NOT_ALLOWED = 30010006;

    /** an address's fields that the app must send (StationAddressApi, AddressActivity) */
    private static final String[][] ADDRESS_REQUIRED = {
            {"contacts", "收货人"}, {"station_tel", "联系电话"}, {"station_addr", "详细地址"}};
    private static final int MOST_ADDRESSES = 15;

    private CenterApi() {
    }

    static void register(ShopServer server) {
        server.handle("/station/getMemberInfo", CenterApi::memberInfo);
        server.handleUser("/score/getScoreDetail", CenterApi::scoreDetail);
        server.handleUser("/station/elfvip", CenterApi::memberCenter);
        server.handleUser("/couponcs/fnblDrawCoupons", CenterApi::drawMemberCoupon);
        server.handle("/commodity/getRecentBrowsing", CenterApi::recentBrowsing);
        server.handleUser("/rebateReport/rebateReportIndex", CenterApi::rebateReportIndex);
        server.handleUser("/rebateReport/rebateReportDetails", CenterApi::rebateReportDetails);
        server.handleUser("/attended/attendedDaylyScore", CenterApi::dailyScore);
        server.handleUser("/attended/attendedAct", CenterApi::signIn);
        server.handleUser("/attended/attendedRemind", CenterApi::signReminder);
        server.handle("/scoreCenterCmsLayout/getFeedGoodList", CenterApi::feedGoods);
        server.handleUser("/scoreCoupon/scoreDrawCoupon", CenterApi::exchangeCoupon);
        server.handleUser("/scoreCoupon/scoreDrawCouponPack", CenterApi::exchangePack);
        server.handleUser("/stationAddr/showList", CenterApi::addresses);
        server.handleUser("/stationAddr/getAddrInfo", CenterApi::addressInfo);
        server.handleUser("/stationAddr/addModifySave", CenterApi::saveAddress);
        server.handleUser("/stationAddr/remove", CenterApi::removeAddress);
        server.handleUser("/upload/userPic", CenterApi::uploadAvatar);
        server.handlePrefix("/center/avatar/", CenterApi::avatar);
    }

    // ---- the data and each user's state

    static JSONObject config(ShopData data) {
        return data.state("center", () -> JSONObject.parseObject(ShopData.read("center.json")));
    }

    /** one change of the user's points */
    static final class PointEntry {
        final String time;
        final String typeDesc;
        final int num;
        final String tradeNoDesc;

        PointEntry(String time, String typeDesc, int num, String tradeNoDesc) {
            this.time = time;
            this.typeDesc = typeDesc;
            this.num = num;
            this.tradeNoDesc = tradeNoDesc;
        }
    }

    /** what the user did in the user centre */
    static final class UserCenter {
        final List<PointEntry> points = new ArrayList<>();
        /** the days signed in, "yyyy-MM-dd" */
        final Set<String> signedDays = new HashSet<>();
        boolean remind;
        final Set<String> takenCoupons = new HashSet<>();
        final Set<Integer> takenPacks = new HashSet<>();
        byte[] avatar;
        int avatarVersion;
        /** per address id: the place chosen on the map (poi_title, adcode, latitude, longitude, regid) */
        final Map<String, JSONObject> places = new HashMap<>();
    }

    static UserCenter userCenter(ShopData data, ShopData.User user) {
        return user.state("center", () -> {
            UserCenter center = new UserCenter();
            JSONArray history = config(data).getJSONObject("points").getJSONArray(user.phone);
            if (history != null) {
                for (int i = 0; i < history.size(); i++) {
                    JSONObject entry = history.getJSONObject(i);
                    center.points.add(new PointEntry(entry.getString("time"), entry.getString("type_desc"),
                            entry.getIntValue("num"), entry.getString("trade_no_desc")));
                }
            }
            return center;
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    // ---- purchases, level and savings

    /**
     * The orders that count for the level and the savings: all but the unpaid and the cancelled.
     */
    static List<OrderStore.Order> countedOrders(ShopData data, ShopData.User user) {
        List<OrderStore.Order> list = new ArrayList<>();
        for (OrderStore.Order order : OrderStore.of(data).orders(user)) {
            if (!OrderStore.STATUS_NOT_PAID.equals(order.status) && !OrderStore.STATUS_CANCELLED.equals(order.status)) {
                list.add(order);
            }
        }
        return list;
    }

    private static BigDecimal amount(String text) {
        return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /** the goods amount of the counted orders */
    static BigDecimal purchases(ShopData data, ShopData.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderStore.Order order : countedOrders(data, user)) {
            for (OrderStore.Line line : order.lines) {
                sum = sum.add(amount(line.amount));
            }
        }
        return sum;
    }

    /**
     * The level a purchase amount reaches: the highest of data/center.json's levels whose "from"
     * it reaches.
     */
    static JSONObject level(ShopData data, BigDecimal purchases) {
        JSONArray levels = config(data).getJSONArray("levels");
        JSONObject reached = levels.getJSONObject(0);
        for (int i = 0; i < levels.size(); i++) {
            JSONObject level = levels.getJSONObject(i);
            if (purchases.compareTo(level.getBigDecimal("from")) >= 0) {
                reached = level;
            }
        }
        return reached;
    }

    /** the level after the given one, or null at the top */
    private static JSONObject nextLevel(ShopData data, JSONObject level) {
        JSONArray levels = config(data).getJSONArray("levels");
        for (int i = 0; i < levels.size() - 1; i++) {
            if (levels.getJSONObject(i).getIntValue("grade") == level.getIntValue("grade")) {
                return levels.getJSONObject(i + 1);
            }
        }
        return null;
    }

    /** one saving of an order line: the list price over the price paid */
    static BigDecimal lineSaving(ShopData data, OrderStore.Line line) {
        ShopData.Goods goods = data.goods(line.item_no);
        BigDecimal price = amount(line.price);
        if (goods == null || goods.line_price == null || price.signum() == 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal each = amount(goods.line_price).subtract(price);
        return each.signum() > 0 ? each.multiply(BigDecimal.valueOf(line.num)) : BigDecimal.ZERO;
    }

    /**
     * The savings by kind over the counted orders: 直降 (list price), 优惠券, 满减, 积分抵扣.
     */
    static Map<String, BigDecimal> savings(ShopData data, ShopData.User user) {
        Map<String, BigDecimal> kinds = new LinkedHashMap<>();
        kinds.put("直降", BigDecimal.ZERO);
        kinds.put("优惠券", BigDecimal.ZERO);
        kinds.put("满减", BigDecimal.ZERO);
        kinds.put("积分抵扣", BigDecimal.ZERO);
        for (OrderStore.Order order : countedOrders(data, user)) {
            for (OrderStore.Line line : order.lines) {
                kinds.put("直降", kinds.get("直降").add(lineSaving(data, line)));
            }
            kinds.put("优惠券", kinds.get("优惠券").add(amount(order.coupon_amount)));
            kinds.put("满减", kinds.get("满减").add(amount(order.discount_amount)));
            kinds.put("积分抵扣", kinds.get("积分抵扣").add(amount(order.score_amount)));
        }
        return kinds;
    }

    static BigDecimal totalSavings(ShopData data, ShopData.User user) {
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal value : savings(data, user).values()) {
            total = total.add(value);
        }
        return total;
    }

    // ---- the user's page

    /**
     * body {}: UserBean - the salesman and the store that serve the user, the figures (points,
     * coupons, savings, browsed goods), the sign-in button, the member card, the latest order,
     * the service icons and the ad. A guest (no utoken) gets the ad and the service icons alone:
     * the page shows them under its login button.
     */
    private static Response memberInfo(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        if (user == null && !request.token().isEmpty()) {
            return request.loginExpired();
        }
        JSONObject config = config(data);
        JSONObject bean = new JSONObject(true);
        JSONObject ad = config.getJSONObject("ad");
        bean.put("singleAdModule", ShopData.map("picUrl", ImageApi.url(request, ad.getString("pic")),
                "linkUrl", ad.getString("link")));
        List<Map<String, Object>> icons = new ArrayList<>();
        JSONArray menus = config.getJSONArray("menus");
        for (int i = 0; i < menus.size(); i++) {
            JSONObject menu = menus.getJSONObject(i);
            icons.add(ShopData.map("name", menu.getString("name"), "iconUrl", ImageApi.url(request, menu.getString("icon")),
                    "targetUrl", menu.getString("url")));
        }
        bean.put("icons", icons);
        if (user == null) {
            return request.ok(bean);
        }
        UserCenter center = userCenter(data, user);
        CheckoutApi.Account account = CheckoutApi.account(user);
        ShopData.Store store = data.store(user.rt_no);
        seedStoreInfo(request, config);

        bean.put("station_name", user.station_name);
        bean.put("rt_no", user.rt_no);
        bean.put("user_pic", center.avatar == null ? "" : avatarUrl(request, user, center));
        if (store != null) {
            bean.put("rt_name", store.rt_name);
            bean.put("rt_phone", store.rt_phone);
            bean.put("bussinss_time", store.bussinss_time);
        }
        JSONObject salesman = config.getJSONObject("salesmen").getJSONObject(user.rt_no);
        if (salesman != null) {
            bean.put("nickname", salesman.getString("name"));
            bean.put("bussiness_phone", salesman.getString("phone"));
            bean.put("bussiness_no", salesman.getString("no"));
            bean.put("bussiness_pic", ImageApi.url(request, salesman.getString("pic")));
            bean.put("businessDevelopEmpname", salesman.getString("develop"));
        }

        BigDecimal saved = totalSavings(data, user);
        List<Map<String, Object>> benefits = new ArrayList<>();
        benefits.add(ShopData.map("ident", 1, "title", "积分", "mainAmount", String.valueOf(account.score),
                "subTitle", "", "targetUrl", "fne68://myintegration"));
        int usable = account.coupons(1).size() + account.coupons(2).size();
        benefits.add(ShopData.map("ident", 2, "title", "优惠券", "mainAmount", String.valueOf(usable),
                "subTitle", "", "targetUrl", "fne68://mycoupon"));
        benefits.add(ShopData.map("ident", 3, "title", "累计省钱", "mainAmount", OrderStore.money(saved),
                "subTitle", "元", "tip", saved.signum() > 0 ? "已省¥" + OrderStore.money(saved) : "",
                "targetUrl", "fne68://rebatereport"));
        benefits.add(ShopData.map("ident", 5, "title", "浏览记录", "mainAmount", "0", "subTitle", "",
                "targetUrl", "fne68://recentgoodslist"));
        bean.put("benefits", benefits);

        boolean signedToday = center.signedDays.contains(day(new Date()));
        bean.put("attendedBtn", ShopData.map("name", signedToday ? "已签到" : "签到领积分", "targetUrl", "",
                "active", signedToday ? 0 : 1, "attendedToday", signedToday ? 1 : 0));

        BigDecimal bought = purchases(data, user);
        JSONObject level = level(data, bought);
        bean.put("elfVipModule", ShopData.map("elfGrade", level.getIntValue("grade"),
                "elfGradeTitle", level.getString("title"), "subTitle", levelProgress(data, level, bought),
                "url", "fne68://membercenter", "elfGradeIcon", ImageApi.url(request, "grade_" + level.getIntValue("grade"))));

        List<OrderStore.Order> orders = OrderStore.of(data).orders(user);
        if (!orders.isEmpty()) {
            OrderStore.Order latest = orders.get(0);
            String pic = latest.lines.isEmpty() ? "" : latest.lines.get(0).pic;
            bean.put("orderModule", ShopData.map("tradeNo", latest.trade_no, "title", statusText(latest),
                    "desc", "订单" + latest.trade_no + " 共" + latest.total_num() + "件 ¥" + latest.total_amount,
                    "url", "fne68://orderdetail?orderid=" + latest.trade_no, "pic", ImageApi.url(request, pic)));
        }

        List<Map<String, Object>> reports = new ArrayList<>();
        reports.add(ShopData.map("type", 1, "title", "省钱报告",
                "subTitle", "累计为您节省<font color='#FF4400'>¥" + OrderStore.money(saved) + "</font>",
                "url", "fne68://rebatereport"));
        reports.add(ShopData.map("type", 2, "title", "签到领积分",
                "subTitle", signedToday ? "今日已签到" : "今日签到可领<font color='#FF4400'>" + todaysSignScore(data, center) + "</font>积分",
                "url", "fne68://signinpoint"));
        bean.put("rebateReportDoubleScore", reports);

        return request.ok(bean);
    }

    /**
     * The saved store info (AccountApi's, which the store screen reads and saves) of an account
     * that data/center.json's "stores" lists, put in when the user centre first asks while it is
     * still empty: the seeded open account comes with its store's info filled in. Pictures are
     * names there and become this server's /img/ urls; the fields the app sends and reads
     * AES-encrypted (StoreInfo.decode) are encrypted as the app's Online environment does, the
     * one FNApplication starts in.
     */
    private static void seedStoreInfo(Request request, JSONObject config) {
        JSONObject seed = config.getJSONObject("stores") == null ? null
                : config.getJSONObject("stores").getJSONObject(request.user().phone);
        JSONObject saved = AccountApi.savedStore(request.user());
        if (seed == null || !saved.isEmpty()) {
            return;
        }
        for (String key : seed.keySet()) {
            Object value = seed.get(key);
            if (key.startsWith("pic_")) {
                value = ImageApi.url(request, (String) value);
            } else if (STORE_ENCRYPTED.contains(key)) {
                value = encryptForApp((String) value);
            }
            saved.put(key, value);
        }
    }

    /** StoreInfo.decode's fields */
    private static final List<String> STORE_ENCRYPTED =
            Arrays.asList("contacts", "station_tel", "station_addr", "tfn_tel", "bank_account");

    /** app.common.AesUtils.encrypt in the Online environment (AccountApi.AES_KEYS' first pair) */
    private static String encryptForApp(String plain) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec("KEY_PLACEHOLDER_AAAAAAAAAAAAAAAA".getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec("IV_PLACEHOLDER_A".getBytes(StandardCharsets.UTF_8)));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the order status in the order list's words (OrdersApi.statusText), 待评价/已完成 besides */
    static String statusText(OrderStore.Order order) {
        String text = OrdersApi.statusText(order);
        if (!text.isEmpty()) {
            return text;
        }
        switch (order.status) {
            case "8":
                return "待评价";
            case "0":
                return "已完成";
            case OrderStore.STATUS_CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }

    /** "累计采购¥x，再采购¥y升级黄金会员", or the amount alone at the top level */
    private static String levelProgress(ShopData data, JSONObject level, BigDecimal bought) {
        JSONObject next = nextLevel(data, level);
        String text = "累计采购¥" + OrderStore.money(bought);
        if (next == null) {
            return text;
        }
        return text + "，再采购¥" + OrderStore.money(next.getBigDecimal("from").subtract(bought))
                + "升级" + next.getString("title");
    }

    // ---- points

    /**
     * The user's point changes, newest first: data/center.json's history, the points spent on
     * orders (and given back when such an order was cancelled), and what happened here.
     */
    static List<PointEntry> pointEntries(ShopData data, ShopData.User user) {
        List<PointEntry> entries = new ArrayList<>(userCenter(data, user).points);
        for (OrderStore.Order order : OrderStore.of(data).orders(user)) {
            if (order.used_score > 0) {
                entries.add(new PointEntry(order.order_date, "订单抵扣", -order.used_score, "订单号：" + order.trade_no));
                if (OrderStore.STATUS_CANCELLED.equals(order.status)) {
                    entries.add(new PointEntry(order.order_date, "订单取消退回", order.used_score, "订单号：" + order.trade_no));
                }
            }
        }
        entries.sort(Comparator.comparing((PointEntry e) -> e.time).reversed());
        return entries;
    }

    /**
     * body {page_index (from 0), page_size}: IntegralBean - the points, one page of their detail,
     * the sign-in button.
     */
    private static Response scoreDetail(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        int pageIndex = Math.max(0, request.intParam("page_index", 0));
        int pageSize = Math.max(1, request.intParam("page_size", 20));
        List<PointEntry> entries = pointEntries(data, user);
        List<Map<String, Object>> details = new ArrayList<>();
        for (int i = pageIndex * pageSize; i < entries.size() && i < (pageIndex + 1) * pageSize; i++) {
            PointEntry entry = entries.get(i);
            details.add(ShopData.map("type_desc", entry.typeDesc, "num", (entry.num > 0 ? "+" : "") + entry.num,
                    "is_add", entry.num > 0 ? "1" : "0", "trade_no_desc", entry.tradeNoDesc, "time", entry.time));
        }
        boolean signedToday = center.signedDays.contains(day(new Date()));
        JSONObject level = level(data, purchases(data, user));
        JSONObject bean = new JSONObject(true);
        bean.put("score_amount", CheckoutApi.account(user).score);
        bean.put("total_rows", entries.size());
        bean.put("details", details);
        int times = level.getIntValue("score_times");
        if (times > 1) {
            bean.put("multi_score_tips", level.getString("title") + "购物享<font color='#E60012'>" + times + "倍</font>积分");
        }
        bean.put("attendedBtn", ShopData.map("name", signedToday ? "今日已签到" : "去签到", "active", signedToday ? 0 : 1));
        bean.put("attended_subtitle", signedToday ? "明天签到可领" + signScore(data, streak(center, 1) + 1) + "积分"
                : "今日签到可领" + todaysSignScore(data, center) + "积分");
        return request.ok(bean);
    }

    private static void addPoints(ShopData data, ShopData.User user, int num, String typeDesc, String tradeNoDesc) {
        CheckoutApi.account(user).score += num;
        userCenter(data, user).points.add(new PointEntry(now(), typeDesc, num, tradeNoDesc));
    }

    // ---- signing in

    /** the days signed in a row up to (and with) the day that many days ago */
    private static int streak(UserCenter center, int fromDaysAgo) {
        int days = 0;
        while (center.signedDays.contains(day(daysAgo(fromDaysAgo + days)))) {
            days++;
        }
        return days;
    }

    /** the points of the n-th day in a row (data/center.json's sign_scores; the last one after that) */
    static int signScore(ShopData data, int nthDay) {
        JSONArray scores = config(data).getJSONArray("sign_scores");
        return scores.getIntValue(Math.min(nthDay, scores.size()) - 1);
    }

    private static int todaysSignScore(ShopData data, UserCenter center) {
        return signScore(data, streak(center, 1) + 1);
    }

    /**
     * RebateScoreBean: the points, the last seven days (today last) with their points, the sign-in
     * button, the reminder and the rules, and what can be bought with points.
     */
    private static Response dailyScore(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        CheckoutApi.Account account = CheckoutApi.account(user);
        JSONObject config = config(data);
        boolean signedToday = center.signedDays.contains(day(new Date()));

        JSONObject bean = new JSONObject(true);
        bean.put("score_number", String.valueOf(account.score));
        bean.put("score_label", "我的积分");
        List<Map<String, Object>> daily = new ArrayList<>();
        int run = streak(center, 7);
        for (int ago = 6; ago >= 0; ago--) {
            Date date = daysAgo(ago);
            boolean signed = center.signedDays.contains(day(date));
            run = signed ? run + 1 : 0;
            int score = signed ? signScore(data, run) : signScore(data, ago == 0 ? streak(center, 1) + 1 : 1);
            daily.add(ShopData.map("label", ago == 0 ? "今天" : new SimpleDateFormat("MM.dd", Locale.CHINA).format(date),
                    "score", score, "status", signed ? 1 : 0, "day", day(date), "score_info", "+" + score));
        }
        bean.put("attendedDaily", daily);
        bean.put("attendedBtn", ShopData.map("name", signedToday ? "明日再来" : "立即签到", "active", signedToday ? "0" : "1"));
        bean.put("attendedRemind", center.remind ? "1" : "0");
        bean.put("attendedRule", ShopData.map("head", "签到规则",
                "text", "每天签到可领积分，连续签到积分递增，断签后从第一天重新计算。", "btn", "我知道了"));

        List<Map<String, Object>> coupons = new ArrayList<>();
        JSONArray scoreCoupons = config.getJSONArray("score_coupons");
        for (int i = 0; i < scoreCoupons.size(); i++) {
            coupons.add(scoreCoupon(request, account, center, scoreCoupons.getJSONObject(i)));
        }
        bean.put("couponsList", coupons);
        List<Map<String, Object>> packs = new ArrayList<>();
        JSONArray scorePacks = config.getJSONArray("score_packs");
        for (int i = 0; i < scorePacks.size(); i++) {
            packs.add(scorePack(account, center, scorePacks.getJSONObject(i)));
        }
        bean.put("couponPackList", packs);
        return request.ok(bean);
    }

    private static Map<String, Object> scoreCoupon(Request request, CheckoutApi.Account account, UserCenter center, JSONObject coupon) {
        boolean taken = center.takenCoupons.contains(coupon.getString("couponId"));
        int price = coupon.getIntValue("scorePrice");
        String status = !taken && account.score >= price ? "1" : "0";
        return ShopData.map("couponId", coupon.getString("couponId"), "itemNo", coupon.getString("itemNo"),
                "pic", ImageApi.url(request, coupon.getString("pic")), "price", coupon.getString("price"),
                "title", coupon.getString("title"), "condition", "满" + coupon.getString("threshold") + "可用",
                "expireDate", "领取后30天内有效", "scorePrice", String.valueOf(price),
                "scoreBuyBtn", taken ? "已兑换" : account.score >= price ? "立即兑换" : "积分不足", "scoreBuyStatus", status);
    }

    private static Map<String, Object> scorePack(CheckoutApi.Account account, UserCenter center, JSONObject pack) {
        boolean taken = center.takenPacks.contains(pack.getIntValue("id"));
        int score = pack.getIntValue("score");
        List<Map<String, Object>> coupons = new ArrayList<>();
        JSONArray list = pack.getJSONArray("coupons");
        for (int i = 0; i < list.size(); i++) {
            JSONObject coupon = list.getJSONObject(i);
            coupons.add(ShopData.map("couponId", coupon.getString("couponId"), "price", coupon.getString("price"),
                    "title", coupon.getString("title"), "condition", "满" + coupon.getString("threshold") + "可用", "quantity", 1));
        }
        return ShopData.map("id", pack.getIntValue("id"), "pack_title", pack.getString("pack_title"),
                "pack_intro", pack.getString("pack_intro"), "score", score,
                "scoreBuyBtn", taken ? "已兑换" : account.score >= score ? "立即兑换" : "积分不足",
                "scoreBuyStatus", !taken && account.score >= score ? 1 : 0, "couponsList", coupons);
    }

    /**
     * body {}: RebateScoreSignInBean {score_number, day}: signs the user in for today with the
     * points of the day in the run; a second sign-in the same day is refused.
     */
    private static Response signIn(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        String today = day(new Date());
        if (center.signedDays.contains(today)) {
            return request.error(CODE_ALREADY_TAKEN, "今天已经签过到了");
        }
        int nth = streak(center, 1) + 1;
        int score = signScore(data, nth);
        center.signedDays.add(today);
        addPoints(data, user, score, "每日签到", "连续签到第" + nth + "天");
        JSONObject bean = new JSONObject(true);
        bean.put("score_number", String.valueOf(CheckoutApi.account(user).score));
        bean.put("day", ShopData.map("label", "今天", "score", score, "status", 1, "day", today, "score_info", "+" + score));
        return request.ok(bean);
    }

    /**
     * body {remind "1"/"0"}: RebateSignReminderBean {remindStatus}, with the message the app shows.
     */
    private static Response signReminder(Request request) {
        UserCenter center = userCenter(request.data(), request.user());
        center.remind = "1".equals(request.param("remind"));
        return Response.envelope(0, center.remind ? "已开启签到提醒" : "已关闭签到提醒",
                ShopData.map("remindStatus", center.remind ? "1" : "0"), request.user().userInfo());
    }

    /**
     * body {rt_no}: IxsaVelGoodsResponseBean {title, list} - the best sellers on sale.
     */
    private static Response feedGoods(Request request) {
        ShopData data = request.data();
        List<ShopData.Goods> onSale = new ArrayList<>();
        for (ShopData.Goods goods : data.goods) {
            if ("1".equals(goods.status)) {
                onSale.add(goods);
            }
        }
        onSale.sort(Comparator.comparing((ShopData.Goods g) -> -g.sales));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods goods : onSale.subList(0, Math.min(9, onSale.size()))) {
            list.add(HomeApi.goodsBean(request, goods));
        }
        return request.ok(ShopData.map("title", "为你推荐", "list", list));
    }

    private static void giveCoupon(ShopData.User user, String voucherSn, String name, String discount,
                                   String threshold, List<String> itemNos, String expireDate) {
        CheckoutApi.Coupon coupon = new CheckoutApi.Coupon();
        coupon.voucher_sn = voucherSn;
        coupon.coupon_name = name;
        coupon.type = itemNos == null || itemNos.isEmpty() ? 2 : 1;
        if (itemNos != null) {
            coupon.item_nos.addAll(itemNos);
        }
        coupon.threshold = new BigDecimal(threshold);
        coupon.discount = new BigDecimal(discount);
        coupon.expire_date = expireDate;
        CheckoutApi.account(user).coupons.add(coupon);
    }

    private static String inDays(int days) {
        return day(daysAgo(-days));
    }

    /**
     * body {couponId}: RebateExchangeCouponBean {couponDetail, score_number}: buys the coupon with
     * points (once per user); it goes into the user's coupons.
     */
    private static Response exchangeCoupon(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        CheckoutApi.Account account = CheckoutApi.account(user);
        String couponId = request.param("couponId");
        JSONObject coupon = null;
        JSONArray coupons = config(data).getJSONArray("score_coupons");
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.getJSONObject(i).getString("couponId").equals(couponId)) {
                coupon = coupons.getJSONObject(i);
            }
        }
        if (coupon == null) {
            return request.error(CODE_NO_SUCH_COUPON, "优惠券不存在");
        }
        if (center.takenCoupons.contains(couponId)) {
            return request.error(CODE_ALREADY_TAKEN, "您已兑换过该优惠券");
        }
        int price = coupon.getIntValue("scorePrice");
        if (account.score < price) {
            return request.error(CODE_NOT_ENOUGH_POINTS, "积分不足");
        }
        center.takenCoupons.add(couponId);
        addPoints(data, user, -price, "积分兑换优惠券", coupon.getString("title") + coupon.getString("price") + "元");
        giveCoupon(user, couponId + "-" + user.st_in_no, coupon.getString("title") + "满" + coupon.getString("threshold")
                + "减" + coupon.getString("price"), coupon.getString("price"), coupon.getString("threshold"), null, inDays(30));
        JSONObject bean = new JSONObject(true);
        bean.put("couponDetail", scoreCoupon(request, account, center, coupon));
        bean.put("score_number", String.valueOf(account.score));
        return Response.envelope(0, "兑换成功", bean, user.userInfo());
    }

    /**
     * body {id}: RebateDrawCouponPackBean {id, scoreBuyBtn, scoreBuyStatus, couponsList}: buys the
     * pack with points (once per user); its coupons go into the user's coupons.
     */
    private static Response exchangePack(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        CheckoutApi.Account account = CheckoutApi.account(user);
        int id = request.intParam("id", -1);
        JSONObject pack = null;
        JSONArray packs = config(data).getJSONArray("score_packs");
        for (int i = 0; i < packs.size(); i++) {
            if (packs.getJSONObject(i).getIntValue("id") == id) {
                pack = packs.getJSONObject(i);
            }
        }
        if (pack == null) {
            return request.error(CODE_NO_SUCH_COUPON, "券包不存在");
        }
        if (center.takenPacks.contains(id)) {
            return request.error(CODE_ALREADY_TAKEN, "您已兑换过该券包");
        }
        int score = pack.getIntValue("score");
        if (account.score < score) {
            return request.error(CODE_NOT_ENOUGH_POINTS, "积分不足");
        }
        center.takenPacks.add(id);
        addPoints(data, user, -score, "积分兑换券包", pack.getString("pack_title"));
        List<Map<String, Object>> drawn = new ArrayList<>();
        JSONArray coupons = pack.getJSONArray("coupons");
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            giveCoupon(user, coupon.getString("couponId") + "-" + user.st_in_no, coupon.getString("title"),
                    coupon.getString("price"), coupon.getString("threshold"),
                    coupon.getJSONArray("item_nos") == null ? null : coupon.getJSONArray("item_nos").toJavaList(String.class),
                    inDays(30));
            drawn.add(ShopData.map("couponId", coupon.getString("couponId"), "quantity", 1));
        }
        return Response.envelope(0, "兑换成功", ShopData.map("id", id, "scoreBuyBtn", "已兑换", "scoreBuyStatus", 0,
                "couponsList", drawn), user.userInfo());
    }

    // ---- the member centre

    /**
     * body {}: MemberCenterBean - the level and how far the next one is, the savings, and the
     * coupons of the levels reached.
     */
    private static Response memberCenter(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        BigDecimal bought = purchases(data, user);
        JSONObject level = level(data, bought);
        int grade = level.getIntValue("grade");
        JSONObject bean = new JSONObject(true);
        bean.put("userPic", center.avatar == null ? "" : avatarUrl(request, user, center));
        bean.put("stationName", user.station_name);
        bean.put("hasReported", 1);
        bean.put("elfGrade", grade);
        bean.put("elfGradeTitle", level.getString("title"));
        bean.put("elfGradeExpireDate", Calendar.getInstance().get(Calendar.YEAR) + "-12-31");
        bean.put("elfVipGradeLink", "fne68://membercenter");
        bean.put("rebateLastMonth", OrderStore.money(totalSavings(data, user)));
        bean.put("rebateLastMonthTitle", "累计为您节省");

        JSONObject next = nextLevel(data, level);
        if (next != null) {
            BigDecimal target = next.getBigDecimal("from");
            int percent = bought.multiply(BigDecimal.valueOf(100)).divide(target, 0, RoundingMode.DOWN).intValue();
            bean.put("upgradeModule", ShopData.map("title", "升级进度", "subTitle", levelProgress(data, level, bought),
                    "list", java.util.Collections.singletonList(ShopData.map("title", "累计采购", "percent", Math.min(100, percent),
                            "fraction", OrderStore.money(bought) + "/" + OrderStore.money(target)))));
        }
        if (grade == 3 || grade == 4) {
            bean.put("upgradeFnblVip", ShopData.map("desc", "开通尊享服务", "url", "fne68://membercenter"));
        }

        List<Map<String, Object>> coupons = new ArrayList<>();
        JSONArray memberCoupons = config(data).getJSONArray("member_coupons");
        for (int i = 0; i < memberCoupons.size(); i++) {
            JSONObject coupon = memberCoupons.getJSONObject(i);
            int status = coupon.getIntValue("grade") > grade ? 1
                    : center.takenCoupons.contains(coupon.getString("couponId")) ? 2 : 0;
            coupons.add(ShopData.map("couponId", coupon.getString("couponId"), "packId", "L" + coupon.getIntValue("grade"),
                    "price", coupon.getString("price"), "condition", "满" + coupon.getString("threshold") + "可用",
                    "title", coupon.getString("title"), "expireDate", "有效期至" + coupon.getString("expire_date"),
                    "type", "2", "availableStatus", status,
                    "availableTitle", status == 0 ? "立即领取" : status == 2 ? "已领取" : "未解锁"));
        }
        bean.put("fnblCoupons", ShopData.map("title", "会员专享券", "couponsList", coupons));
        int times = level.getIntValue("score_times");
        bean.put("scoreBenefit", ShopData.map("title", "积分权益", "desc", level.getString("title") + "购物享" + times + "倍积分",
                "btnName", "去看看", "targetUrl", "fne68://myintegration"));
        bean.put("fnblScore", ShopData.map("title", "积分说明", "desc", "100积分可抵扣1元，签到、购物均可获得积分。"));
        bean.put("LoadingelfGradeTtitle", level.getString("title"));
        return request.ok(bean);
    }

    /**
     * body {couponId, packId}: GetCouponBean {availableStatus, availableTitle, statusCode,
     * statusMsg}: takes a coupon of a level the user has reached (once); it goes into the
     * user's coupons.
     */
    private static Response drawMemberCoupon(Request request) {
        ShopData data = request.data();
        ShopData.User user = request.user();
        UserCenter center = userCenter(data, user);
        String couponId = request.param("couponId");
        JSONObject coupon = null;
        JSONArray memberCoupons = config(data).getJSONArray("member_coupons");
        for (int i = 0; i < memberCoupons.size(); i++) {
            if (memberCoupons.getJSONObject(i).getString("couponId").equals(couponId)) {
                coupon = memberCoupons.getJSONObject(i);
            }
        }
        if (coupon == null) {
            return request.error(CODE_NO_SUCH_COUPON, "优惠券不存在");
        }
        JSONObject level = level(data, purchases(data, user));
        if (coupon.getIntValue("grade") > level.getIntValue("grade")) {
            return request.ok(ShopData.map("availableStatus", 1, "availableTitle", "未解锁", "statusCode", CODE_NOT_ALLOWED,
                    "statusMsg", "升级后可领取"));
        }
        if (center.takenCoupons.contains(couponId)) {
            return request.ok(ShopData.map("availableStatus", 2, "availableTitle", "已领取", "statusCode", CODE_ALREADY_TAKEN,
                    "statusMsg", "您已领取过该优惠券"));
        }
        center.takenCoupons.add(couponId);
        giveCoupon(user, couponId + "-" + user.st_in_no, coupon.getString("title") + "满" + coupon.getString("threshold")
                + "减" + coupon.getString("price"), coupon.getString("price"), coupon.getString("threshold"), null,
                coupon.getString("expire_date"));
        return request.ok(ShopData.map("availableStatus", 2, "availableTitle", "已领取", "statusCode", 0,
                "statusMsg", "领取成功"));
    }

    // ---- the savings report

    private static JSONObject reportHead(ShopData data, ShopData.User user) {
        Map<String, BigDecimal> kinds = savings(data, user);
        BigDecimal total = totalSavings(data, user);
        JSONObject bean = new JSONObject(true);
        boolean anyOrder = !countedOrders(data, user).isEmpty();
        bean.put("hasReported", !anyOrder ? 0 : total.signum() > 0 ? 1 : 2);
        bean.put("title", anyOrder ? "累计为您节省" : "省钱报告生成中");
        bean.put("desc", anyOrder ? (total.signum() > 0 ? "" : "暂无节省记录") : "完成首单后即可查看省钱报告");
        bean.put("totalReduceAmount", OrderStore.money(total));
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> kind : kinds.entrySet()) {
            if (kind.getValue().signum() > 0) {
                types.add(ShopData.map("title", kind.getKey(), "amount", "¥" + OrderStore.money(kind.getValue()), "type", kind.getKey()));
            }
        }
        bean.put("rebateDetailList", types);
        bean.put("month", Calendar.getInstance().get(Calendar.MONTH) + 1);
        return bean;
    }

    /** the order lines that saved something, newest order first */
    private static List<Map<String, Object>> savingLines(Request request) {
        ShopData data = request.data();
        List<Map<String, Object>> lines = new ArrayList<>();
        for (OrderStore.Order order : countedOrders(data, request.user())) {
            for (OrderStore.Line line : order.lines) {
                BigDecimal saved = lineSaving(data, line);
                if (saved.signum() > 0) {
                    lines.add(ShopData.map("itemName", line.name, "pic", ImageApi.url(request, line.pic), "num", line.num,
                            "totalReduceAmount", "¥" + OrderStore.money(saved),
                            "url", "fne68://orderdetail?orderid=" + order.trade_no,
                            "rebateDetailList", java.util.Collections.singletonList(ShopData.map("title", "直降",
                                    "amount", "¥" + OrderStore.money(saved), "type", "直降"))));
                }
            }
        }
        return lines;
    }

    private static Response reportPage(Request request, int page, int pageSize) {
        JSONObject bean = reportHead(request.data(), request.user());
        List<Map<String, Object>> lines = savingLines(request);
        int pageTotal = (lines.size() + pageSize - 1) / pageSize;
        bean.put("page", lines.isEmpty() ? 0 : page);
        bean.put("pageTotal", pageTotal);
        bean.put("total", lines.size());
        bean.put("list", lines.subList(Math.min(lines.size(), (page - 1) * pageSize), Math.min(lines.size(), page * pageSize)));
        return request.ok(bean);
    }

    /** body {page "1", page_size}: SaveMoneyReportBean, the head and the first page of lines */
    private static Response rebateReportIndex(Request request) {
        return reportPage(request, 1, Math.max(1, request.intParam("page_size", 20)));
    }

    /** body {page, page_size}: SaveMoneyReportBean, a later page of lines */
    private static Response rebateReportDetails(Request request) {
        return reportPage(request, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("page_size", 20)));
    }

    // ---- recently browsed goods

    /**
     * body {rt_no, item_nos "a,b,c"}: RecentBrowseGoodsListBean {goodsList} in the order asked;
     * item numbers the catalogue doesn't know are left out.
     */
    private static Response recentBrowsing(Request request) {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        String itemNos = request.param("item_nos");
        if (itemNos != null) {
            for (String itemNo : itemNos.split(",")) {
                ShopData.Goods goods = request.data().goods(itemNo.trim());
                if (goods != null) {
                    goodsList.add(HomeApi.goodsBean(request, goods));
                }
            }
        }
        return request.ok(ShopData.map("goodsList", goodsList));
    }

    // ---- addresses (CheckoutApi's account addresses: the order page offers the same ones)

    /** the app's numeric address id: the digits of the address's id ("A1001" -> 1001) */
    static int numericId(CheckoutApi.Address address) {
        String digits = address.id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static CheckoutApi.Address address(ShopData.User user, int id) {
        for (CheckoutApi.Address address : CheckoutApi.account(user).addresses) {
            if (numericId(address) == id) {
                return address;
            }
        }
        return null;
    }

    /**
     * body {}: AddressBean {addrList, displayAddIcon 1 (the list and the add button),
     * existTaskData 0}. The default address comes first.
     */
    private static Response addresses(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<CheckoutApi.Address> addresses = new ArrayList<>(CheckoutApi.account(request.user()).addresses);
        addresses.sort(Comparator.comparing((CheckoutApi.Address a) -> !a.isDefault));
        for (CheckoutApi.Address address : addresses) {
            list.add(ShopData.map("id", numericId(address), "stationAddr", address.stationAddr, "contacts", address.contacts,
                    "stationTel", address.stationTel, "defaultIconType", address.isDefault ? 1 : 0, "taskIconType", 0));
        }
        return request.ok(ShopData.map("addrList", list, "displayAddIcon", 1, "existTaskData", 0));
    }

    /**
     * body {id}: StoreMultiInfoBean: the address as it was saved (the fields the app sends
     * encrypted go back so: StoreMultiInfoBean.decode) with the place chosen on the map.
     */
    private static Response addressInfo(Request request) {
        ShopData.User user = request.user();
        CheckoutApi.Address address = address(user, request.intParam("id", -1));
        if (address == null) {
            return request.error(CODE_NO_ADDRESS, "地址不存在");
        }
        JSONObject bean = new JSONObject(true);
        bean.put("id", numericId(address));
        bean.put("contacts", encryptForApp(address.contacts));
        bean.put("station_tel", encryptForApp(address.stationTel));
        bean.put("station_addr", encryptForApp(address.stationAddr));
        JSONObject place = userCenter(request.data(), user).places.get(address.id);
        if (place != null) {
            bean.putAll(place);
        }
        return request.ok(bean);
    }

    /**
     * body {id (absent for a new one), contacts, station_tel, station_addr, poi_title, adcode,
     * latitude, longitude, regid}: saves the address (a new one up to 15; the first three come
     * encrypted, StationAddressApi, and are kept in plain text as the lists show them); data {} as
     * the app's parseRtResponse reads it.
     */
    private static Response saveAddress(Request request) {
        ShopData.User user = request.user();
        CheckoutApi.Account account = CheckoutApi.account(user);
        for (String[] required : ADDRESS_REQUIRED) {
            String value = AccountApi.plain(request, required[0]);
            if (value == null || value.trim().isEmpty()) {
                return request.error(Request.CODE_BAD_REQUEST, "请填写" + required[1]);
            }
        }
        CheckoutApi.Address address;
        String id = request.param("id");
        if (id == null) {
            if (account.addresses.size() >= MOST_ADDRESSES) {
                return request.error(CODE_NOT_ALLOWED, "最多可添加" + MOST_ADDRESSES + "个收货地址");
            }
            int next = 1001;
            for (CheckoutApi.Address a : account.addresses) {
                next = Math.max(next, numericId(a) + 1);
            }
            address = new CheckoutApi.Address();
            address.id = "A" + next;
            address.isDefault = account.addresses.isEmpty();
            account.addresses.add(address);
        } else {
            address = address(user, request.intParam("id", -1));
            if (address == null) {
                return request.error(CODE_NO_ADDRESS, "地址不存在");
            }
        }
        address.contacts = AccountApi.plain(request, "contacts");
        address.stationTel = AccountApi.plain(request, "station_tel");
        address.stationAddr = AccountApi.plain(request, "station_addr");
        JSONObject place = new JSONObject(true);
        for (String key : new String[]{"poi_title", "adcode", "latitude", "longitude", "regid"}) {
            if (request.param(key) != null) {
                place.put(key, request.param(key));
            }
        }
        if (!place.isEmpty()) {
            userCenter(request.data(), user).places.put(address.id, place);
        }
        return Response.envelope(0, "保存成功", new JSONObject(), user.userInfo());
    }

    /**
     * body {id}: removes the address; the default one can't be removed.
     */
    private static Response removeAddress(Request request) {
        ShopData.User user = request.user();
        CheckoutApi.Address address = address(user, request.intParam("id", -1));
        if (address == null) {
            return request.error(CODE_NO_ADDRESS, "地址不存在");
        }
        if (address.isDefault) {
            return request.error(CODE_NOT_ALLOWED, "默认地址不能删除");
        }
        CheckoutApi.account(user).addresses.remove(address);
        userCenter(request.data(), user).places.remove(address.id);
        return request.ok(new JSONObject());
    }

    // ---- the avatar

    private static String avatarUrl(Request request, ShopData.User user, UserCenter center) {
        return request.url("/center/avatar/" + user.st_in_no + ".jpg?v=" + center.avatarVersion);
    }

    /**
     * Multipart with the picture in "pic": keeps it as the user's avatar. The app parses the whole
     * answer as PictureUploadBean {code "0", msg, data (the picture's address)}.
     */
    private static Response uploadAvatar(Request request) {
        Request.Upload file = request.file();
        if (file == null || file.bytes.length == 0) {
            return request.error(Request.CODE_BAD_REQUEST, "请选择图片");
        }
        ShopData.User user = request.user();
        UserCenter center = userCenter(request.data(), user);
        center.avatar = file.bytes;
        center.avatarVersion++;
        return Response.envelope(0, "头像上传成功", avatarUrl(request, user, center), user.userInfo());
    }

    /** /center/avatar/&lt;st_in_no&gt;.jpg: the avatar a user uploaded */
    private static Response avatar(Request request) {
        String name = request.path().substring("/center/avatar/".length());
        for (ShopData.User user : request.data().users) {
            if (name.equals(user.st_in_no + ".jpg")) {
                UserCenter center = userCenter(request.data(), user);
                if (center.avatar != null) {
                    return Response.raw("image/jpeg", center.avatar);
                }
            }
        }
        return Response.status(404, "no avatar: " + name);
    }
}
