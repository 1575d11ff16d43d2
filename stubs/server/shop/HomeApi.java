/*
 * Stand-in for the shop's server: the home page's paths (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The home page: its floors, hot categories, guess-you-like, hot words, bottom menu, tips, popups
 * and coupons from data/home.json over the catalogue; the cart and message counts; and the two
 * geography paths that the app's location asks (the district code, the geocoding switches).
 * <p>
 * Floors in data/home.json are in the app's HomeFloor form ({type, content}); a floor with
 * rt_nos is shown to those stores only. In a floor's content, and in the other entries, "pic"
 * names a picture (served as its imgurl), "bg_pic" a banner's (its bgImg), and "goods" lists
 * item numbers, served as the goods' GoodsBean list with their current price and stock (goods
 * taken off are left out).
 */
public final class HomeApi {

    private HomeApi() {
    }

    static void register(ShopServer server) {
        server.handle("/homeCmsPage/index", HomeApi::index);
        server.handle("/homeCmsPage/getHomeHotCategoryGoods", HomeApi::hotCategoryGoods);
        server.handle("/homeCmsPage/getGuessYouLove", HomeApi::guessYouLove);
        server.handle("/homeCmsPage/getHotWords", HomeApi::hotWords);
        server.handle("/homeCmsPage/getFootMenu", HomeApi::footMenu);
        server.handleUser("/homeCmsPage/getBottomTips", HomeApi::bottomTips);
        server.handle("/homeCmsPage/getActivityPopup", HomeApi::activityPopup);
        server.handle("/homeCmsPage/getCouponcsPopup", HomeApi::couponPopup);
        server.handle("/homeCmsPage/getFreshGiftBag", HomeApi::freshGiftBag);
        server.handle("/homeCmsPage/getFloatCouponsWindow", HomeApi::floatCoupon);
        server.handle("/cart/getCartCount", HomeApi::cartCount);
        server.handle("/message/getUnreadMessageCount", HomeApi::unreadMessageCount);
        server.handle("/geograph/getGdCode", HomeApi::gdCode);
        server.handle("/geograph/geoService", HomeApi::geoService);
    }

    /**
     * The home page's configuration (data/home.json), read once per server and kept in its state,
     * where it may be changed while the server runs.
     */
    public static JSONObject config(ShopData data) {
        return data.state("home", () -> JSONObject.parseObject(ShopData.read("home.json")));
    }

    /**
     * The store the request names (rt_no), or null.
     */
    private static ShopData.Store store(Request request) {
        String rtNo = request.param("rt_no");
        return rtNo == null ? null : request.data().store(rtNo);
    }

    private static Response unknownStore(Request request) {
        return request.error(StartApi.CODE_NO_STORE, "门店不存在");
    }

    /**
     * body {rt_no}: HomeMainInfo {list: [HomeFloor {type, content}], darkMode, other_module}.
     */
    private static Response index(Request request) {
        ShopData.Store store = store(request);
        if (store == null) {
            return unknownStore(request);
        }
        JSONObject home = config(request.data());
        List<Map<String, Object>> floors = new ArrayList<>();
        JSONArray config = home.getJSONArray("floors");
        for (int i = 0; i < config.size(); i++) {
            JSONObject floor = config.getJSONObject(i);
            JSONArray rtNos = floor.getJSONArray("rt_nos");
            if (rtNos != null && !rtNos.contains(store.rt_no)) {
                continue;
            }
            JSONObject content = floor.getJSONObject("content");
            floors.add(ShopData.map("type", floor.getString("type"),
                    "content", content == null ? new JSONObject() : resolve(request, content)));
        }
        JSONObject background = home.getJSONObject("background");
        Object bgModule = background == null ? null : resolve(request, background);
        return request.ok(ShopData.map("list", floors, "darkMode", home.getIntValue("dark_mode"),
                "other_module", ShopData.map("bg_module", bgModule)));
    }

    /**
     * A copy of a configuration object: "pic" becomes imgurl, "goods" the list of GoodsBean, and
     * nested objects and lists are resolved the same way.
     */
    private static JSONObject resolve(Request request, JSONObject config) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if ("pic".equals(key)) {
                out.put("imgurl", ImageApi.url(request, (String) value));
            } else if ("bg_pic".equals(key)) {
                out.put("bgImg", ImageApi.url(request, (String) value));
            } else if ("goods".equals(key)) {
                List<Object> list = new ArrayList<>();
                for (Object itemNo : (JSONArray) value) {
                    ShopData.Goods goods = request.data().goods((String) itemNo);
                    if (goods != null && "1".equals(goods.status)) {
                        list.add(goodsBean(request, goods));
                    }
                }
                out.put("list", list);
            } else if (value instanceof JSONObject) {
                out.put(key, resolve(request, (JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray items = new JSONArray();
                for (Object item : (JSONArray) value) {
                    items.add(item instanceof JSONObject ? resolve(request, (JSONObject) item) : item);
                }
                out.put(key, items);
            } else {
                out.put(key, value);
            }
        }
        return out;
    }

    /**
     * The app's GoodsBean for a good, with its prices for the user as the goods detail shows them
     * (DetailApi.price, DetailApi.linePrice).
     */
    static Map<String, Object> goodsBean(Request request, ShopData.Goods goods) {
        ShopData.User user = request.user();
        return ShopData.map("item_no", goods.item_no, "gname", goods.name, "price", DetailApi.price(user, goods),
                "line_price", DetailApi.linePrice(user, goods), "spec", goods.spec,
                "imgurl", ImageApi.url(request, goods.pic),
                "category_id", goods.cat_id, "cid", goods.cat_id, "stock", String.valueOf(goods.stock),
                "status", goods.status, "min_order_num", String.valueOf(goods.min_order_num),
                "box_spec", goods.box_num + goods.unit + "/箱", "unit_num", String.valueOf(goods.box_num));
    }

    /**
     * The goods on sale of a category (either level), best sellers first, those out of stock last.
     */
    private static List<Map<String, Object>> bestSellers(Request request, List<ShopData.Goods> goods) {
        List<ShopData.Goods> onSale = new ArrayList<>();
        for (ShopData.Goods g : goods) {
            if ("1".equals(g.status)) {
                onSale.add(g);
            }
        }
        onSale.sort(Comparator.comparing((ShopData.Goods g) -> g.stock <= 0)
                .thenComparing(g -> -g.sales));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods g : onSale) {
            list.add(goodsBean(request, g));
        }
        return list;
    }

    /**
     * body {rt_no}: HomeHotCategoryGoods {category: [{name, catId, productList}]}, one entry per
     * first-level category that has goods on sale.
     */
    private static Response hotCategoryGoods(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (ShopData.Category category : request.data().categories) {
            List<Map<String, Object>> goods = bestSellers(request, request.data().goodsOfCategory(category.id));
            if (!goods.isEmpty()) {
                categories.add(ShopData.map("name", category.name, "catId", category.id, "productList", goods));
            }
        }
        return request.ok(ShopData.map("category", categories));
    }

    /**
     * body {rt_no, page, page_size}: HomeGuessYouLikeCategoryItem {name, catId, total,
     * productList}, a page of all goods on sale, best sellers first.
     */
    private static Response guessYouLove(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        List<Map<String, Object>> all = bestSellers(request, request.data().goods);
        return request.ok(ShopData.map("name", "猜你喜欢", "catId", "-100", "total", String.valueOf(all.size()),
                "productList", new ArrayList<>(request.page(all, 20))));
    }

    /**
     * SearchHotWord {seconds, list: [{word, is_hot, targetUrl}]}: the words that the search box
     * shows in turn, each for the given seconds.
     */
    private static Response hotWords(Request request) {
        JSONObject hotWords = config(request.data()).getJSONObject("hot_words");
        return request.ok(ShopData.map("seconds", hotWords.getIntValue("seconds"), "list", hotWords.getJSONArray("list")));
    }

    /**
     * body {rt_no}: HomeTabConfigure {list: [{pic_name, imgUrl, selectedImgUrl, targetUrl}]}; an
     * empty list keeps the app's own four tabs.
     */
    private static Response footMenu(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        List<Object> tabs = new ArrayList<>();
        JSONArray config = config(request.data()).getJSONArray("foot_menu");
        for (int i = 0; i < config.size(); i++) {
            JSONObject tab = config.getJSONObject(i);
            tabs.add(ShopData.map("pic_name", tab.getString("name"), "imgUrl", ImageApi.url(request, tab.getString("pic")),
                    "selectedImgUrl", ImageApi.url(request, tab.getString("selected_pic")),
                    "targetUrl", tab.getString("targetUrl")));
        }
        return request.ok(ShopData.map("list", tabs));
    }

    /**
     * HomeTips {tips}: a reminder of the goods left in the user's cart, else no tip.
     */
    private static Response bottomTips(Request request) {
        int rows = CartStore.of(request.user()).rows();
        return request.ok(ShopData.map("tips", rows == 0 ? "" : "购物车里还有" + rows + "种商品待结算"));
    }

    /**
     * body {rt_no, requst_time, local}: HomeActivityPopupInfo. A popup already shown (requst_time
     * of its last showing) is not shown again until its seconds have passed: the answer then has
     * no picture.
     */
    private static Response activityPopup(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        JSONObject popup = config(request.data()).getJSONObject("activity_popup");
        long now = System.currentTimeMillis();
        long shownAt = parseLong(request.param("requst_time"));
        if (popup == null || (shownAt > 0 && now - shownAt < popup.getLongValue("seconds") * 1000)) {
            return request.ok(ShopData.map("requst_time", now, "local", request.intParam("local", 0)));
        }
        JSONObject answer = resolve(request, popup);
        answer.put("requst_time", now);
        answer.put("local", request.intParam("local", 0) + 1);
        return request.ok(answer);
    }

    /**
     * body {rt_no, disp_time}: HomeCouponInfo of type 2. Shown once: a request that names the
     * time of an earlier showing gets an empty list.
     */
    private static Response couponPopup(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        String shownAt = request.param("disp_time");
        JSONObject coupons = resolve(request, config(request.data()).getJSONObject("coupon_popup"));
        coupons.put("type", 2);
        if (shownAt != null && !shownAt.isEmpty()) {
            coupons.put("list", new ArrayList<>());
            coupons.put("disp_time", shownAt);
        } else {
            coupons.put("disp_time", String.valueOf(System.currentTimeMillis()));
        }
        return request.ok(coupons);
    }

    /**
     * body {rt_no}: HomeCouponInfo of type 1, the new user's gift: given once to each logged-in
     * user; without a user the list is empty.
     */
    private static Response freshGiftBag(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        JSONObject gift = resolve(request, config(request.data()).getJSONObject("fresh_gift_bag"));
        gift.put("type", 1);
        ShopData.User user = request.user();
        boolean[] given = user == null ? new boolean[]{true} : user.state("fresh_gift_given", () -> new boolean[1]);
        if (given[0]) {
            gift.put("list", new ArrayList<>());
        }
        given[0] = true;
        return request.ok(gift);
    }

    /**
     * body {rt_no}: HomeFloatCoupon, the coupon offered in the floating window.
     */
    private static Response floatCoupon(Request request) {
        if (store(request) == null) {
            return unknownStore(request);
        }
        return request.ok(config(request.data()).getJSONObject("float_coupon"));
    }

    /**
     * CartCount {total_rows}: the number of goods (rows) in the user's cart; 0 without a user.
     */
    private static Response cartCount(Request request) {
        return request.ok(ShopData.map("total_rows", request.user() == null ? 0 : CartStore.of(request.user()).rows()));
    }

    /**
     * The user's messages, kept under the user's state "messages" (the message centre's paths
     * add and read them); each has a boolean "read".
     */
    static List<Map<String, Object>> messages(ShopData.User user) {
        return user.state("messages", ArrayList::new);
    }

    /**
     * UnreadMessageCountBean {unread_message_count}; 0 without a user.
     */
    private static Response unreadMessageCount(Request request) {
        int unread = 0;
        if (request.user() != null) {
            for (Map<String, Object> message : messages(request.user())) {
                if (!Boolean.TRUE.equals(message.get("read"))) {
                    unread++;
                }
            }
        }
        return request.ok(ShopData.map("unread_message_count", unread));
    }

    /**
     * body {adCodeTen}: GdCodeResultBean {adcode}, the AMap district code for the district code
     * that the Tencent location gives. Both use the national six-digit district codes, so a
     * well-formed code is answered as it is; anything else gets no adcode.
     */
    private static Response gdCode(Request request) {
        String code = request.param("adCodeTen");
        boolean district = code != null && code.matches("[1-9][0-9]{5}");
        return request.ok(ShopData.map("adcode", district ? code : ""));
    }

    /**
     * GpsGeocoderBean {sceneList: [{sceneKey, type}]}: the server-side geocoding switches (MapApi's
     * data, off unless changed).
     */
    private static Response geoService(Request request) {
        return request.ok(ShopData.map("sceneList", MapApi.scenes(request.data())));
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
