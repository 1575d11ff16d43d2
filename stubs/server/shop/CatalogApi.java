/*
 * Stand-in for the shop's server: the catalogue's paths - categories, category goods lists, brand
 * goods, search (suggestions, results, the result page's ad), camp goods, today's privileges,
 * coupon goods, the free-carriage merge list, hot recommendations (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The catalogue over ShopData: categories (first level, then the children of a category), the
 * goods of a category with brand filter, sort and pages, the brands of a category, search
 * (suggestions, results with brand and category filters, sort and pages, the results' ad), the
 * goods of a brand, the goods of a camp (the cart's camps, data/cart.json), the camps as today's
 * privileges, the goods a coupon is for, the goods by price band to make up free carriage and the
 * hot recommendations. Only goods on sale are listed. The letters that group brands and categories
 * and the search ads are in data/catalog.json.
 * <p>
 * Sorts (order_flag, sale_order_flag): 1 (or none) the catalogue's order, 4 best sellers first,
 * 2 cheapest first, 3 dearest first.
 */
final class CatalogApi {

    /** no such category */
    static final int CODE_NO_CATEGORY = 30100001;
    /** no such goods (brand list entered from a goods) */
    static final int CODE_NO_GOODS = 30100002;
    /** the camp has ended or never was (MarketingCampaign shows its "ended" page) */
    static final int CODE_CAMP_OVER = 100404;

    private CatalogApi() {
    }

    static void register(ShopServer server) {
        server.handle("/category/getGoodsCatFirstGrade", CatalogApi::firstCategories);
        server.handle("/category/getGoodsSubCatGrade", CatalogApi::subCategories);
        server.handle("/search/getCategoryBrandInfo", CatalogApi::categoryBrands);
        server.handle("/search/getCategoryGoodsList", CatalogApi::categoryGoods);
        server.handle("/search/getAssociationalWords", CatalogApi::suggestions);
        server.handle("/search/getSearchGoodsList", CatalogApi::search);
        server.handle("/search/getSearchAd", CatalogApi::searchAd);
        server.handle("/detail/brandGoodsList", CatalogApi::brandGoods);
        server.handle("/market/getGoodsList", CatalogApi::campGoods);
        server.handle("/hot/getList", CatalogApi::hotList);
        server.handle("/couponcs/getGoodsList", CatalogApi::couponGoods);
        server.handle("/activity/getActivityGoodsList", CatalogApi::privileges);
        server.handle("/mergeOrderFreeFreight/index", CatalogApi::mergeGoods);
    }

    private static JSONObject config() {
        return JSONObject.parseObject(ShopData.read("catalog.json"));
    }

    private static String letter(String id) {
        String letter = config().getJSONObject("letters").getString(id);
        return letter == null ? "#" : letter;
    }

    private static boolean knownStore(Request request) {
        String rtNo = request.param("rt_no");
        return rtNo != null && request.data().store(rtNo) != null;
    }

    private static Response unknownStore(Request request) {
        return request.error(StartApi.CODE_NO_STORE, "门店不存在");
    }

    // ---- categories

    /**
     * GoodsCatBean {cate_id, cate_name, img_url, type, have_child}.
     */
    private static Map<String, Object> categoryBean(Request request, ShopData.Category category) {
        return ShopData.map("cate_id", category.id, "cate_name", category.name,
                "img_url", ImageApi.url(request, category.pic), "type", "2",
                "have_child", category.children.isEmpty() ? 0 : 1);
    }

    /**
     * body {rt_no}: GoodsFirstCatDataBean {title, categories}.
     */
    private static Response firstCategories(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (ShopData.Category category : request.data().categories) {
            categories.add(categoryBean(request, category));
        }
        return request.ok(ShopData.map("title", "全部分类", "categories", categories));
    }

    /**
     * body {pid, rt_no}: SubCatBean {categories, current_cate_id, current_cate_name}, the children
     * of the category pid (none for a category without children).
     */
    private static Response subCategories(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        ShopData.Category parent = request.data().category(request.param("pid"));
        if (parent == null) {
            return request.error(CODE_NO_CATEGORY, "分类不存在");
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (ShopData.Category child : parent.children) {
            categories.add(categoryBean(request, child));
        }
        return request.ok(ShopData.map("categories", categories, "current_cate_id", parent.id,
                "current_cate_name", parent.name));
    }

    // ---- goods lists

    private static List<ShopData.Goods> onSale(List<ShopData.Goods> goods) {
        List<ShopData.Goods> list = new ArrayList<>();
        for (ShopData.Goods g : goods) {
            if ("1".equals(g.status)) {
                list.add(g);
            }
        }
        return list;
    }

    private static Set<String> ids(String commaList) {
        Set<String> ids = new LinkedHashSet<>();
        if (commaList != null) {
            for (String id : commaList.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static List<ShopData.Goods> filter(List<ShopData.Goods> goods, Predicate<ShopData.Goods> keep) {
        List<ShopData.Goods> list = new ArrayList<>();
        for (ShopData.Goods g : goods) {
            if (keep.test(g)) {
                list.add(g);
            }
        }
        return list;
    }

    /**
     * The goods in the order that a sort flag asks for.
     */
    static List<ShopData.Goods> sort(List<ShopData.Goods> goods, String flag) {
        List<ShopData.Goods> list = new ArrayList<>(goods);
        if ("4".equals(flag)) {
            list.sort(Comparator.comparingInt((ShopData.Goods g) -> -g.sales));
        } else if ("2".equals(flag)) {
            list.sort(Comparator.comparing((ShopData.Goods g) -> new BigDecimal(g.price)));
        } else if ("3".equals(flag)) {
            list.sort(Comparator.comparing((ShopData.Goods g) -> new BigDecimal(g.price)).reversed());
        }
        return list;
    }

    /**
     * The app's GoodsBean of a listed good; a good out of stock says so (stock_msg).
     */
    private static Map<String, Object> listBean(Request request, ShopData.Goods goods) {
        Map<String, Object> bean = HomeApi.goodsBean(request, goods);
        bean.put("sale_pack", goods.unit);
        if (goods.stock <= 0) {
            bean.put("stock_msg", "已售罄");
        }
        return bean;
    }

    /**
     * One page (page from 1, page_size) of the goods as GoodsBeans.
     */
    private static List<Map<String, Object>> page(Request request, List<ShopData.Goods> goods, int defaultSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods g : request.page(goods, defaultSize)) {
            list.add(listBean(request, g));
        }
        return list;
    }

    /**
     * body {cateid, page, page_size, sale_order_flag, brand_id, query_bottom, order_flag, type,
     * rt_no}: ClassifyGoodsListBean {total, list}. query_bottom "1" lists only the goods filed
     * under cateid itself, not under its children.
     */
    private static Response categoryGoods(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        String cateId = request.param("cateid");
        if (request.data().category(cateId) == null) {
            return request.error(CODE_NO_CATEGORY, "分类不存在");
        }
        List<ShopData.Goods> goods = onSale(request.data().goodsOfCategory(cateId));
        if ("1".equals(request.param("query_bottom"))) {
            goods = filter(goods, g -> g.cat_id.equals(cateId));
        }
        Set<String> brands = ids(request.param("brand_id"));
        if (!brands.isEmpty()) {
            goods = filter(goods, g -> brands.contains(g.brand_id));
        }
        goods = sort(goods, request.param("sale_order_flag"));
        return request.ok(ShopData.map("total", goods.size(), "list", page(request, goods, 10)));
    }

    /**
     * [{letter, <key>: [{id, name}]}] for the brands or categories, grouped by their letters.
     */
    private static List<Map<String, Object>> byLetter(Map<String, String> namesById, String key) {
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
        for (Map.Entry<String, String> entry : namesById.entrySet()) {
            groups.computeIfAbsent(letter(entry.getKey()), l -> new ArrayList<>())
                    .add(ShopData.map("id", entry.getKey(), "name", entry.getValue()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            list.add(ShopData.map("letter", group.getKey(), key, group.getValue()));
        }
        return list;
    }

    private static Map<String, String> brandsOf(ShopData data, List<ShopData.Goods> goods) {
        Map<String, String> brands = new LinkedHashMap<>();
        for (ShopData.Goods g : goods) {
            ShopData.Brand brand = data.brand(g.brand_id);
            if (brand != null) {
                brands.put(brand.id, brand.name);
            }
        }
        return brands;
    }

    private static Map<String, String> categoriesOf(ShopData data, List<ShopData.Goods> goods) {
        Map<String, String> categories = new LinkedHashMap<>();
        for (ShopData.Goods g : goods) {
            ShopData.Category category = data.category(g.cat_id);
            if (category != null) {
                categories.put(category.id, category.name);
            }
        }
        return categories;
    }

    private static List<Map<String, Object>> idNames(Map<String, String> namesById) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : namesById.entrySet()) {
            list.add(ShopData.map("id", entry.getKey(), "name", entry.getValue()));
        }
        return list;
    }

    /**
     * body {category_id, type, rt_no}: CategoryBrandBean {brand_info}, the brands of the goods on
     * sale in the category.
     */
    private static Response categoryBrands(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        String cateId = request.param("category_id");
        if (request.data().category(cateId) == null) {
            return request.error(CODE_NO_CATEGORY, "分类不存在");
        }
        List<ShopData.Goods> goods = onSale(request.data().goodsOfCategory(cateId));
        return request.ok(ShopData.map("brand_info", byLetter(brandsOf(request.data(), goods), "brand")));
    }

    /**
     * The lists' filter choices and sorts: brand_info, brand_more_info, category_info,
     * category_more_info and rec_sort_info, for the goods before brand and category filters.
     */
    private static Map<String, Object> filters(ShopData data, List<ShopData.Goods> goods) {
        Map<String, String> brands = brandsOf(data, goods);
        Map<String, String> categories = categoriesOf(data, goods);
        return ShopData.map("brand_info", byLetter(brands, "brand"), "brand_more_info", idNames(brands),
                "category_info", byLetter(categories, "category"), "category_more_info", idNames(categories),
                "rec_sort_info", Arrays.asList(ShopData.map("type", "1", "name", "综合")));
    }

    // ---- search

    /**
     * True when every word of the query is in the good's name, brand or category.
     */
    private static boolean matches(ShopData data, ShopData.Goods goods, String query) {
        ShopData.Brand brand = data.brand(goods.brand_id);
        ShopData.Category category = data.category(goods.cat_id);
        String text = goods.name + " " + (brand == null ? "" : brand.name) + " "
                + (category == null ? "" : category.name);
        for (String word : query.trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static List<ShopData.Goods> searchGoods(ShopData data, String query) {
        if (query == null || query.trim().isEmpty()) {
            return new ArrayList<>();
        }
        return filter(onSale(data.goods), g -> matches(data, g, query));
    }

    /**
     * body {search_data, page_size, rt_no}: SearchAssociationalBean {search_data, categories
     * [{cate_id, cate_name}] (at most two), words [{word, props}] (the matching goods' names
     * without their specs, with the specs as props)}.
     */
    private static Response suggestions(Request request) {
        String query = request.param("search_data");
        int size = Math.max(1, request.intParam("page_size", 20));
        List<ShopData.Goods> found = searchGoods(request.data(), query);
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Map.Entry<String, String> category : categoriesOf(request.data(), found).entrySet()) {
            if (categories.size() == 2) {
                break;
            }
            categories.add(ShopData.map("cate_id", category.getKey(), "cate_name", category.getValue()));
        }
        Map<String, List<String>> words = new LinkedHashMap<>();
        for (ShopData.Goods g : found) {
            String word = g.spec == null || g.spec.isEmpty() ? g.name : g.name.replace(g.spec, "").trim();
            List<String> props = words.computeIfAbsent(word, w -> new ArrayList<>());
            if (g.spec != null && !g.spec.isEmpty() && !props.contains(g.spec)) {
                props.add(g.spec);
            }
        }
        List<Map<String, Object>> wordList = new ArrayList<>();
        for (Map.Entry<String, List<String>> word : words.entrySet()) {
            if (wordList.size() == size) {
                break;
            }
            wordList.add(ShopData.map("word", word.getKey(), "props", word.getValue()));
        }
        return request.ok(ShopData.map("search_data", query == null ? "" : query.trim(),
                "categories", categories, "words", wordList));
    }

    /**
     * body {searchData, page, page_size, order_flag, b2b_cateid, brand_id, activity_flag,
     * is_fn_vip, rt_no}: GoodsListBean {total, list, and the filter choices}. activity_flag "1"
     * keeps the goods that take part in a camp. An empty query finds nothing.
     */
    private static Response search(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        return request.ok(goodsList(request, searchGoods(request.data(), request.param("searchData"))));
    }

    /**
     * The GoodsListBean of the goods found, after the request's filters, sort and page.
     */
    private static Map<String, Object> goodsList(Request request, List<ShopData.Goods> found) {
        ShopData data = request.data();
        Map<String, Object> answer = filters(data, found);
        Set<String> categories = ids(request.param("b2b_cateid"));
        if (!categories.isEmpty()) {
            found = filter(found, g -> categories.contains(g.cat_id)
                    || categories.contains(data.category(g.cat_id) == null ? "" : data.category(g.cat_id).parent_id));
        }
        Set<String> brands = ids(request.param("brand_id"));
        if (!brands.isEmpty()) {
            found = filter(found, g -> brands.contains(g.brand_id));
        }
        if ("1".equals(request.param("activity_flag"))) {
            found = filter(found, g -> CartStore.campOf(g.item_no) != null);
        }
        found = sort(found, request.param("order_flag"));
        answer.put("total", found.size());
        answer.put("list", page(request, found, 10));
        return answer;
    }

    /**
     * body {coupon_id, searchData, page, page_size, order_flag, b2b_cateid, brand_id, rt_no}:
     * GoodsListBean with couponcs {title}, the goods on sale that the user's coupon (its
     * voucher_sn) is for: a 单品券's goods, else every good (a 通用券, or a coupon the user doesn't
     * hold); searchData, when given, narrows them as a search does.
     */
    private static Response couponGoods(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        CheckoutApi.Coupon coupon = null;
        if (request.user() != null) {
            for (CheckoutApi.Coupon c : CheckoutApi.account(request.user()).coupons) {
                if (c.voucher_sn.equals(request.param("coupon_id"))) {
                    coupon = c;
                }
            }
        }
        String query = request.param("searchData");
        List<ShopData.Goods> goods = query == null || query.trim().isEmpty() ? onSale(request.data().goods)
                : searchGoods(request.data(), query);
        if (coupon != null && coupon.type == 1) {
            List<String> itemNos = coupon.item_nos;
            goods = filter(goods, g -> itemNos.contains(g.item_no));
        }
        Map<String, Object> answer = goodsList(request, goods);
        answer.put("couponcs", ShopData.map("title", coupon == null ? "全场通用" : coupon.coupon_name));
        return request.ok(answer);
    }

    /**
     * body {searchData, rt_no}: GoodsListAdBean {activity_id, imgurl, search_data}, the ad of the
     * first entry in data/catalog.json whose keyword is in the query; an empty ad when none.
     */
    private static Response searchAd(Request request) {
        String query = request.param("searchData");
        JSONArray ads = config().getJSONArray("search_ads");
        for (int i = 0; query != null && i < ads.size(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (query.contains(ad.getString("keyword"))) {
                return request.ok(ShopData.map("activity_id", ad.getString("activity_id"), "imgurl", "",
                        "search_data", ad.getString("search_data")));
            }
        }
        return request.ok(new JSONObject());
    }

    // ---- brand, camp and hot lists

    /**
     * body {item_no, brand_id, page, page_size, order_flag, rt_no}: BrandsListBean {total, list},
     * the goods of the brand (brand_id, else the brand of item_no).
     */
    private static Response brandGoods(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        String brandId = request.param("brand_id");
        if (brandId == null || brandId.isEmpty()) {
            ShopData.Goods goods = request.data().goods(String.valueOf(request.param("item_no")));
            if (goods == null) {
                return request.error(CODE_NO_GOODS, "商品不存在");
            }
            brandId = goods.brand_id;
        }
        String brand = brandId;
        List<ShopData.Goods> goods = sort(filter(onSale(request.data().goods), g -> g.brand_id.equals(brand)),
                request.param("order_flag"));
        return request.ok(ShopData.map("total", goods.size(), "list", page(request, goods, 10)));
    }

    /**
     * body {camp_seq, page, page_size, order_flag, b2b_cateid, brand_id, rt_no}:
     * CampGoodsListBean {total, list, activity_type, is_fresh, cp_desc, camp_data {camp_name,
     * camp_desc, camp_instruction, end_time_type, end_time_desc}, and the filter choices}. An
     * unknown camp has ended (100404).
     */
    private static Response campGoods(Request request) {
        CartStore.Camp camp = CartStore.camp(request.param("camp_seq"));
        if (camp == null) {
            return request.error(CODE_CAMP_OVER, "活动已结束");
        }
        ShopData data = request.data();
        List<ShopData.Goods> goods = filter(onSale(data.goods), g -> camp.goods.contains(g.item_no));
        Map<String, Object> answer = filters(data, goods);
        Set<String> categories = ids(request.param("b2b_cateid"));
        if (!categories.isEmpty()) {
            goods = filter(goods, g -> categories.contains(g.cat_id));
        }
        Set<String> brands = ids(request.param("brand_id"));
        if (!brands.isEmpty()) {
            goods = filter(goods, g -> brands.contains(g.brand_id));
        }
        goods = sort(goods, request.param("order_flag"));
        answer.put("total", goods.size());
        answer.put("list", page(request, goods, 20));
        answer.put("activity_type", camp.exchange.isEmpty() ? "1" : "2");
        answer.put("is_fresh", 0);
        answer.put("cp_desc", camp.name);
        answer.put("camp_data", ShopData.map("camp_name", camp.name, "camp_desc", camp.tag + "：" + camp.name,
                "camp_instruction", instruction(camp),
                "end_time_type", "0", "end_time_desc", ""));
        return request.ok(answer);
    }

    private static String instruction(CartStore.Camp camp) {
        return "活动商品满 ¥" + camp.reach + " 即可享受" + camp.tag;
    }

    /**
     * body {rt_no, page, page_size}: TodayPrivilegeBean {activity_list: [{activity_id (the
     * camp_seq, which the app opens as the camp's goods), activity_name, activity_desc,
     * goods_list: [{item_no, imgurl, gname}] (the first four on sale)}], total, hasNextPage}, the
     * camps that have goods on sale.
     */
    private static Response privileges(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (CartStore.Camp camp : CartStore.camps()) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (ShopData.Goods g : onSale(request.data().goods)) {
                if (camp.goods.contains(g.item_no) && pics.size() < 4) {
                    pics.add(ShopData.map("item_no", g.item_no, "imgurl", ImageApi.url(request, g.pic),
                            "gname", g.name));
                }
            }
            if (!pics.isEmpty()) {
                all.add(ShopData.map("activity_id", camp.camp_seq, "activity_name", camp.name,
                        "activity_desc", instruction(camp), "goods_list", pics));
            }
        }
        List<Map<String, Object>> shown = request.page(all, 10);
        // more camps follow unless the page ends with the last one
        boolean more = !shown.isEmpty() && shown.get(shown.size() - 1) != all.get(all.size() - 1);
        return request.ok(ShopData.map("activity_list", new ArrayList<>(shown),
                "total", all.size(), "hasNextPage", more));
    }

    /** the lowest prices (yuan) of the merge list's price bands: type n is band n-1 */
    private static final int[] MERGE_BANDS = {0, 3, 5, 10};

    /**
     * body {rt_no, price | type}: MergeOrderBean {menu: [{title, type}], type, list}: the goods on
     * sale and in stock in the price band of type (from 1), cheapest first. The first request
     * names what the cart misses for free carriage (price) and gets the band that holds it.
     */
    private static Response mergeGoods(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        String price = request.param("price");
        BigDecimal missing = price == null || !price.matches("[0-9]+(\\.[0-9]+)?") ? BigDecimal.ZERO
                : new BigDecimal(price);
        List<Map<String, Object>> menu = new ArrayList<>();
        int type = request.intParam("type", 0);
        boolean byPrice = type == 0;
        for (int i = 0; i < MERGE_BANDS.length; i++) {
            menu.add(ShopData.map("title", i == MERGE_BANDS.length - 1 ? "¥" + MERGE_BANDS[i] + "以上"
                    : "¥" + MERGE_BANDS[i] + "-" + MERGE_BANDS[i + 1], "type", i + 1));
            if (byPrice && missing.compareTo(BigDecimal.valueOf(MERGE_BANDS[i])) >= 0) {
                type = i + 1;
            }
        }
        int band = Math.max(1, Math.min(type, MERGE_BANDS.length)) - 1;
        BigDecimal low = BigDecimal.valueOf(MERGE_BANDS[band]);
        BigDecimal high = band == MERGE_BANDS.length - 1 ? null : BigDecimal.valueOf(MERGE_BANDS[band + 1]);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods g : sort(onSale(request.data().goods), "2")) {
            BigDecimal each = new BigDecimal(g.price);
            if (g.stock > 0 && each.compareTo(low) >= 0 && (high == null || each.compareTo(high) < 0)) {
                list.add(listBean(request, g));
            }
        }
        return request.ok(ShopData.map("menu", menu, "type", band + 1, "list", list));
    }

    /**
     * body {rt_no, st_in_no}: HotRecommendProductBean {list}, the goods on sale, best sellers first.
     */
    private static Response hotList(Request request) {
        if (!knownStore(request)) {
            return unknownStore(request);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods g : sort(onSale(request.data().goods), "4")) {
            list.add(listBean(request, g));
        }
        return request.ok(ShopData.map("list", list));
    }
}
