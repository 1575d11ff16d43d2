/*
 * Stand-in for the shop's server: the cart's paths (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart over CartStore (its rules are there): add to cart, the cart (CartBean), quantities,
 * selection (one line, a camp, a list of lines), delete, the camps' amounts, the exchange (换购)
 * goods, the often-bought goods, the cart's recommendations, buy again and the cart notice.
 * <p>
 * Every change answers the whole cart again, as the app redraws from it.
 */
final class CartApi {

    /** no such line in the user's cart */
    static final int CODE_NO_LINE = 20102001;
    /** the quantity is more than the stock (or an exchange's most) */
    static final int CODE_STOCK = 20102002;
    /** the quantity is under the goods' least order */
    static final int CODE_MIN = 20102003;
    /** a quantity that is no number, or not above zero */
    static final int CODE_NUM = 20102004;
    /** buy again: none of the order's goods could be added */
    static final int CODE_NOTHING_ADDED = 20102005;
    /** no such camp */
    static final int CODE_NO_CAMP = 20102006;
    /** buy again: some of the order's goods could not be added (the app opens the cart anyway) */
    static final int CODE_PARTLY_ADDED = 1;
    /** add to cart: goods taken off sale (the app closes its add-to-cart dialog) */
    static final int CODE_OFF_SHELF = 501003;
    /** add to cart: goods sold out (the app closes its add-to-cart dialog) */
    static final int CODE_SOLD_OUT = 501020;
    /** the exchange can't be had (ended, or not reached): the app closes its exchange dialog */
    static final int CODE_EXCHANGE = 400500;

    private static final int MOST_RECOMMENDED = 6;

    private CartApi() {
    }

    static void register(ShopServer server) {
        server.handleUser("/cart/getCart", CartApi::cart);
        server.handleUser("/cart/addCart", CartApi::addCart);
        server.handleUser("/cart/editCartList", CartApi::editCartList);
        server.handleUser("/cart/setCartItemStatus", CartApi::setStatus);
        server.handleUser("/cart/buyAgain", CartApi::buyAgain);
        server.handleUser("/cart/getCartBtoomAmout", CartApi::bottomAmount);
        server.handleUser("/market/getCartAmoutInfo", CartApi::campAmount);
        server.handleUser("/cp/getCpList", CartApi::exchangeGoods);
        server.handleUser("/cp/isEndActivity", CartApi::exchangeState);
        server.handleUser("/getRegularlyBuy", CartApi::oftenBought);
        server.handle("/rec/getHotRecommendCart", CartApi::recommend);
        server.handle("/publicMessage/getContent", CartApi::notice);
    }

    private static String money(BigDecimal amount) {
        return OrderStore.money(amount);
    }

    // ---- the cart

    /**
     * body {}: CartBean.
     */
    private static Response cart(Request request) {
        return request.ok(cartBean(request));
    }

    /**
     * The app's CartBean of the user's cart: one group of the lines on sale (by camp, then the
     * rest), the lines taken off sale as invalid, and the totals of the payable lines.
     */
    static Map<String, Object> cartBean(Request request) {
        ShopData data = request.data();
        CartStore cart = CartStore.of(request.user());
        CartStore.Totals totals = cart.totals(data);

        List<CartStore.Line> valid = new ArrayList<>();
        List<Map<String, Object>> invalid = new ArrayList<>();
        for (CartStore.Line line : cart.lines()) {
            if (CartStore.isOffShelf(data, line)) {
                invalid.add(lineBean(request, cart, line));
            } else {
                valid.add(line);
            }
        }

        List<Map<String, Object>> groups = new ArrayList<>();
        String footWord = "";
        String footItem = "";
        if (!valid.isEmpty()) {
            groups.add(group(request, cart, totals, valid));
            // A selected line short of stock keeps the cart from the settlement.
            for (CartStore.Line line : valid) {
                ShopData.Goods goods = data.goods(line.item_no);
                if (line.selected && cart.problem(data, line) == null && line.num > goods.stock) {
                    footWord = goods.name + "库存仅剩" + goods.stock + goods.unit + "，请修改购买数量";
                    footItem = line.item_no;
                    break;
                }
            }
        }

        List<String> payableIds = new ArrayList<>();
        for (CartStore.Line line : totals.payable) {
            payableIds.add(line.cart_id);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("groups", groups);
        bean.put("invalid_cart_list", invalid);
        bean.put("total_amount", money(totals.total));
        bean.put("carriage", totals.payable.isEmpty() ? ""
                : totals.carriage.signum() == 0 ? "免运费" : "运费¥" + money(totals.carriage));
        bean.put("camp_discount_desc", totals.discount.signum() == 0 ? "" : "已优惠¥" + money(totals.discount));
        bean.put("double_score_amout", "");
        bean.put("init_msg", "");
        bean.put("foot_word", footWord);
        bean.put("invalid_item_no", footItem);
        bean.put("total_rows", String.valueOf(cart.rows()));
        bean.put("total_hit_num", String.valueOf(totals.payable.size()));
        bean.put("total_hit_desc", String.valueOf(totals.payable.size()));
        bean.put("total_sku_num", String.valueOf(valid.size()));
        bean.put("cart_order_info", String.join(",", payableIds));
        bean.put("recommend_coupons", null);
        return bean;
    }

    /**
     * The one group (CartGroupInfo): its camps' lists, then the lines of no camp.
     */
    private static Map<String, Object> group(Request request, CartStore cart, CartStore.Totals totals, List<CartStore.Line> valid) {
        ShopData data = request.data();
        List<Map<String, Object>> lists = new ArrayList<>();
        List<CartStore.Line> rest = new ArrayList<>(valid);
        for (CartStore.Camp camp : CartStore.camps()) {
            List<CartStore.Line> campLines = new ArrayList<>();
            for (CartStore.Line line : valid) {
                boolean plainOfCamp = !line.isExchange() && camp.goods.contains(line.item_no);
                boolean exchangeOfCamp = camp.camp_seq.equals(line.exchange_of);
                if (plainOfCamp || exchangeOfCamp) {
                    campLines.add(line);
                }
            }
            if (campLines.isEmpty()) {
                continue;
            }
            rest.removeAll(campLines);
            lists.add(ShopData.map("camp_data", campBean(data, camp, totals.campAmounts.get(camp.camp_seq)),
                    "product_list", lineBeans(request, cart, campLines)));
        }
        if (!rest.isEmpty()) {
            lists.add(ShopData.map("camp_data", null, "product_list", lineBeans(request, cart, rest)));
        }

        int selectable = 0;
        int selected = 0;
        for (CartStore.Line line : valid) {
            if (cart.problem(data, line) == null) {
                selectable++;
                if (line.selected) {
                    selected++;
                }
            }
        }
        // 1 all selected, 0 some not, 2 nothing can be selected
        int selectAll = selectable == 0 ? 2 : selected == selectable ? 1 : 0;

        BigDecimal afterDiscount = totals.goods.subtract(totals.discount);
        BigDecimal diff = CartStore.FREE_CARRIAGE_FROM.subtract(afterDiscount);
        String headWord;
        if (totals.payable.isEmpty()) {
            headWord = "满¥" + money(CartStore.FREE_CARRIAGE_FROM) + "免运费";
        } else if (diff.signum() > 0) {
            headWord = "还差<font color='#E60012'>¥" + money(diff) + "</font>免运费";
        } else {
            headWord = "已免运费";
            diff = BigDecimal.ZERO;
        }
        ShopData.Store store = data.store(request.user().rt_no);
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("group_title", store == null ? "门店配送" : store.rt_name);
        group.put("select_all", selectAll);
        group.put("preview_order_type", 1);
        group.put("head_word", headWord);
        group.put("diff_amount", money(diff.max(BigDecimal.ZERO)));
        group.put("freight_rule_tips", "商品金额（扣除促销优惠后）满" + money(CartStore.FREE_CARRIAGE_FROM)
                + "元免运费，不满" + money(CartStore.FREE_CARRIAGE_FROM) + "元收取运费" + money(CartStore.CARRIAGE) + "元");
        group.put("show_get_coupons", "0");
        group.put("cart_list", lists);
        return group;
    }

    /**
     * CartCampInfo of a camp with its amount: what it gives, or what is still missing.
     */
    private static Map<String, Object> campBean(ShopData data, CartStore.Camp camp, BigDecimal amount) {
        boolean reached = amount.compareTo(camp.reach) >= 0;
        String desc;
        if (camp.camp_type == CartStore.CAMP_EXCHANGE) {
            desc = reached ? "已满¥" + money(camp.reach) + "，可加价换购商品"
                    : "满¥" + money(camp.reach) + "可加价换购，还差¥" + money(camp.reach.subtract(amount));
        } else if (camp.discount != null) {
            desc = reached ? "已满¥" + money(camp.reach) + "，已减¥" + money(camp.discount)
                    : "满¥" + money(camp.reach) + "减¥" + money(camp.discount) + "，还差¥" + money(camp.reach.subtract(amount));
        } else {
            desc = reached ? "已满¥" + money(camp.reach) + "，赠" + giftName(data, camp)
                    : "满¥" + money(camp.reach) + "赠" + giftName(data, camp) + "，还差¥" + money(camp.reach.subtract(amount));
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("camp_type", camp.camp_type);
        bean.put("camp_seq", camp.camp_seq);
        bean.put("camp_desc", desc);
        bean.put("reach_camp", reached ? "1" : "0");
        bean.put("discount_money", camp.discount == null || !reached ? "0.00" : money(camp.discount));
        bean.put("camp_jump_desc", !reached ? "去凑单" : camp.camp_type == CartStore.CAMP_EXCHANGE ? "去换购" : "再逛逛");
        bean.put("combo_pack", null);
        bean.put("tag", ShopData.map("type", 1, "name", camp.tag, "color", "#E60012", "bordercolor", "#E60012",
                "bgcolor", "#FFFFFF"));
        return bean;
    }

    private static String giftName(ShopData data, CartStore.Camp camp) {
        ShopData.Goods gift = data.goods(camp.gift);
        return gift == null ? camp.gift_num + "件赠品" : gift.name + "×" + camp.gift_num;
    }

    private static List<Map<String, Object>> lineBeans(Request request, CartStore cart, List<CartStore.Line> lines) {
        List<Map<String, Object>> beans = new ArrayList<>();
        for (CartStore.Line line : lines) {
            beans.add(lineBean(request, cart, line));
        }
        return beans;
    }

    /**
     * CartGoodBean of a line.
     */
    private static Map<String, Object> lineBean(Request request, CartStore cart, CartStore.Line line) {
        ShopData data = request.data();
        ShopData.Goods goods = data.goods(line.item_no);
        String problem = cart.problem(data, line);
        CartStore.Camp camp = line.isExchange() ? CartStore.camp(line.exchange_of) : CartStore.campOf(line.item_no);
        CartStore.Exchange exchange = line.isExchange() && camp != null ? camp.exchange(line.item_no) : null;
        int stock = goods == null ? 0 : goods.stock;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("cart_id", line.cart_id);
        bean.put("item_no", line.item_no);
        bean.put("goods_name", goods == null ? line.item_no : goods.name);
        bean.put("imgurl", goods == null ? "" : ImageApi.url(request, goods.pic));
        bean.put("tags", new ArrayList<>());
        bean.put("price", money(CartStore.price(data, line)));
        // an exchange line shows the goods' own price struck through
        bean.put("line_price", goods == null ? "" : line.isExchange() ? goods.price : goods.line_price);
        bean.put("num", line.num);
        bean.put("stock", stock);
        bean.put("surplus_stock", exchange == null ? stock : Math.min(stock, exchange.max_num));
        bean.put("hit_status", line.selected && problem == null ? 1 : 0);
        bean.put("stock_msg", problem == null ? "" : problem);
        bean.put("sale_pack", goods == null ? "" : goods.unit);
        bean.put("spec", goods == null ? "" : goods.spec);
        bean.put("show_sale_pack", goods == null ? "" : goods.unit);
        bean.put("show_sale_spec", "");
        bean.put("box_spec", goods == null ? "" : goods.box_num + goods.unit + "/箱");
        bean.put("order_type", goods != null && goods.min_order_num > 1 ? 1 : 0);
        bean.put("min_order_num", goods == null ? 1 : goods.min_order_num);
        bean.put("camp_type", camp == null ? "" : String.valueOf(camp.camp_type));
        bean.put("camp_goods_type", line.isExchange() ? 1 : 0);
        bean.put("camp_cp_multi_buy_num", 1);
        bean.put("cp_max_num", exchange == null ? "" : String.valueOf(exchange.max_num));
        bean.put("prom_surplus_seconds", 0);
        bean.put("surplus_limit_num", 0);
        return bean;
    }

    // ---- changes

    /**
     * body {items: [{item_no, num, activity_id, is_cp_item, rule_id}], type}: AddCartResponseData
     * {no_stock_goods, total_rows}. A quantity that would go past the stock adds nothing and
     * answers the most that can still be added (no_stock_goods). is_cp_item 1 adds an exchange
     * line of the camp activity_id.
     */
    private static Response addCart(Request request) {
        ShopData data = request.data();
        CartStore cart = CartStore.of(request.user());
        JSONArray items = request.body().getJSONArray("items");
        if (items == null || items.isEmpty()) {
            return request.error(CODE_NUM, "请选择要加入购物车的商品");
        }
        List<Map<String, Object>> noStock = new ArrayList<>();
        List<Object[]> adds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String itemNo = item.getString("item_no");
            ShopData.Goods goods = itemNo == null ? null : data.goods(itemNo);
            if (goods == null || !"1".equals(goods.status)) {
                return request.error(CODE_OFF_SHELF, "商品已下架");
            }
            if (goods.stock <= 0) {
                return request.error(CODE_SOLD_OUT, goods.name + "已售罄");
            }
            int num = number(item.getString("num"));
            if (num <= 0) {
                return request.error(CODE_NUM, "请输入购买数量");
            }
            String exchangeOf = null;
            int most = goods.stock;
            if (item.getIntValue("is_cp_item") == 1) {
                CartStore.Camp camp = CartStore.camp(item.getString("activity_id"));
                CartStore.Exchange exchange = camp == null ? null : camp.exchange(itemNo);
                if (exchange == null || camp.camp_type != CartStore.CAMP_EXCHANGE) {
                    return request.error(CODE_EXCHANGE, "换购活动已结束");
                }
                if (!cart.isReached(data, camp)) {
                    return request.error(CODE_EXCHANGE, "还未满足换购条件，满¥" + money(camp.reach) + "可换购");
                }
                exchangeOf = camp.camp_seq;
                most = Math.min(most, exchange.max_num);
            }
            CartStore.Line line = cart.line(itemNo, exchangeOf);
            int inCart = line == null ? 0 : line.num;
            if (inCart + num > most) {
                noStock.add(ShopData.map("item_no", itemNo, "max_num", Math.max(0, most - inCart)));
                continue;
            }
            if (exchangeOf == null && inCart + num < goods.min_order_num) {
                return request.error(CODE_MIN, goods.name + goods.min_order_num + goods.unit + "起订");
            }
            adds.add(new Object[]{itemNo, num, exchangeOf, item.getIntValue("rule_id")});
        }
        if (!noStock.isEmpty()) {
            return Response.envelope(0, "库存不足，请修改购买数量",
                    ShopData.map("no_stock_goods", noStock, "total_rows", cart.rows()), request.user().userInfo());
        }
        for (Object[] add : adds) {
            cart.add((String) add[0], (Integer) add[1], (String) add[2], (Integer) add[3]);
        }
        return Response.envelope(0, "加入购物车成功",
                ShopData.map("no_stock_goods", noStock, "total_rows", cart.rows()), request.user().userInfo());
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * body {list: [{cart_id, item_no, num}]}: CartBean. num 0 deletes the line; otherwise the
     * quantity must lie between the goods' least order and its stock (an exchange line: its most).
     * Nothing changes when one entry is refused.
     */
    private static Response editCartList(Request request) {
        ShopData data = request.data();
        CartStore cart = CartStore.of(request.user());
        JSONArray list = request.body().getJSONArray("list");
        if (list == null) {
            return request.error(CODE_NUM, "请选择要修改的商品");
        }
        List<CartStore.Line> lines = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject entry = list.getJSONObject(i);
            CartStore.Line line = cart.line(String.valueOf(entry.getString("cart_id")));
            if (line == null) {
                return request.error(CODE_NO_LINE, "商品已不在购物车中");
            }
            Integer num = entry.getInteger("num");
            if (num == null || num < 0) {
                return request.error(CODE_NUM, "请输入购买数量");
            }
            if (num > 0 && !CartStore.isOffShelf(data, line)) {
                ShopData.Goods goods = data.goods(line.item_no);
                int most = goods.stock;
                if (line.isExchange()) {
                    CartStore.Camp camp = CartStore.camp(line.exchange_of);
                    CartStore.Exchange exchange = camp == null ? null : camp.exchange(line.item_no);
                    most = Math.min(most, exchange == null ? 0 : exchange.max_num);
                }
                if (num > most) {
                    return request.error(CODE_STOCK, goods.name + "最多可购买" + most + goods.unit);
                }
                if (!line.isExchange() && num < goods.min_order_num) {
                    return request.error(CODE_MIN, goods.name + goods.min_order_num + goods.unit + "起订");
                }
            }
            lines.add(line);
            nums.add(num);
        }
        for (int i = 0; i < lines.size(); i++) {
            if (nums.get(i) == 0) {
                cart.remove(lines.get(i));
            } else {
                lines.get(i).num = nums.get(i);
            }
        }
        return request.ok(cartBean(request));
    }

    /**
     * body {hit_status 0/1, hit_type 0 with item_no [] and cart_id [], or hit_type 2 with
     * camp_seq}: CartBean. Lines that can't be bought (sold out, taken off, an exchange not
     * reached) stay unselected.
     */
    private static Response setStatus(Request request) {
        ShopData data = request.data();
        CartStore cart = CartStore.of(request.user());
        boolean select = request.intParam("hit_status", 0) == 1;
        List<CartStore.Line> lines = new ArrayList<>();
        if (request.intParam("hit_type", 0) == 2) {
            CartStore.Camp camp = CartStore.camp(request.param("camp_seq"));
            if (camp == null) {
                return request.error(CODE_NO_CAMP, "活动不存在");
            }
            for (CartStore.Line line : cart.lines()) {
                if (camp.camp_seq.equals(line.exchange_of) || (!line.isExchange() && camp.goods.contains(line.item_no))) {
                    lines.add(line);
                }
            }
        } else {
            JSONArray ids = request.body().getJSONArray("cart_id");
            if (ids == null || ids.isEmpty()) {
                return request.error(CODE_NO_LINE, "请选择商品");
            }
            for (int i = 0; i < ids.size(); i++) {
                CartStore.Line line = cart.line(ids.getString(i));
                if (line == null) {
                    return request.error(CODE_NO_LINE, "商品已不在购物车中");
                }
                lines.add(line);
            }
        }
        for (CartStore.Line line : lines) {
            line.selected = select && cart.problem(data, line) == null;
        }
        return request.ok(cartBean(request));
    }

    /**
     * body {trade_no}: the order's goods go into the cart again (each as much as the stock still
     * allows). Some left out: code 1 with what was left out (the app opens the cart after it);
     * none added: an error.
     */
    private static Response buyAgain(Request request) {
        ShopData data = request.data();
        OrderStore.Order order = OrderStore.of(data).order(request.user(), String.valueOf(request.param("trade_no")));
        if (order == null) {
            return request.error(CheckoutApi.CODE_NO_ORDER, "订单不存在");
        }
        CartStore cart = CartStore.of(request.user());
        List<String> left = new ArrayList<>();
        int added = 0;
        for (OrderStore.Line orderLine : order.lines) {
            ShopData.Goods goods = data.goods(orderLine.item_no);
            if (goods == null || !"1".equals(goods.status) || goods.stock <= 0) {
                left.add(orderLine.name);
                continue;
            }
            CartStore.Line line = cart.line(goods.item_no, null);
            int inCart = line == null ? 0 : line.num;
            int num = Math.min(orderLine.num, goods.stock - inCart);
            if (inCart + num < goods.min_order_num || num <= 0) {
                left.add(orderLine.name);
                continue;
            }
            if (num < orderLine.num) {
                left.add(orderLine.name);
            }
            cart.add(goods.item_no, num, null, 0);
            added++;
        }
        if (added == 0) {
            return request.error(CODE_NOTHING_ADDED, "订单中的商品已下架或库存不足，无法再次购买");
        }
        if (!left.isEmpty()) {
            return request.error(CODE_PARTLY_ADDED, String.join("、", left) + "已下架或库存不足，其余商品已加入购物车");
        }
        return request.ok(ShopData.map("total_rows", cart.rows()));
    }

    // ---- amounts

    /**
     * body {}: BottomCartBean {total_amount, desc}.
     */
    private static Response bottomAmount(Request request) {
        CartStore.Totals totals = CartStore.of(request.user()).totals(request.data());
        return request.ok(ShopData.map("total_amount", money(totals.total), "desc", "合计："));
    }

    /**
     * body {camp_seq}: CampAmountBean {amount, camp_desc}: what the camp's selected lines come to
     * and what it gives (or what is still missing).
     */
    private static Response campAmount(Request request) {
        CartStore.Camp camp = CartStore.camp(campSeq(request));
        if (camp == null) {
            return request.error(CODE_NO_CAMP, "活动不存在");
        }
        BigDecimal amount = CartStore.of(request.user()).campAmount(request.data(), camp);
        return request.ok(ShopData.map("amount", money(amount), "camp_desc", campBean(request.data(), camp, amount).get("camp_desc")));
    }

    private static String campSeq(Request request) {
        String seq = request.param("camp_seq");
        return seq != null ? seq : request.param("activity_id");
    }

    // ---- the exchange (换购)

    /**
     * body {activity_id, from_source, rt_no}: ExchangePurchaseBean {is_to_list, cp_desc, goods}.
     * An unknown camp answers 400500 (the app then closes its exchange dialog).
     */
    private static Response exchangeGoods(Request request) {
        ShopData data = request.data();
        CartStore.Camp camp = CartStore.camp(request.param("activity_id"));
        if (camp == null || camp.camp_type != CartStore.CAMP_EXCHANGE) {
            return request.error(CODE_EXCHANGE, "换购活动已结束");
        }
        CartStore cart = CartStore.of(request.user());
        BigDecimal amount = cart.campAmount(data, camp);
        boolean reached = amount.compareTo(camp.reach) >= 0;
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (CartStore.Exchange exchange : camp.exchange) {
            ShopData.Goods goods = data.goods(exchange.item_no);
            if (goods == null || !"1".equals(goods.status)) {
                continue;
            }
            CartStore.Line line = cart.line(goods.item_no, camp.camp_seq);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("item_no", goods.item_no);
            bean.put("gname", goods.name);
            bean.put("imgurl", ImageApi.url(request, goods.pic));
            bean.put("spec", goods.spec);
            bean.put("box_spec", goods.box_num + goods.unit + "/箱");
            bean.put("sale_pack", goods.unit);
            bean.put("original_price", goods.price);
            bean.put("cp_price", money(exchange.cp_price));
            bean.put("eable_choose", reached && goods.stock > 0 ? "1" : "0");
            bean.put("lev_desc", "每单限换" + exchange.max_num + goods.unit);
            bean.put("rule_id", exchange.rule_id);
            bean.put("camp_cp_multi_buy_num", 1);
            bean.put("stock", goods.stock);
            bean.put("max_num", exchange.max_num);
            bean.put("curr_num", line == null ? 0 : line.num);
            bean.put("show_sale_pack", goods.unit);
            bean.put("show_sale_spec", "");
            bean.put("show_num", line == null ? 1 : line.num);
            bean.put("hit_status", line == null ? "0" : "1");
            bean.put("cart_id", line == null ? "" : line.cart_id);
            goodsList.add(bean);
        }
        String desc = campBean(request.data(), camp, amount).get("camp_desc") + "（换购价商品不参与其他优惠）";
        // from 2: opened from the camp's own page, which needs no button back to it
        return request.ok(ShopData.map("is_to_list", reached ? "0" : "1", "cp_desc", desc, "goods", goodsList));
    }

    /**
     * body {activity_id, rt_no}: whether the camp is still on (its page can be opened).
     */
    private static Response exchangeState(Request request) {
        if (CartStore.camp(request.param("activity_id")) == null) {
            return request.error(CODE_EXCHANGE, "活动已结束");
        }
        return request.ok(ShopData.map());
    }

    // ---- lists

    /**
     * body {st_in_no, order_type}: OftenBuyBean {goodsList: [GoodsBean + count]}: the goods of
     * the user's orders (cancelled ones left out), the most often ordered first.
     */
    private static Response oftenBought(Request request) {
        ShopData data = request.data();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (OrderStore.Order order : OrderStore.of(data).orders(request.user())) {
            if (OrderStore.STATUS_CANCELLED.equals(order.status)) {
                continue;
            }
            for (String itemNo : distinctItems(order)) {
                counts.merge(itemNo, 1, Integer::sum);
            }
        }
        List<String> items = new ArrayList<>(counts.keySet());
        items.sort(Comparator.comparing(counts::get).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String itemNo : items) {
            ShopData.Goods goods = data.goods(itemNo);
            if (goods == null) {
                continue;
            }
            Map<String, Object> bean = HomeApi.goodsBean(request, goods);
            bean.put("sale_pack", goods.unit);
            bean.put("count", String.valueOf(counts.get(itemNo)));
            list.add(bean);
        }
        return request.ok(ShopData.map("goodsList", list));
    }

    private static List<String> distinctItems(OrderStore.Order order) {
        List<String> items = new ArrayList<>();
        for (OrderStore.Line line : order.lines) {
            if (!items.contains(line.item_no)) {
                items.add(line.item_no);
            }
        }
        return items;
    }

    /**
     * body {}: CartRecommentListBean {recommendList: [{keyword, productList}]}: the best sellers on
     * sale and in stock that are not in the user's cart.
     */
    private static Response recommend(Request request) {
        ShopData data = request.data();
        List<String> inCart = new ArrayList<>();
        if (request.user() != null) {
            for (CartStore.Line line : CartStore.of(request.user()).lines()) {
                inCart.add(line.item_no);
            }
        }
        List<ShopData.Goods> goods = new ArrayList<>();
        for (ShopData.Goods g : data.goods) {
            if ("1".equals(g.status) && g.stock > 0 && !inCart.contains(g.item_no)) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingInt((ShopData.Goods g) -> g.sales).reversed());
        List<Map<String, Object>> products = new ArrayList<>();
        for (ShopData.Goods g : goods.subList(0, Math.min(MOST_RECOMMENDED, goods.size()))) {
            Map<String, Object> bean = HomeApi.goodsBean(request, g);
            bean.put("sale_pack", g.unit);
            products.add(bean);
        }
        List<Map<String, Object>> recommendList = new ArrayList<>();
        if (!products.isEmpty()) {
            recommendList.add(ShopData.map("keyword", CartStore.config().getString("recommend_keyword"),
                    "productList", products));
        }
        return request.ok(ShopData.map("recommendList", recommendList));
    }

    /**
     * body {position, rt_no}: NoticeContentBean {content, is_redirect, href} of the position
     * (data/cart.json "notices"); no notice: empty content (the app hides the bar).
     */
    private static Response notice(Request request) {
        JSONObject notices = CartStore.config().getJSONObject("notices");
        JSONObject notice = notices == null ? null : notices.getJSONObject(String.valueOf(request.param("position")));
        if (notice == null) {
            return request.ok(ShopData.map("content", "", "is_redirect", "0", "href", ""));
        }
        return request.ok(notice);
    }
}
