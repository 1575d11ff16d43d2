/*
 * Stand-in for the shop's server: the goods detail page's paths (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods detail page: a good's item info (prices for the user's store, unit, stock, pictures,
 * specs, brand, ranking, order type, promotion, combo and countdown from data/detail.json over the
 * catalogue), its share poster, the goods recommended beside it, the arrival notice (its info and
 * registration), the price-drop notice and the price feedback.
 * <p>
 * Prices: without a user, or for an account that is not open (status other than 1021), the
 * price is "-1", which the app shows masked (¥***). For an open account the unit price is the
 * catalogue's price times the account's discount_rate (when it has one); the struck-through
 * retail price (line_price) is shown only for station_type_main "1" (零售价-折扣价).
 * <p>
 * What the users register is kept per user: "arrive_notices" and "price_notices" (item number
 * to the registration), and shared: "price_feedbacks" (a list).
 */
public final class DetailApi {

    /** an item number that names no good */
    static final int CODE_NO_GOODS = 301001;
    /** a request whose fields the server refuses (empty, malformed) */
    static final int CODE_INVALID = 301002;
    /** an arrival notice for a good that is in stock */
    static final int CODE_IN_STOCK = 301003;
    /** a price-drop notice whose price is not below the current one */
    static final int CODE_PRICE_NOT_LOWER = 301004;

    /** UserInfoModel status of an open account */
    private static final int ACCOUNT_OPEN = 1021;

    private DetailApi() {
    }

    static void register(ShopServer server) {
        server.handle("/detail/getItemInfo", DetailApi::itemInfo);
        server.handle("/detail/recommendList", DetailApi::recommendList);
        server.handle("/detail/getItemPosterInfo", DetailApi::posterInfo);
        server.handleUser("/arriveNotice/getArriveNoticeInfo", DetailApi::arriveNoticeInfo);
        server.handleUser("/arriveNotice/add", DetailApi::addArriveNotice);
        server.handleUser("/arriveNotice/priceNotice", DetailApi::priceNotice);
        server.handleUser("/priceFeedback/add", DetailApi::addPriceFeedback);
    }

    private static JSONObject detail() {
        return JSONObject.parseObject(ShopData.read("detail.json"));
    }

    /**
     * The extras of data/detail.json for a good (empty when it has none).
     */
    private static JSONObject extras(String itemNo) {
        JSONObject item = detail().getJSONObject("items").getJSONObject(itemNo);
        return item == null ? new JSONObject() : item;
    }

    /**
     * Whether the user sees prices: an open account.
     */
    static boolean seesPrices(ShopData.User user) {
        return user != null && user.status == ACCOUNT_OPEN;
    }

    /**
     * The unit price of a good for the user's store: "-1" (masked) for a user who doesn't see
     * prices, else the catalogue price times the account's discount_rate, to the fen.
     */
    public static String price(ShopData.User user, ShopData.Goods goods) {
        if (!seesPrices(user)) {
            return "-1";
        }
        BigDecimal price = new BigDecimal(goods.price);
        BigDecimal rate = rate(user);
        if (rate != null) {
            price = price.multiply(rate);
        }
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The account's discount rate, or null when it has none (or none that is a number in (0, 1]).
     */
    private static BigDecimal rate(ShopData.User user) {
        if (user.discount_rate == null || user.discount_rate.trim().isEmpty()) {
            return null;
        }
        try {
            BigDecimal rate = new BigDecimal(user.discount_rate.trim());
            if (rate.signum() <= 0 || rate.compareTo(BigDecimal.ONE) > 0) {
                return null;
            }
            return rate;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The struck-through retail price: only for a user who sees prices and whose store shows
     * retail and discount prices together (station_type_main "1").
     */
    static String linePrice(ShopData.User user, ShopData.Goods goods) {
        if (!seesPrices(user) || !"1".equals(user.station_type_main) || goods.line_price == null) {
            return "";
        }
        return goods.line_price;
    }

    /**
     * Whether a good can be added to the cart: on sale and in stock, and for the replenished
     * order types (1, 2) stock for at least one least quantity.
     */
    static boolean sellable(ShopData.Goods goods, int orderType) {
        if (!"1".equals(goods.status) || goods.stock <= 0) {
            return false;
        }
        return orderType == 0 || goods.stock >= goods.min_order_num;
    }

    private static Response noGoods(Request request) {
        return request.error(CODE_NO_GOODS, "商品不存在");
    }

    /**
     * body {item_no, rt_no, source}: ItemInfoBean.
     */
    private static Response itemInfo(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        ShopData.User user = request.user();
        JSONObject extras = extras(goods.item_no);
        int orderType = extras.getIntValue("order_type");
        String price = price(user, goods);

        Map<String, Object> item = new LinkedHashMap<>();
        item.put("item_no", goods.item_no);
        item.put("goods_code", goods.item_no);
        item.put("gname", goods.name);
        List<String> pics = new ArrayList<>();
        JSONArray picNames = extras.getJSONArray("pics");
        if (picNames == null || picNames.isEmpty()) {
            pics.add(ImageApi.url(request, goods.pic));
        } else {
            for (Object pic : picNames) {
                pics.add(ImageApi.url(request, (String) pic));
            }
        }
        item.put("imgurl", pics);
        item.put("spec", goods.spec);
        item.put("price", price);
        item.put("original_price", seesPrices(user) ? goods.price : "-1");
        item.put("line_price", linePrice(user, goods));
        item.put("sale_pack", goods.unit);
        item.put("status", goods.status);
        item.put("is_up", goods.status);
        item.put("order_type", orderType);
        item.put("stock", Math.max(goods.stock, 0));
        item.put("min_order_num", Math.max(goods.min_order_num, 1));
        item.put("minBuyMultiBuy", extras.getString("min_buy_desc"));
        item.put("barcode", goods.barcode);
        item.put("box_spec", goods.box_num + goods.unit + "/箱");
        item.put("box_spec_count", "-1".equals(price) ? "-1"
                : new BigDecimal(price).multiply(BigDecimal.valueOf(goods.box_num)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        item.put("cid", goods.cat_id);
        item.put("category_id", goods.cat_id);
        item.put("system_time", System.currentTimeMillis() / 1000);
        item.put("score", 0);
        if (extras.containsKey("limit")) {
            item.put("purchase_limit", extras.getString("limit"));
            item.put("limit_buy_desc", extras.getString("limit_buy_desc"));
        }
        item.put("show_desc", extras.getString("desc"));
        item.put("tags", extras.getJSONArray("tags"));
        item.put("sharing_url", request.url("/img/" + goods.pic + ".png"));
        JSONObject explosion = extras.getJSONObject("explosion");
        item.put("explosion", explosion != null ? explosion : ShopData.map("type", 0, "remaining_time", 0, "presell_status", 0));
        item.put("brand_info", brandInfo(request, goods));
        item.put("randing_list", ranking(request, goods));

        boolean sellable = sellable(goods, orderType);
        if (!"1".equals(goods.status)) {
            item.put("stock_msg", "该商品已下架");
        } else if (!sellable) {
            item.put("stock_msg", "该商品已售罄");
            Map<String, Object> notices = arriveNotices(user);
            item.put("arrive_notice_tips", notices.containsKey(goods.item_no)
                    ? "您已登记到货通知，到货后将第一时间通知您" : detail().getString("arrive_notice_tips"));
        }

        JSONObject camp = extras.getJSONObject("camp");
        if (camp != null) {
            JSONObject campData = new JSONObject(true);
            campData.putAll(camp);
            JSONArray combo = extras.getJSONArray("combo");
            if (combo != null) {
                List<Map<String, Object>> comboGoods = new ArrayList<>();
                for (Object itemNo : combo) {
                    ShopData.Goods g = request.data().goods((String) itemNo);
                    if (g != null && "1".equals(g.status)) {
                        comboGoods.add(HomeApi.goodsBean(request, g));
                    }
                }
                campData.put("goods", comboGoods);
            }
            item.put("camp_data", campData);
        }
        return request.ok(item);
    }

    /**
     * body {item_no, rt_no}: PosterShareBean, what the shared poster of a good shows: its name,
     * picture, price for the user's store and the address the poster's QR code opens.
     */
    private static Response posterInfo(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        ShopData.User user = request.user();
        return request.ok(ShopData.map("item_no", goods.item_no, "gname", goods.name, "spec", goods.spec,
                "price", price(user, goods), "line_price", linePrice(user, goods), "sale_pack", goods.unit,
                "imgurl", ImageApi.url(request, goods.pic), "status", goods.status, "stock", Math.max(goods.stock, 0),
                "sharing_url", request.url("/img/" + goods.pic + ".png"), "tags", extras(goods.item_no).getJSONArray("tags")));
    }

    /**
     * BrandInfo {brand_id, brand_name, kind_num}: kind_num counts the brand's goods on sale.
     */
    private static Map<String, Object> brandInfo(Request request, ShopData.Goods goods) {
        ShopData.Brand brand = goods.brand_id == null ? null : request.data().brand(goods.brand_id);
        if (brand == null) {
            return null;
        }
        int kinds = 0;
        for (ShopData.Goods g : request.data().goods) {
            if (brand.id.equals(g.brand_id) && "1".equals(g.status)) {
                kinds++;
            }
        }
        return ShopData.map("brand_id", brand.id, "brand_name", brand.name, "kind_num", String.valueOf(kinds));
    }

    /**
     * RandingList {num, cate_name, cate_id, mid_cate_id}: the good's place by sales among the
     * goods on sale of its second-level category, in the top 10; num 0 for no place.
     */
    private static Map<String, Object> ranking(Request request, ShopData.Goods goods) {
        ShopData.Category category = request.data().category(goods.cat_id);
        List<ShopData.Goods> same = new ArrayList<>();
        for (ShopData.Goods g : request.data().goods) {
            if (g.cat_id.equals(goods.cat_id) && "1".equals(g.status)) {
                same.add(g);
            }
        }
        same.sort(Comparator.comparing((ShopData.Goods g) -> -g.sales));
        int place = same.indexOf(goods) + 1;
        return ShopData.map("num", place > 0 && place <= 10 ? place : 0,
                "cate_name", category == null ? "" : category.name,
                "cate_id", category == null ? "" : category.parent_id,
                "mid_cate_id", goods.cat_id);
    }

    /**
     * body {item_no, rt_no}: DetailRecommendList {list: [GoodsBean]}, the other goods on sale of
     * the same first-level category, in stock first, best sellers first.
     */
    private static Response recommendList(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        ShopData.Category category = request.data().category(goods.cat_id);
        String firstLevel = category == null || category.parent_id == null ? goods.cat_id : category.parent_id;
        List<ShopData.Goods> others = new ArrayList<>();
        for (ShopData.Goods g : request.data().goodsOfCategory(firstLevel)) {
            if (g != goods && "1".equals(g.status)) {
                others.add(g);
            }
        }
        others.sort(Comparator.comparing((ShopData.Goods g) -> g.stock <= 0).thenComparing(g -> -g.sales));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods g : others) {
            Map<String, Object> bean = HomeApi.goodsBean(request, g);
            bean.put("sale_pack", g.unit);
            list.add(bean);
        }
        return request.ok(ShopData.map("list", list));
    }

    public static Map<String, Object> arriveNotices(ShopData.User user) {
        return user == null ? new LinkedHashMap<>() : user.state("arrive_notices", LinkedHashMap::new);
    }

    public static Map<String, Object> priceNotices(ShopData.User user) {
        return user.state("price_notices", LinkedHashMap::new);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> priceFeedbacks(ShopData data) {
        return data.state("price_feedbacks", ArrayList::new);
    }

    /**
     * body {item_no, type}: {tips, default_tel}. Type 2 is the price-drop notice, any other the
     * arrival notice; the phone offered is the account's.
     */
    private static Response arriveNoticeInfo(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        String tips = "2".equals(request.param("type")) ? detail().getString("price_tips") : detail().getString("arrive_tips");
        return request.ok(ShopData.map("tips", tips, "default_tel", request.user().phone));
    }

    private static boolean isMobile(String tel) {
        return tel != null && tel.matches("1[3-9][0-9]{9}");
    }

    /**
     * body {item_no, tel, buy_num}: {message_status}. Only for a good on sale that is out of stock;
     * a second registration replaces the first.
     */
    private static Response addArriveNotice(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        if (!"1".equals(goods.status)) {
            return request.error(CODE_INVALID, "该商品已下架");
        }
        if (sellable(goods, extras(goods.item_no).getIntValue("order_type"))) {
            return request.error(CODE_IN_STOCK, "商品有货，可直接加入购物车");
        }
        String tel = request.param("tel");
        if (!isMobile(tel)) {
            return request.error(CODE_INVALID, "请输入正确的手机号");
        }
        String buyNum = request.param("buy_num");
        int num = 0;
        if (buyNum != null && !buyNum.trim().isEmpty()) {
            num = request.intParam("buy_num", -1);
            if (num <= 0 || !buyNum.trim().matches("[0-9]+")) {
                return request.error(CODE_INVALID, "请输入正确的数量");
            }
        }
        Map<String, Object> notices = arriveNotices(request.user());
        boolean again = notices.containsKey(goods.item_no);
        notices.put(goods.item_no, ShopData.map("item_no", goods.item_no, "tel", tel, "buy_num", num,
                "time", System.currentTimeMillis()));
        return request.ok(ShopData.map("message_status", again
                ? "已更新到货通知，商品到货后将短信通知" + tel
                : "到货通知登记成功，商品到货后将短信通知" + tel));
    }

    /**
     * body {item_no, tel, price}: {message_status}. The price wished for must be a number below
     * the user's current price.
     */
    private static Response priceNotice(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        String tel = request.param("tel");
        if (!isMobile(tel)) {
            return request.error(CODE_INVALID, "请输入正确的手机号");
        }
        BigDecimal wished;
        try {
            wished = new BigDecimal(request.param("price").trim());
        } catch (RuntimeException e) {
            return request.error(CODE_INVALID, "请输入期望价格");
        }
        String current = price(request.user(), goods);
        if (wished.signum() <= 0 || "-1".equals(current) || wished.compareTo(new BigDecimal(current)) >= 0) {
            return request.error(CODE_PRICE_NOT_LOWER, "期望价格需低于当前价格");
        }
        priceNotices(request.user()).put(goods.item_no, ShopData.map("item_no", goods.item_no, "tel", tel,
                "price", wished.setScale(2, RoundingMode.HALF_UP).toPlainString(), "time", System.currentTimeMillis()));
        return request.ok(ShopData.map("message_status", "降价通知设置成功，价格低于"
                + wished.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元时将短信通知" + tel));
    }

    /**
     * body {item_no, feedback_price, feedback_source, tel, imgs}: every field is required (text
     * not blank, at least one picture); the answer's message thanks the user.
     */
    private static Response addPriceFeedback(Request request) {
        ShopData.Goods goods = request.data().goods(request.param("item_no"));
        if (goods == null) {
            return noGoods(request);
        }
        String price = trim(request.param("feedback_price"));
        String source = trim(request.param("feedback_source"));
        String tel = trim(request.param("tel"));
        Object imgs = request.body().get("imgs");
        if (price.isEmpty()) {
            return request.error(CODE_INVALID, "请填写看到的价格");
        }
        if (source.isEmpty()) {
            return request.error(CODE_INVALID, "请填写价格来源");
        }
        if (tel.isEmpty()) {
            return request.error(CODE_INVALID, "请填写手机号");
        }
        if (!(imgs instanceof Collection) || ((Collection<?>) imgs).isEmpty()) {
            return request.error(CODE_INVALID, "请上传价格凭证");
        }
        BigDecimal seen;
        try {
            seen = new BigDecimal(price);
        } catch (NumberFormatException e) {
            return request.error(CODE_INVALID, "请填写正确的价格");
        }
        if (seen.signum() <= 0) {
            return request.error(CODE_INVALID, "请填写正确的价格");
        }
        if (!isMobile(tel)) {
            return request.error(CODE_INVALID, "请输入正确的手机号");
        }
        priceFeedbacks(request.data()).add(ShopData.map("item_no", goods.item_no, "user", request.user().phone,
                "feedback_price", seen.toPlainString(), "feedback_source", source, "tel", tel,
                "imgs", new ArrayList<>((Collection<?>) imgs), "time", System.currentTimeMillis()));
        return Response.envelope(0, "反馈成功，感谢您的反馈", null, request.user().userInfo());
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
