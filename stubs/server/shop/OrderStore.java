/*
 * Stand-in for the shop's server: the orders (see ShopServer). CheckoutApi creates them from the
 * cart's selected lines; the order area reads and extends them (see /work/tools/notes-orders.txt).
 */
package shop;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All orders of all users, newest first, in ShopData's shared state (OrderStore.of(data)).
 * Amounts are yuan as text with two decimals ("52.80"), as the app shows them.
 */
public final class OrderStore {

    /** 待付款: paid online (支付宝 2, 微信 3) and not paid yet */
    public static final String STATUS_NOT_PAID = "10";
    /** 待发货: paid, or 货到付款 (1) / 赊销 (4), which are paid later */
    public static final String STATUS_TO_SHIP = "1";
    /** 已取消 */
    public static final String STATUS_CANCELLED = "7";

    /** pay_status: 0 未支付, 1 已支付 (the app's PayStatusBean) */
    public static final int NOT_PAID = 0;
    public static final int PAID = 1;

    /**
     * One goods line of an order, as it was when the order was made.
     */
    public static final class Line {
        public String item_no;
        public String name;
        public String spec;
        /** sale unit, e.g. "罐" */
        public String unit;
        /** picture name: served as /img/&lt;pic&gt;.png */
        public String pic;
        /** unit price ("0.00" for a gift, the exchange price for a 换购 line) */
        public String price;
        public int num;
        /** price x num */
        public String amount;
    }

    /**
     * Where the order goes (the address chosen on the order page).
     */
    public static final class Address {
        public String id;
        public String station_addr;
        public String contacts;
        public String station_tel;
    }

    public static final class Order {
        public String trade_no;
        /** the user's phone */
        public String phone;
        /** the store (warehouse) that delivers */
        public String rt_no;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String order_date;
        /** STATUS_* */
        public String status;
        /** 1 货到付款, 2 支付宝, 3 微信支付, 4 赊销; an online order records the last mode asked to pay with */
        public int pay_mode;
        /** NOT_PAID / PAID */
        public int pay_status;
        /** "yyyy-MM-dd HH:mm:ss" once paid, else null */
        public String pay_date;
        /** the delivery date chosen ("yyyy-MM-dd"), "" for the earliest */
        public String sel_date;
        /** e.g. "预计12月17日送达" */
        public String dly_desc;
        public Address delivery;
        public final List<Line> lines = new ArrayList<>();
        /** sum of the lines */
        public String product_amount;
        /** the cart's 满减 camps' discount */
        public String discount_amount;
        /** 运费 */
        public String carriage;
        /** the coupons' discount */
        public String coupon_amount;
        /** the points' discount */
        public String score_amount;
        /** what is to be paid: product_amount - discount_amount - coupon_amount - score_amount + carriage */
        public String total_amount;
        /** points spent on score_amount */
        public int used_score;
        /** the coupons used (voucher numbers) */
        public final List<String> voucher_sns = new ArrayList<>();
        /** points the order is expected to earn */
        public int pre_score;

        /** 订单状态描述 */
        public String status_text() {
            switch (status) {
                case STATUS_NOT_PAID:
                    return "待付款";
                case STATUS_TO_SHIP:
                    return "待发货";
                case STATUS_CANCELLED:
                    return "已取消";
                default:
                    return "";
            }
        }

        /** the number of goods units over all lines */
        public int total_num() {
            int total = 0;
            for (Line line : lines) {
                total += line.num;
            }
            return total;
        }
    }

    private final List<Order> orders = new ArrayList<>();
    private int sequence = 0;

    private OrderStore() {
    }

    /**
     * The store of the server's data.
     */
    public static OrderStore of(ShopData data) {
        return data.state("orders", OrderStore::new);
    }

    /**
     * A new order of the user with its number and date (status, lines and amounts are the
     * caller's), listed first.
     */
    public Order create(ShopData.User user) {
        Date now = new Date();
        Order order = new Order();
        sequence++;
        order.trade_no = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + String.format(Locale.ROOT, "%06d", sequence);
        order.phone = user.phone;
        order.rt_no = user.rt_no;
        order.order_date = dateTime(now);
        order.status = STATUS_NOT_PAID;
        order.pay_status = NOT_PAID;
        orders.add(0, order);
        return order;
    }

    /**
     * The user's orders, newest first.
     */
    public List<Order> orders(ShopData.User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.phone.equals(user.phone)) {
                list.add(order);
            }
        }
        return list;
    }

    /**
     * The user's order with that number, or null (also for another user's order).
     */
    public Order order(ShopData.User user, String tradeNo) {
        for (Order order : orders) {
            if (order.trade_no.equals(tradeNo) && order.phone.equals(user.phone)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The payment service's notice that the order is paid (for tests: what Alipay or WeChat
     * would tell the server). A 待付款 order moves on to 待发货.
     */
    public void markPaid(Order order) {
        order.pay_status = PAID;
        order.pay_date = dateTime(new Date());
        if (STATUS_NOT_PAID.equals(order.status)) {
            order.status = STATUS_TO_SHIP;
        }
    }

    static String dateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * Yuan with two decimals, e.g. 52.8 -> "52.80".
     */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
