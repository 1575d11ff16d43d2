/*
 * Routes a product into the shopping-cart screen. The add-to-cart entry points first reject an
 * item whose listed status or stock string says it is unavailable. fetchItemAndAddToCart then
 * requests fresh item info with the retailer number, and its success callback re-checks the
 * fetched numbers through isPurchasable before starting ShoppingCartActivity for a result with
 * request code 4104. openItemPage skips both the request and the stock check and starts the cart
 * screen directly. Every refusal shows a toast, preferring the item's own stock message over the
 * shelf or sold-out text.
 */
package app.common;

import android.text.TextUtils;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.shopping.ShoppingCartActivity;

import collection.ParamMap;

import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;

import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

/**
 * cart
 */

public final class GoodsCartHelper
{

    /**
     * Needs status "1" and positive stock; for order types 1 and 2 the stock must also reach
     * min_order_num, so stock 3 with a minimum of 5 fails for type 1 but passes for type 0.
     */
    private static boolean isPurchasable(ItemInfoBean goods)
    {
        boolean canBuy = "1".equals(goods.status) && goods.stock > 0;
        if (goods.order_type == 1) return canBuy && goods.stock >= goods.min_order_num;
        if (goods.order_type == 2) return canBuy && goods.stock >= goods.min_order_num;
        return canBuy;
    }

    private static void fetchItemAndAddToCart(final androidx.fragment.app.FragmentActivity activity,
            GoodsBean goods, final String sourceTitle, final String sourceNo, final String sourceId,
            final int requestCode, BaseBottomDialogFragment.ResultCallback resultCallback)
    {
        // Without a network the user only sees a toast; no loading view is shown and no request is
        // made.
        if (!DeviceUtil.isNetworkConnected())
        {
            ToastUtils.showShortToastText(activity.getResources().getString(R.string.network_suck));
            return;
        }

        LoadingManager.getInstance().showLoadingSimple(activity);

        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("item_no", goods.item_no);
        // The request carries the item number and the retailer number chosen by
        // AppUtils.getRetailerNo.
        paramMap.put("rt_no", AppUtils.getRetailerNo());

        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getItemInfo);
        params.setResponseType(ItemInfoBean.class);
        params.setExtraParams(paramMap);
        params.setCallback(new CallbackAdapter<ItemInfoBean>()
        {

            @Override
            public void onStart(int statusCode)
            {
                super.onStart(statusCode);
                // The loading view is dismissed as soon as the request starts, not when the
                // response arrives.
                LoadingManager.getInstance().dismissLoading(activity);
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMessage)
            {
                super.onError(statusCode, errorCode, errorMessage);
                if (!StringUtils.isEmpty(errorMessage))
                {
                    ToastUtils.showShortToastText(errorMessage);
                }
            }

            @Override
            public void onValue(int statusCode, ItemInfoBean response)
            {
                // The check flag is true here, so the freshly fetched stock is validated before
                // the cart opens.
                navigateToItemWithCallback(activity, response, sourceTitle, sourceNo, sourceId, true, requestCode, resultCallback);
            }
        });

        ApiRequest request = params.build(activity);
        // If build returns null, no request runs and none of the callbacks fire.
        if (request != null)
        {
            request.execute();
        }
    }

    public static void addToCart(final androidx.fragment.app.FragmentActivity activity, GoodsBean goods, String sourceTitle)
    {
        addToCartChecked(activity, goods, sourceTitle, "", "");
    }

    public static void addToCartChecked(final androidx.fragment.app.FragmentActivity activity, GoodsBean goods, String sourceTitle, String source, String sourceId)
    {
        if (goods == null || TextUtils.isEmpty(goods.item_no))
        {
            return;
        }
        // off the shelf or out of stock
        if (app.common.StringUtils.equalsNullSafe(goods.status, "0") ||
                StringUtils.isEmpty(goods.stock) ||
                app.common.StringUtils.equalsNullSafe(goods.stock, "0"))
        {
            // The gate above rejects status "0", an empty stock string or stock "0"; other strings
            // such as "-1" pass here, and the fetched item is judged later by isPurchasable.
            if (!StringUtils.isEmpty(goods.stock_msg))
            {
                ToastUtils.showShortToastText(goods.stock_msg);
            }
            else if (app.common.StringUtils.equalsNullSafe(goods.status, "0"))
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_shelves_prompt));
            }
            else
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_sold_out_prompt));
            }
            return;
        }

        // Request code 4104 and no result callback; the two source strings may be empty, as
        // addToCart passes them.
        fetchItemAndAddToCart(activity, goods, sourceTitle, source, sourceId, 4104, null);
    }

    public static void addToCartWithCallback(final androidx.fragment.app.FragmentActivity activity, GoodsBean goods, String resultCode, String successMsg, String failedMsg, BaseBottomDialogFragment.ResultCallback resultCallback)
    {
        if (goods == null || TextUtils.isEmpty(goods.item_no))
        {
            return;
        }
        // off the shelf or out of stock
        if (app.common.StringUtils.equalsNullSafe(goods.status, "0") ||
                StringUtils.isEmpty(goods.stock) ||
                app.common.StringUtils.equalsNullSafe(goods.stock, "0"))
        {
            if (!StringUtils.isEmpty(goods.stock_msg))
            {
                ToastUtils.showShortToastText(goods.stock_msg);
            }
            else if (app.common.StringUtils.equalsNullSafe(goods.status, "0"))
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_shelves_prompt));
            }
            else
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_sold_out_prompt));
            }
            return;
        }

        // The three strings fill the source title, source number and source id slots in that
        // order, and resultCallback is handed on to startCartForResult.
        fetchItemAndAddToCart(activity, goods, resultCode, successMsg, failedMsg, 4104, resultCallback);
    }

    public static void openItemPage(final androidx.fragment.app.FragmentActivity activity, ItemInfoBean itemInfo, String sourceTitle)
    {
        if (itemInfo == null || StringUtils.isEmpty(itemInfo.item_no))
        {
            return;
        }
        // No stock check, because the flag is false; the caller's ItemInfoBean is used as is.
        navigateToItem(activity, itemInfo, sourceTitle, "", "", false);
    }

    private static void navigateToItem(final androidx.fragment.app.FragmentActivity activity,
            ItemInfoBean itemInfo, String sourceTitle, String sourceNo, String sourceId,
            boolean checkSelloutForAdd)
    {
        // The flag is true only after a fetch; the toast choice mirrors the pre-request check in
        // addToCartChecked.
        if (checkSelloutForAdd && !isPurchasable(itemInfo))
        {
            if (!StringUtils.isEmpty(itemInfo.stock_msg))
            {
                ToastUtils.showShortToastText(itemInfo.stock_msg);
            }
            else if (app.common.StringUtils.equalsNullSafe(itemInfo.status, "0"))
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_shelves_prompt));
            }
            else
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_sold_out_prompt));
            }
            return;
        }
        // The response may arrive after the screen is gone, so a null or destroyed activity gets
        // no cart screen.
        if (activity != null && !activity.isDestroyed())
        {
            ShoppingCartActivity.startCart(activity, itemInfo, sourceTitle, sourceNo, sourceId);
        }
    }

    private static void navigateToItemWithCallback(final androidx.fragment.app.FragmentActivity activity,
            ItemInfoBean itemInfo, String sourceTitle, String sourceNo, String sourceId,
            boolean checkSelloutForAdd, int requestCode,
            BaseBottomDialogFragment.ResultCallback resultCallback)
    {
        if (checkSelloutForAdd && !isPurchasable(itemInfo))
        {
            if (!StringUtils.isEmpty(itemInfo.stock_msg))
            {
                ToastUtils.showShortToastText(itemInfo.stock_msg);
            }
            else if (app.common.StringUtils.equalsNullSafe(itemInfo.status, "0"))
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_shelves_prompt));
            }
            else
            {
                ToastUtils.showShortToastText(
                        activity.getResources().getString(R.string.goods_sold_out_prompt));
            }
            return;
        }
        if (activity != null && !activity.isDestroyed())
        {
            // Started for a result, with the request code and callback passed through from
            // fetchItemAndAddToCart.
            ShoppingCartActivity.startCartForResult(activity, itemInfo, sourceTitle, sourceNo, sourceId, requestCode, resultCallback);
        }
    }
}
