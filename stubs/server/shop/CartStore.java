/*
 * Stand-in for the shop's server: the users' carts and the rules they are priced by (see
 * ShopServer). CartApi answers the cart's paths over it; the settlement reads the selected lines
 * from it and removes them once they are ordered.
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One user's cart (CartStore.of(user)): its lines in the order they were added. The promotions
 * (camps) come from data/cart.json. The rules:
 * <ul>
 * <li>A line's price is its goods' price for the user's store, or the exchange price (cp_price) for
 * a line bought in an exchange (换购).</li>
 * <li>A line is <b>payable</b> when it is selected, its goods are on sale, in stock for its whole
 * quantity and, for an exchange line, its exchange camp is reached.</li>
 * <li>A camp's amount is what its goods' payable lines come to (exchange lines left out). 满减
 * (a camp with "discount") takes the discount off once the amount comes to "reach"; 满赠 (a camp with
 * "gift") then gives gift_num of the gift goods; an exchange camp (camp_type 2) then lets the user
 * add its exchange goods at cp_price, at most max_num of each.</li>
 * <li>Carriage is ¥10 unless the payable goods come to ¥99 after the camps' discounts.</li>
 * </ul>
 */
public final class CartStore {

    public static final BigDecimal FREE_CARRIAGE_FROM = new BigDecimal("99");
    public static final BigDecimal CARRIAGE = new BigDecimal("10");

    /** camp_type of 满减 and 满赠 (the app's CartCampInfo: 1 and 4 are shown as discounts) */
    public static final int CAMP_DISCOUNT = 1;
    /** camp_type of an exchange (换购) */
    public static final int CAMP_EXCHANGE = 2;

    /** why a line can't be paid (its stock_msg in the cart) */
    public static final String OFF_SHELF = "已下架";
    public static final String SOLD_OUT = "已售罄";
    public static final String EXCHANGE_NOT_REACHED = "未满足换购条件";

    /**
     * One line of the cart.
     */
    public static final class Line {
        /** the line's id, the app's cart_id */
        public String cart_id;
        public String item_no;
        public int num;
        /** 勾选：the line goes to the settlement (the app's hit_status 1) */
        public boolean selected = true;
        /** the camp_seq of the exchange the line was bought in (换购), null for a plain line */
        public String exchange_of;
        /** the exchange's rule the line was bought under */
        public int rule_id;
        /** the user whose cart holds the line (prices are the user's store's) */
        transient ShopData.User owner;

        public boolean isExchange() {
            return exchange_of != null;
        }
    }

    /**
     * A promotion of data/cart.json.
     */
    public static final class Camp {
        public String camp_seq;
        public int camp_type;
        /** the tag the cart shows: 满减, 满赠, 换购 */
        public String tag;
        public String name;
        /** the goods (item_no) whose lines count towards reach */
        public List<String> goods = new ArrayList<>();
        public BigDecimal reach;
        /** 满减: taken off once reached */
        public BigDecimal discount;
        /** 满赠: the goods given once reached, and how many */
        public String gift;
        public int gift_num;
        /** 换购: the goods that can be added at cp_price once reached */
        public List<Exchange> exchange = new ArrayList<>();

        public Exchange exchange(String itemNo) {
            for (Exchange e : exchange) {
                if (e.item_no.equals(itemNo)) {
                    return e;
                }
            }
            return null;
        }
    }

    public static final class Exchange {
        public String item_no;
        public BigDecimal cp_price;
        public int max_num;
        public int rule_id;
    }

    /**
     * What the payable lines come to.
     */
    public static final class Totals {
        /** the payable lines */
        public final List<Line> payable = new ArrayList<>();
        /** the payable lines at their prices */
        public BigDecimal goods = BigDecimal.ZERO;
        /** the reached 满减 camps' discounts */
        public BigDecimal discount = BigDecimal.ZERO;
        public BigDecimal carriage = BigDecimal.ZERO;
        /** goods - discount + carriage */
        public BigDecimal total = BigDecimal.ZERO;
        /** each camp's amount (camp_seq -> amount), every camp listed */
        public final Map<String, BigDecimal> campAmounts = new LinkedHashMap<>();
        /** the reached 满赠 camps' gifts: item_no -> quantity */
        public final Map<String, Integer> gifts = new LinkedHashMap<>();
    }

    private static List<Camp> camps;
    private static JSONObject config;

    private final ShopData.User user;
    private final List<Line> lines = new ArrayList<>();
    private int sequence = 0;

    private CartStore(ShopData.User user) {
        this.user = user;
    }

    /**
     * The user's cart.
     */
    public static CartStore of(ShopData.User user) {
        return user.state("cart_lines", () -> new CartStore(user));
    }

    /**
     * data/cart.json: the camps, the notices and the recommendation's keyword.
     */
    static synchronized JSONObject config() {
        if (config == null) {
            config = JSON.parseObject(ShopData.read("cart.json"));
        }
        return config;
    }

    public static synchronized List<Camp> camps() {
        if (camps == null) {
            camps = config().getJSONArray("camps").toJavaList(Camp.class);
        }
        return camps;
    }

    public static Camp camp(String campSeq) {
        for (Camp camp : camps()) {
            if (camp.camp_seq.equals(campSeq)) {
                return camp;
            }
        }
        return null;
    }

    /**
     * The camp whose goods count a plain line of this goods, or null.
     */
    public static Camp campOf(String itemNo) {
        for (Camp camp : camps()) {
            if (camp.goods.contains(itemNo)) {
                return camp;
            }
        }
        return null;
    }

    // ---- the lines

    /** every line, in the order they were added */
    public List<Line> lines() {
        return lines;
    }

    /** the number of lines (the app's total_rows, its cart badge) */
    public int rows() {
        return lines.size();
    }

    public Line line(String cartId) {
        for (Line line : lines) {
            if (line.cart_id.equals(cartId)) {
                return line;
            }
        }
        return null;
    }

    /**
     * The line of a goods: its plain line (exchangeOf null) or its line in that exchange; null
     * when the cart has none.
     */
    public Line line(String itemNo, String exchangeOf) {
        for (Line line : lines) {
            if (line.item_no.equals(itemNo) && (exchangeOf == null ? line.exchange_of == null : exchangeOf.equals(line.exchange_of))) {
                return line;
            }
        }
        return null;
    }

    /**
     * Adds num to the goods' line (plain, or in the exchange exchangeOf), making a new selected
     * line when there is none. Checks are the caller's.
     */
    public Line add(String itemNo, int num, String exchangeOf, int ruleId) {
        Line line = line(itemNo, exchangeOf);
        if (line == null) {
            line = new Line();
            sequence++;
            line.cart_id = "CT" + sequence;
            line.item_no = itemNo;
            line.exchange_of = exchangeOf;
            line.rule_id = ruleId;
            line.owner = user;
            lines.add(line);
        }
        line.num += num;
        line.selected = true;
        return line;
    }

    public void remove(Line line) {
        lines.remove(line);
    }

    /**
     * Removes these lines (the settlement, once they are ordered).
     */
    public void removeAll(Collection<Line> ordered) {
        lines.removeAll(ordered);
    }

    // ---- the rules

    /**
     * The line's unit price: the exchange price for an exchange line, else the goods' price for
     * the user's store (DetailApi.price, as the goods detail shows it).
     */
    public static BigDecimal price(ShopData data, Line line) {
        if (line.isExchange()) {
            Camp camp = camp(line.exchange_of);
            Exchange exchange = camp == null ? null : camp.exchange(line.item_no);
            if (exchange != null) {
                return exchange.cp_price;
            }
        }
        ShopData.Goods goods = data.goods(line.item_no);
        if (goods == null) {
            return BigDecimal.ZERO;
        }
        String price = DetailApi.price(line.owner, goods);
        // a price the user may not see ("-1") is still what the line costs
        return new BigDecimal("-1".equals(price) ? goods.price : price);
    }

    /**
     * Whether the line's goods are gone from sale (the cart lists the line as invalid).
     */
    public static boolean isOffShelf(ShopData data, Line line) {
        ShopData.Goods goods = data.goods(line.item_no);
        return goods == null || !"1".equals(goods.status);
    }

    /**
     * Why the line can't be selected at all: OFF_SHELF, SOLD_OUT, EXCHANGE_NOT_REACHED, or null.
     */
    public String problem(ShopData data, Line line) {
        if (isOffShelf(data, line)) {
            return OFF_SHELF;
        }
        if (data.goods(line.item_no).stock <= 0) {
            return SOLD_OUT;
        }
        if (line.isExchange() && !isReached(data, camp(line.exchange_of))) {
            return EXCHANGE_NOT_REACHED;
        }
        return null;
    }

    /**
     * Whether the line goes to the settlement: selected, no problem, and its whole quantity in
     * stock.
     */
    public boolean isPayable(ShopData data, Line line) {
        return line.selected && problem(data, line) == null && line.num <= data.goods(line.item_no).stock;
    }

    /**
     * What the camp's goods' selected, sellable plain lines come to (null camp: zero).
     */
    public BigDecimal campAmount(ShopData data, Camp camp) {
        BigDecimal amount = BigDecimal.ZERO;
        if (camp == null) {
            return amount;
        }
        for (Line line : lines) {
            if (line.isExchange() || !line.selected || !camp.goods.contains(line.item_no)) {
                continue;
            }
            ShopData.Goods goods = data.goods(line.item_no);
            if (isOffShelf(data, line) || goods.stock <= 0 || line.num > goods.stock) {
                continue;
            }
            amount = amount.add(price(data, line).multiply(BigDecimal.valueOf(line.num)));
        }
        return amount;
    }

    public boolean isReached(ShopData data, Camp camp) {
        return camp != null && campAmount(data, camp).compareTo(camp.reach) >= 0;
    }

    /**
     * The payable lines and what they come to.
     */
    public Totals totals(ShopData data) {
        Totals totals = new Totals();
        for (Line line : lines) {
            if (isPayable(data, line)) {
                totals.payable.add(line);
                totals.goods = totals.goods.add(price(data, line).multiply(BigDecimal.valueOf(line.num)));
            }
        }
        for (Camp camp : camps()) {
            BigDecimal amount = campAmount(data, camp);
            totals.campAmounts.put(camp.camp_seq, amount);
            if (amount.compareTo(camp.reach) < 0) {
                continue;
            }
            if (camp.discount != null) {
                totals.discount = totals.discount.add(camp.discount);
            }
            if (camp.gift != null && camp.gift_num > 0) {
                totals.gifts.merge(camp.gift, camp.gift_num, Integer::sum);
            }
        }
        if (!totals.payable.isEmpty()) {
            BigDecimal afterDiscount = totals.goods.subtract(totals.discount);
            totals.carriage = afterDiscount.compareTo(FREE_CARRIAGE_FROM) >= 0 ? BigDecimal.ZERO : CARRIAGE;
            totals.total = afterDiscount.add(totals.carriage);
        }
        return totals;
    }
}
