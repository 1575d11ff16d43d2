package shop;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server stand-in's state that the invoice, credit and coupon tests (package money) look at.
 */
public final class MoneyTestAccess {

    private MoneyTestAccess() {
    }

    /** the user's saved store info, whose invoice fields the invoice page saves */
    public static JSONObject savedStore(ShopData.User user) {
        return AccountApi.savedStore(user);
    }

    /** whether the user's order is in an invoice, and so in the order list's 已开票 */
    public static boolean invoiced(ShopData data, ShopData.User user, String tradeNo) {
        OrderStore.Order order = OrderStore.of(data).order(user, tradeNo);
        return MoneyApi.invoiced(data, order) && OrdersApi.matches(data, order, OrdersApi.FILTER_INVOICED);
    }

    /** sets what the user has paid of a credit bill (data/money.json), as a repayment would */
    public static void payBill(ShopData data, ShopData.User user, String billId, String paid) {
        for (Object bill : MoneyApi.config(data).getJSONObject("credit").getJSONObject(user.phone).getJSONArray("bills")) {
            if (billId.equals(((JSONObject) bill).getString("id"))) {
                ((JSONObject) bill).put("paid_amount", paid);
            }
        }
    }

    /** the voucher numbers of the coupons that the order page offers the user */
    public static List<String> offeredCoupons(ShopData.User user) {
        List<String> sns = new ArrayList<>();
        CheckoutApi.Account account = CheckoutApi.account(user);
        for (int type = 1; type <= 2; type++) {
            for (CheckoutApi.Coupon coupon : account.coupons(type)) {
                sns.add(coupon.voucher_sn);
            }
        }
        return sns;
    }
}
