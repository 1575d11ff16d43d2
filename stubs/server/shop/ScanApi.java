/*
 * Stand-in for the shop's server: the scan's and the sales rankings' paths (see ShopServer).
 */
package shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The rich scan (a scanned code to the goods that carry it as their barcode) and the sales
 * rankings over the catalogue: the overall ranking of the goods on sale, and the ranking of a
 * second-level category with the tabs of its first-level category. Rankings go by sales, best
 * sellers first (the catalogue's order among equals), as the goods detail's ranking tag does.
 */
public final class ScanApi {

    /** the scanned code is no goods' barcode */
    public static final int CODE_NO_GOODS = 30300001;
    public static final String MSG_NO_GOODS = "未找到该条码对应的商品";
    /** the links that the app opens itself (its FNBuildConfig.scheme) */
    static final String APP_LINK = "fne68://";
    /** RankingResult.type: the overall ranking, a category's ranking */
    static final String TYPE_OVERALL = "1";
    static final String TYPE_CATEGORY = "2";

    private static final String RANK = "热销榜";
    private static final String OVERALL_NAME = "全站";
    private static final String SUBTITLE = "按商品销量排行，每日更新";

    private ScanApi() {
    }

    static void register(ShopServer server) {
        server.handle("/scan/parseScanCode", ScanApi::parseScanCode);
        server.handle("/recommendRandingList/getGoodsList", ScanApi::rankingList);
        server.handle("/category/getSubCatList", ScanApi::subCategories);
    }

    // ---- scan

    /**
     * body {content, rt_no}: RichScanBean {result: the link that opens the goods detail,
     * subData: {content: the code, img, name}}; a code that is no goods' barcode gets
     * CODE_NO_GOODS, whose message the app shows.
     */
    private static Response parseScanCode(Request request) {
        String content = request.param("content") == null ? "" : request.param("content").trim();
        for (ShopData.Goods goods : request.data().goods) {
            if (goods.barcode != null && !content.isEmpty() && goods.barcode.equals(content)) {
                return request.ok(ShopData.map(
                        "result", APP_LINK + "productdetail?smseq=" + goods.item_no,
                        "subData", ShopData.map("content", goods.barcode,
                                "img", ImageApi.url(request, goods.pic), "name", goods.name)));
            }
        }
        return request.error(CODE_NO_GOODS, MSG_NO_GOODS);
    }

    // ---- rankings

    /**
     * The goods on sale of the list, best sellers first.
     */
    static List<ShopData.Goods> ranked(List<ShopData.Goods> goods) {
        List<ShopData.Goods> list = new ArrayList<>();
        for (ShopData.Goods g : goods) {
            if ("1".equals(g.status)) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingInt((ShopData.Goods g) -> -g.sales));
        return list;
    }

    /**
     * body {type, rt_no, page, page_size, cate_id, mid_cate_id}: SalesRankingResult {title,
     * sub_title, total, type, cate_id, cate_name, more_recommend, list}. Type 1 ranks all the
     * goods on sale; type 2 those of the second-level category mid_cate_id of cate_id (without
     * it, the first of cate_id's children, whose tab the app selects first).
     */
    private static Response rankingList(Request request) {
        ShopData data = request.data();
        String type = request.param("type");
        List<ShopData.Goods> goods;
        ShopData.Category category = null;
        if (TYPE_CATEGORY.equals(type)) {
            category = data.category(request.param("cate_id"));
            if (category == null) {
                return request.error(CatalogApi.CODE_NO_CATEGORY, "分类不存在");
            }
            String midId = request.param("mid_cate_id");
            ShopData.Category mid;
            if (midId == null || midId.isEmpty()) {
                mid = category.children.isEmpty() ? category : category.children.get(0);
            } else {
                mid = data.category(midId);
                if (mid == null || (mid != category && !category.id.equals(mid.parent_id))) {
                    return request.error(CatalogApi.CODE_NO_CATEGORY, "分类不存在");
                }
            }
            goods = ranked(data.goodsOfCategory(mid.id));
        } else if (TYPE_OVERALL.equals(type)) {
            goods = ranked(data.goods);
        } else {
            return request.error(Request.CODE_BAD_REQUEST, "榜单类型不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopData.Goods g : request.page(goods, 50)) {
            Map<String, Object> bean = HomeApi.goodsBean(request, g);
            bean.put("sale_pack", g.unit);
            if (g.stock <= 0) {
                bean.put("stock_msg", "已售罄");
            }
            list.add(bean);
        }
        String name = category == null ? OVERALL_NAME : category.name;
        return request.ok(ShopData.map("title", name + RANK, "sub_title", SUBTITLE,
                "total", goods.size(), "type", type,
                "cate_id", category == null ? null : category.id,
                "cate_name", category == null ? null : category.name,
                "more_recommend", moreRecommend(request, category), "list", list));
    }

    /**
     * The other rankings, SalesRankingRecommend {more_type, more_cate_name, more_cate_id,
     * imgurl}: the overall one (on a category's ranking), then those of the first-level
     * categories but the one shown.
     */
    private static List<Map<String, Object>> moreRecommend(Request request, ShopData.Category shown) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (shown != null) {
            list.add(ShopData.map("more_type", TYPE_OVERALL, "more_cate_name", OVERALL_NAME,
                    "more_cate_id", null, "imgurl", ImageApi.url(request, "icon_rank")));
        }
        for (ShopData.Category first : request.data().categories) {
            if (shown == null || !first.id.equals(shown.id)) {
                list.add(ShopData.map("more_type", TYPE_CATEGORY, "more_cate_name", first.name,
                        "more_cate_id", first.id, "imgurl", ImageApi.url(request, first.pic)));
            }
        }
        return list;
    }

    /**
     * body {rtNo, categoryId}: SalesRankingCategoryInfo {cateId, cateName, type, title, subTitle,
     * categories: [{cateId, cateName, haveChild, type}]}, the tabs of a category's ranking.
     */
    private static Response subCategories(Request request) {
        ShopData.Category category = request.data().category(request.param("categoryId"));
        if (category == null) {
            return request.error(CatalogApi.CODE_NO_CATEGORY, "分类不存在");
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (ShopData.Category child : category.children) {
            categories.add(ShopData.map("cateId", child.id, "cateName", child.name,
                    "haveChild", child.children.isEmpty() ? 0 : 1, "type", TYPE_CATEGORY));
        }
        return request.ok(ShopData.map("cateId", category.id, "cateName", category.name,
                "type", TYPE_CATEGORY, "title", category.name + RANK, "subTitle", SUBTITLE,
                "categories", categories));
    }
}
