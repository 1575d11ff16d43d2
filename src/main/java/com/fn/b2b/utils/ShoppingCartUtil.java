/*
 * Decides whether a goods item may open the shopping cart screen and, if it may, starts
 * ShoppingCartActivity with the item passed as a Serializable extra. The list entry point takes a
 * GoodsModel and checks its status and stock locally, showing a toast when the item is blocked. If
 * it passes, the entry point fetches full item info over HTTP while a loading dialog is shown,
 * then checks the fresh ItemInfoModel again before opening the cart. The detail entry point
 * already holds an ItemInfoModel and opens the cart without the stock check.
 */
package com.fn.b2b.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetItemInfoHttpClient;
import com.fn.b2b.main.common.activity.ShoppingCartActivity;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.item.ItemInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车工具类
 */
public class ShoppingCartUtil {

    /**
     * 打开购物车
     *
     * @param mContext
     * @param model
     * @param pageId
     */
    public static void showPopupWindow(final Activity mContext, final GoodsModel model, final String pageId) {
        // Delegates with an empty column position and empty remarks, so the cart screen receives
        // "" for those extras rather than null.
        showPopupWindow(mContext, model, pageId, "", "");
    }

    /**
     * 打开购物车
     *
     * @param mContext
     * @param itemInfoModel
     * @param pageId
     */
    public static void showPopupWindowForDetail(final Activity mContext, final ItemInfoModel itemInfoModel, String pageId) {
        // A null model or a blank item number does nothing. validate=false opens the cart without
        // rechecking status or stock.
        if (itemInfoModel != null && StringUtils.isNotBlank(itemInfoModel.getItem_no())) {
            gotoShoppingCartActivity(mContext, itemInfoModel, pageId, "", "", false);
        }
    }


    /**
     * 打开购物车
     *
     * @param mContext
     * @param model
     * @param pageId
     * @param remarks
     */
    public static void showPopupWindow(final Activity mContext, final GoodsModel model, final String pageId, final String colPosition, final String remarks) {
        if (model != null && StringUtils.isNotBlank(model.getItem_no())) {
            // Blocks the item when its status is "0", its stock string is blank, or its stock
            // string equals "0". For example, status "1" with stock "0" is blocked, and status "1"
            // with stock "5" goes on to the network request.
            if (StringUtils.equals(model.getStatus(), "0") || StringUtils.isBlank(model.getStock()) || StringUtils.equals(model.getStock(), "0")) {//未上架
                // A stock message from the server takes priority. Otherwise status "0" shows the
                // shelf prompt, and any other blocked case shows the sold-out prompt.
                if (StringUtils.isNotBlank(model.getStock_msg())) {
                    Toast.makeText(mContext, model.getStock_msg(), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.equals(model.getStatus(), "0")) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.goods_shelves_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.goods_sold_out_prompt), Toast.LENGTH_SHORT).show();
                }
            } else {
                httpGoodsInfo(mContext, model, pageId, colPosition, remarks);
            }
        }
    }

    /**
     * 详情数据加载
     *
     * @param mContext
     * @param model
     */
    private static void httpGoodsInfo(final Activity mContext, GoodsModel model, final String pageId, final String colPosition, final String remarks) {
        // The loading dialog is shown before the request, and each of the three callbacks hides
        // it. onFail hides it without telling the user anything.
        DialogUtil.getInstance().showLoading();
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("item_no", model.getItem_no());
        queryMap.put("rt_no", FnUtils.getRtNo());
        TaskHttpFacade.sendRequest(new GetItemInfoHttpClient(new HttpListener<ItemInfoModel>() {
            public void onSuccess(ItemInfoModel itemInfoModel) {
                DialogUtil.getInstance().hideLoading();
                // validate=true, so the server's current status and stock decide whether the cart
                // opens, not the list data checked earlier.
                gotoShoppingCartActivity(mContext, itemInfoModel, pageId, colPosition, remarks, true);
            }

            public void onFail(int responseCode, String errMsg) {
                DialogUtil.getInstance().hideLoading();
            }

            public void noNetwork(String errMsg) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }

    /**
     * 购物车转场
     *
     * @param itemInfoModel
     */
    private static void gotoShoppingCartActivity(final Activity mActivity, final ItemInfoModel itemInfoModel, String pageId, String colPosition, String remarks, boolean validate) {
        // When validate is false, the whole condition is true and the cart always opens. Otherwise
        // the item is blocked if its status is "0", its stock is 0, or its order type is 1 or 2
        // and stock is below the minimum order number. For example, order type 1 with stock 3 and
        // minimum 5 is blocked, while order type 3 with the same numbers opens the cart.
        if (!validate || !(StringUtils.equals(itemInfoModel.getStatus(), "0") || itemInfoModel.getStock() == 0 || (itemInfoModel.getOrder_type() == 1 && itemInfoModel.getStock() < itemInfoModel.getMin_order_num()) || (itemInfoModel.getOrder_type() == 2 && itemInfoModel.getStock() < itemInfoModel.getMin_order_num()))) {//未上架
            // The activity is started only if the passed activity is still the current one. A
            // response that arrives after the user has left that page therefore opens nothing.
            if (mActivity != null && FNActivityManager.getInstance().getCurrentActivity() == mActivity) {
                Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
                Bundle bundle = new Bundle();
                // The item travels under the key itemInfoModel, alongside the string extras
                // pageId, colPosition and remarks.
                bundle.putSerializable("itemInfoModel", itemInfoModel);
                intent.putExtras(bundle);

                intent.putExtra("pageId", pageId);
                intent.putExtra("colPosition", colPosition);
                intent.putExtra("remarks", remarks);
                mActivity.startActivity(intent);
            }
        } else {
            // Uses the same message priority as the local check: server stock message first, then
            // the shelf prompt, then the sold-out prompt.
            if (StringUtils.isNotBlank(itemInfoModel.getStock_msg())) {
                Toast.makeText(mActivity, itemInfoModel.getStock_msg(), Toast.LENGTH_SHORT).show();
            } else if (StringUtils.equals(itemInfoModel.getStatus(), "0")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.goods_shelves_prompt), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.goods_sold_out_prompt), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
