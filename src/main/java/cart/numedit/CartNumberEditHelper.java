/*
 * Configures a cart item's quantity editor from a cart goods bean. bind shows the view, picks the
 * exchange or limit branch by exchangeTag, applies limit-buy promotion data, and finally sets the
 * current quantity and attaches the listener. Each branch works out an upper bound from stock and
 * limits, a step and lower bound, and a header, toast and dialog tag for setDialogData. Both
 * branches cast the context to Activity, so callers must pass an Activity.
 */
package cart.numedit;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.widget.view.GoodNumberEditView;

public class CartNumberEditHelper {

    /**
     * Returns without touching the view if context, view or bean is null. exchangeTag 3 selects
     * the exchange rules; any other value, including 5 and 6, goes through applyLimitConfig.
     */
    public static void bind(Context context, GoodNumberEditView numberEditView,
                            CartGoodBean cartGoodBean, int exchangeTag, GoodNumberEditView.OnNumberChangeListener numberChangeListener) {
        if (context == null || numberEditView == null || cartGoodBean == null) {
            return;
        }
        numberEditView.setVisibility(View.VISIBLE);
        if (exchangeTag == 3) {
            applyExchangeConfig(context, numberEditView, cartGoodBean);
        } else {
            applyLimitConfig(context, numberEditView, cartGoodBean, exchangeTag);
        }
        // Runs on every bind, so limit-buy data is either set or cleared each time, and the
        // listener is attached only after setValue.
        applyLimitPromo(numberEditView, cartGoodBean);

        numberEditView.setValue(cartGoodBean.num);
        numberEditView.setOnNumberChangeListener(numberChangeListener);
    }

    private static void applyLimitConfig(Context context, GoodNumberEditView numberEditView,
                                         CartGoodBean cartGoodBean, int exchangeTag) {
        if (context == null || numberEditView == null || cartGoodBean == null) {
            return;
        }
        int finalMax;
        int dialogTag = 0;
        String stockToast;
        // For tags 6 and 5, a positive surplus_limit_num below surplus_stock becomes the cap. For
        // example, tag 5 with limit 4 and surplus stock 10 gives max 4 and dialogTag 2, while
        // limit 12 gives max 10 and leaves dialogTag at 0.
        if (exchangeTag == 6 && cartGoodBean.surplus_limit_num > 0) {
            if (cartGoodBean.surplus_limit_num < cartGoodBean.surplus_stock) {
                stockToast = context.getString(R.string.cart_pre_sale_over_limit);
                finalMax = cartGoodBean.surplus_limit_num;
                dialogTag = 3;
            } else {
                stockToast = context.getString(R.string.shopping_cart_out_stock);
                finalMax = cartGoodBean.surplus_stock;
            }
        } else if (exchangeTag == 5 && cartGoodBean.surplus_limit_num > 0) {
            if (cartGoodBean.surplus_limit_num < cartGoodBean.surplus_stock) {
                stockToast = context.getString(R.string.cart_pre_sale_over_limit);
                finalMax = cartGoodBean.surplus_limit_num;
                dialogTag = 2;
            } else {
                stockToast = context.getString(R.string.shopping_cart_out_stock);
                finalMax = cartGoodBean.surplus_stock;
            }
        } else {
            // Without a positive limit for tags 5 or 6, the cap is surplus_stock.
            stockToast = context.getString(cartGoodBean.stock == cartGoodBean.surplus_stock ?
                    R.string.shopping_cart_out_stock : R.string.cart_surplus_stock_out);
            finalMax = cartGoodBean.surplus_stock;
        }
        String header = "";
        // order_type 1 sets a minimum with step 1, and order_type 2 also requires multiples:
        // min_order_num 6 gives a range starting at 6 with step 6. A minimum of 0 or 1 falls back
        // to range 1..max with step 1.
        if (cartGoodBean.order_type == 1 && cartGoodBean.min_order_num > 1) {
            numberEditView.setStep(1);
            header = String.format(context.getString(R.string.cart_limit_min_buy), cartGoodBean.min_order_num);
            numberEditView.setNumberRange(cartGoodBean.min_order_num, finalMax);
        } else if (cartGoodBean.order_type == 2 && cartGoodBean.min_order_num > 1) {
            numberEditView.setNumberRange(cartGoodBean.min_order_num, finalMax);
            numberEditView.setStep(cartGoodBean.min_order_num);
            header = String.format(context.getString(R.string.cart_limit_muliple_buy), cartGoodBean.min_order_num);
        } else {
            numberEditView.setStep(1);
            numberEditView.setNumberRange(1, finalMax);
        }
        if (exchangeTag != 5 && exchangeTag != 6) {
            //类型5、6不追加库存提示语
            header = header + String.format(context.getString(R.string.cart_store), cartGoodBean.stock);
        }
        // context must be an Activity; any other Context throws ClassCastException here.
        numberEditView.setDialogData((Activity) context, context.getString(R.string.cart_number_edit_title),
                header, dialogTag, stockToast);
    }

    /**
     * Sets data only when the bean's check and its isLimitPromo flag agree. Both true uses the
     * promo-price count, and isLimitPromoOriginal() with a false flag uses the original-price
     * count. Otherwise it clears the data with null and an empty string.
     */
    private static void applyLimitPromo(GoodNumberEditView numberEditView, CartGoodBean cartGoodBean) {
        if (numberEditView == null || cartGoodBean == null) {
            return;
        }
        //限购促销优先
        if (cartGoodBean.isLimitPromo() && cartGoodBean.isLimitPromo) {
            numberEditView.setLimitBuyData(cartGoodBean.limit_buy_data, true, cartGoodBean.limit_buy_data.getProm_price_cart_num() + "");
        } else if (cartGoodBean.isLimitPromoOriginal() && !cartGoodBean.isLimitPromo) {
            numberEditView.setLimitBuyData(cartGoodBean.limit_buy_data, false, cartGoodBean.limit_buy_data.getOriginal_price_cart_num() + "");
        } else {
            numberEditView.setLimitBuyData(null, false, "");
        }
    }


    /**
     * Has no null checks of its own; it is reached only from bind, after that method's guard.
     */
    private static void applyExchangeConfig(Context context, GoodNumberEditView numberEditView, CartGoodBean cartGoodBean) {
        int finalMax;
        String stockToast;
        int exchangeMax = cartGoodBean.getExchangeMaxNum();
        // Exchange max 8 with surplus stock 5 caps at 5 and shows a stock toast; exchange max 3
        // with surplus 5 caps at cp_max_num instead.
        if (exchangeMax > cartGoodBean.surplus_stock) {
            finalMax = cartGoodBean.surplus_stock;
            stockToast = context.getString(cartGoodBean.stock == cartGoodBean.surplus_stock ?
                    R.string.shopping_cart_out_stock : R.string.cart_surplus_stock_out);
        } else {
            stockToast = context.getString(R.string.cart_toast_max_num_exchange);
            // cp_max_num must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException.
            finalMax = Integer.parseInt(cartGoodBean.cp_max_num);
        }
        numberEditView.setStep(cartGoodBean.getCamp_cp_multi_buy_num());
        numberEditView.setNumberRange(cartGoodBean.getMin_order_num(), finalMax);
        numberEditView.setStockLimits(exchangeMax, cartGoodBean.surplus_stock);

        String header = String.format(context.getString(R.string.exchange_can_buy_number), cartGoodBean.cp_max_num);
        numberEditView.setDialogData((Activity) context, context.getString(R.string.exchange_number_edit_title),
                header, 1, stockToast);
    }

}
