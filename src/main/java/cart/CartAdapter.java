/*
 * Builds the cart screen as one flat list of rows in the inherited row store, one row object per
 * visual line. setCartData is the single entry point: it clears the store and then appends, in
 * order, group headers with their product rows and the invalid-goods section, or a single
 * empty-cart row, followed by the recommendation block, and notifies the view once. The editMode
 * and listener fields are read while rows are built, so setListener must be called before
 * setCartData. findRowPosition and updateCountdowns only walk the rows that the last rebuild
 * produced.
 */
package cart;

import android.app.Activity;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.purchase.bean.CartBean;
import com.fn.b2b.main.purchase.bean.CartCampInfo;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.main.purchase.bean.CartGroupInfo;
import com.fn.b2b.main.purchase.bean.CartProductListBean;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;

import java.util.List;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.row.Row;

import app.common.RecommendGoodsAdapter;

import cart.adapter.CartBaseAdapter;
import cart.adapter.CartBottomAdapter;
import cart.adapter.CartCampAdapter;
import cart.adapter.CartEmptyAdapter;
import cart.adapter.CartGoodsAdapter;
import cart.adapter.CartGroupHeaderAdapter;
import cart.adapter.CartInvalidHeaderAdapter;
import cart.adapter.CartItemDecoration;
import cart.adapter.CartPackageHeaderAdapter;
import cart.adapter.CartProductAdapter;
import cart.adapter.CountDownAdapter;
import cart.adapter.RecommendAdapter;

import cart.callback.CartActionListener;

import lib.core.utils.StringUtils;

/**
 *
 * 购物车布局
 *
 */
public class CartAdapter extends ExRowRecyclerViewAdapter {

    /**
     * Copied from the last setCartData call and passed to every product and invalid-goods row
     * built afterwards.
     */
    private boolean editMode;
    private Activity activity;
    private CartActionListener listener;

    /**
     * True only while setCartData rebuilds the row list; updateCountdowns returns without touching
     * any row while it is set.
     */
    private boolean refreshing = false;

    public CartAdapter(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * 添加商品列表
     */
    private void addProducts(int previewOrderType, CartProductListBean productListBean, boolean isLast) {
        // An absent or empty product list adds nothing, not even the campaign header or the
        // trailing decoration.
        if (productListBean == null || StringUtils.isEmptyList(productListBean.product_list)) {
            return;
        }

        //活动Adapter
        addCampRow(productListBean);

        //添加商品
        List<CartGoodBean> productList = productListBean.product_list;
        for (int index = 0; index < productList.size(); index++) {
            // Only the final goods row of the group's final product list is marked last. For a
            // group with two lists of two goods each, the rows are goods(false), goods(false),
            // decoration, goods(false), goods(true), plus any campaign header before each list.
            boolean localLast = isLast && index == productList.size() - 1;
            CartGoodBean goodBean = productList.get(index);
            addGoodsRow(previewOrderType, productListBean, goodBean, localLast);
        }

        // A separator row goes between product lists inside a group, but never after the group's
        // last list.
        if (!isLast) {
            mExRowRepo.addRow(new CartItemDecoration(mContext));
        }
    }

    /**
     * 添加活动类型Row
     */
    private void addCampRow(CartProductListBean productListBean) {
        if (productListBean != null && productListBean.camp_data != null) {
            CartCampInfo campInfo = productListBean.camp_data;
            // A package campaign gets a header built from the whole product list, while exchange
            // and discount campaigns get one built from the campaign info alone. Any other
            // campaign type adds no header row.
            if (campInfo.isPackage()) {
                CartPackageHeaderAdapter headerAdapter = new CartPackageHeaderAdapter(activity, productListBean, editMode, listener);
                mExRowRepo.addRow(headerAdapter);
            } else if (campInfo.isExchange() || campInfo.isDiscount()) {
                CartCampAdapter headerAdapter = new CartCampAdapter(activity, campInfo, editMode, campInfo.camp_type + "", listener);
                mExRowRepo.addRow(headerAdapter);
            }
        }
    }

    /**
     * 添加分组
     */
    private void addGroups(boolean editMode, CartBean cartData) {
        // The editMode parameter reaches only the group headers; the product rows read the field,
        // which setCartData sets to the same value first.
        if (cartData == null || StringUtils.isEmptyList(cartData.groups)) {
            return;
        }

        for (CartGroupInfo groupInfo : cartData.groups) {
            // Null groups and groups with an empty cart list are skipped entirely, header
            // included.
            if (groupInfo == null || StringUtils.isEmptyList(groupInfo.cart_list)) {
                continue;
            }

            //分组头部
            CartGroupHeaderAdapter groupHeader = new CartGroupHeaderAdapter(mContext, groupInfo, editMode, listener);
            mExRowRepo.addRow(groupHeader);

            //添加商品
            for (int index = 0; index < groupInfo.cart_list.size(); index++) {
                CartProductListBean productListBean = groupInfo.cart_list.get(index);
                // The group's preview_order_type becomes the goodType that addGoodsRow checks
                // first.
                addProducts(groupInfo.preview_order_type, productListBean, index == groupInfo.cart_list.size() - 1);
            }

        }
    }

    /**
     * 添加限时抢购商品
     */
    private void addCountdown(CartGoodBean good) {
        // A countdown row is added only while promotion seconds remain and the good is not
        // isLimitOriginal. It sits directly above the good's own row.
        if (good == null || good.prom_surplus_seconds <= 0) {
            return;
        }
        if (good.isLimitOriginal()) {
            return;
        }
        CountDownAdapter countDownAdapter = new CountDownAdapter(mContext, good, listener);
        mExRowRepo.addRow(countDownAdapter);
    }

    /**
     * 添加Goods Row
     */
    private void addGoodsRow(int goodType, CartProductListBean productListBean, CartGoodBean good, boolean isLast) {
        if (productListBean == null || good == null) {
            return;
        }

        //限时抢购
        addCountdown(good);

        //添加商品
        CartBaseAdapter goodsAdapter;
        // The goodType checks come before the stock and campaign checks, so an out-of-stock or
        // exchange good in a group of type 3 or 2 still gets the row style 6 or 5.
        if (goodType == 3) {
            goodsAdapter = new CartGoodsAdapter(activity, 6, good, listener, editMode, isLast);
        } else if (goodType == 2) {
            goodsAdapter = new CartGoodsAdapter(activity, 5, good, listener, editMode, isLast);
        } else if (good.isGoodOutStock()) {
            //无货商品
            goodsAdapter = new CartGoodsAdapter(activity, 1, good, listener, editMode, isLast);
        } else if (productListBean.isExchangeCamp() && good.camp_goods_type == 1) {
            //换货活动商品
            goodsAdapter = new CartGoodsAdapter(activity, 3, good, listener, editMode, isLast);
        } else if (productListBean.isPackageCamp()) {
            //组合商品
            goodsAdapter = new CartProductAdapter(activity, good, productListBean, listener, isLast);
        } else {
            //普通商品
            goodsAdapter = new CartGoodsAdapter(activity, 0, good, listener, editMode, isLast);
        }

        // A package-campaign good is added as a CartProductAdapter, which findRowPosition and
        // updateCountdowns do not match.
        mExRowRepo.addRow(goodsAdapter);
    }

    /**
     * 添加失效商品
     */
    private void addInvalidGoods(CartBean cartData) {
        // Only called with non-null cartData from setCartData, so it is not null-checked.
        if (StringUtils.isEmptyList(cartData.invalid_cart_list)) {
            // An empty invalid list adds no header and no rows.
            return;
        }
        List<CartGoodBean> list = cartData.invalid_cart_list;

        //失效商品Header
        CartInvalidHeaderAdapter invalidHeaderAdapter = new CartInvalidHeaderAdapter(activity, cartData, listener);
        mExRowRepo.addRow(invalidHeaderAdapter);

        //失效商品
        for (int index = 0; index < list.size(); index++) {
            // Invalid goods are marked last per this list, independent of the groups above.
            boolean isLast = index == list.size() - 1;
            CartGoodsAdapter goodsAdapter = new CartGoodsAdapter(activity, 2, list.get(index), listener, editMode, isLast);
            mExRowRepo.addRow(goodsAdapter);
        }
    }

    /**
     * 添加推荐Adapter
     */
    private void addRecommend(CartRecommendBean recommendBean) {
        // With no recommendations, only a bottom row built with false closes the list.
        if (recommendBean == null || StringUtils.isEmptyList(recommendBean.getProductList())) {
            mExRowRepo.addRow(new CartBottomAdapter(activity, false));
            return;
        }

        List<GoodsBean> list = recommendBean.getProductList();
        mExRowRepo.addRow(new RecommendAdapter(activity, recommendBean));

        // Ceiling division into rows of three. With seven goods: 7 / 3 = 2, and the remainder 1
        // raises it to 3.
        int rowCount = list.size() / 3;
        rowCount = list.size() % 3 > 0 ? (rowCount + 1) : rowCount;

        for (int row = 0; row < rowCount; row++) {
            List<GoodsBean> rowList;
            // The last row takes whatever remains. With seven goods, the rows cover [0,3), [3,6)
            // and [6,7), so only the last row can hold fewer than three.
            if (row == rowCount - 1) {
                rowList = list.subList(3 * row, list.size());
            } else {
                rowList = list.subList(3 * row, 3 * (row + 1));
            }

            // Type 0 is passed here, while CartRecommendAdapter passes 1 for the same layout. The
            // row index is passed as the last argument.
            RecommendGoodsAdapter goodsAdapter = new RecommendGoodsAdapter(activity, 0, rowList, row);
            mExRowRepo.addRow(goodsAdapter);
        }

        // A bottom row built with true closes a non-empty recommendation list.
        mExRowRepo.addRow(new CartBottomAdapter(activity, true));
    }

    /**
     * 找到当前商品位置
     */
    public int findRowPosition(String itemNo) {
        // Returns -1 for an empty item number, which lets callers treat no match and no input the
        // same way.
        if (StringUtils.isEmpty(itemNo)) {
            return -1;
        }

        // Returns the index of the first CartGoodsAdapter row with an equal item number. Group
        // rows come before invalid rows, so a good in both places resolves to its group row.
        for (int i = 0; i < mExRowRepo.getRowCount(); i++) {
            Row row = mExRowRepo.getRow(i);
            if (row instanceof CartGoodsAdapter) {
                CartGoodsAdapter goodsAdapter = (CartGoodsAdapter) row;
                if (itemNo.equals(goodsAdapter.getItemNo())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 添加购物车数据
     *
     * @param editMode      true in edit mode
     * @param cartData      购物车数据
     * @param recommendData 购物车推荐
     */
    public void setCartData(boolean editMode, CartBean cartData, CartRecommendBean recommendData) {
        this.editMode = editMode;
        // Set before the store is cleared so that a countdown tick cannot walk a half-built list.
        refreshing = true;

        mExRowRepo.clear();
        // A null cart or one whose checkGoodsEmpty reports true shows only the empty-state row,
        // but recommendations are still appended below it.
        if (cartData == null || cartData.checkGoodsEmpty()) {
            //空购物车
            mExRowRepo.addRow(new CartEmptyAdapter(activity));
        } else {
            //非空购物车
            addGroups(editMode, cartData);
            addInvalidGoods(cartData);
        }

        //添加推荐
        addRecommend(recommendData);

        // A single full notification covers the whole rebuild, so row positions found before this
        // call are stale afterwards.
        notifyDataSetChanged();
        refreshing = false;
    }

    /**
     * 设置事件监听
     */
    public void setListener(CartActionListener listener) {
        // Rows capture the listener when they are built, so a new listener reaches only rows built
        // by later setCartData calls.
        this.listener = listener;
    }

    /***
     * 更新限时抢购
     */
    public void updateCountdowns() {
        if (refreshing) {
            return;
        }

        // Calls refreshCountDown on each countdown row the last rebuild added and skips every
        // other row.
        for (int i = 0; i < mExRowRepo.getRowCount(); i++) {
            Row row = mExRowRepo.getRow(i);
            if (row instanceof CountDownAdapter) {
                CountDownAdapter countDownAdapter = (CountDownAdapter) row;
                countDownAdapter.refreshCountDown();
            }
        }
    }

}
