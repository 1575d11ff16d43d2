/*
 * Builds the shopping cart list as an ordered sequence of row objects, one per visual block,
 * appended to the base adapter's row store. renderList is the entry point: it records the edit
 * mode, clears the store and calls addList. addList walks the cart groups, then the invalid goods,
 * then the recommendations in pairs, and ends with a bottom row before notifying the list. Each
 * add method wraps a model in its own row type and passes the shared listener and the current edit
 * flag, so setAdapterListener and the edit mode must be set before rows are built.
 */
package com.fn.b2b.main.purchase.adapter;

import android.app.Activity;
import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.main.purchase.adapter.row.CartBottomRow;
import com.fn.b2b.main.purchase.adapter.row.CartCampGoodRow;
import com.fn.b2b.main.purchase.adapter.row.CartCampInfoRow;
import com.fn.b2b.main.purchase.adapter.row.CartGoodOutStockRow;
import com.fn.b2b.main.purchase.adapter.row.CartGoodRow;
import com.fn.b2b.main.purchase.adapter.row.CartInvalidGoodRow;
import com.fn.b2b.main.purchase.adapter.row.CartInvalidHeaderRow;
import com.fn.b2b.main.purchase.adapter.row.CartLimitOriginalGoodRow;
import com.fn.b2b.main.purchase.adapter.row.CartLimitPromoGoodRow;
import com.fn.b2b.main.purchase.adapter.row.CartNoDataRow;
import com.fn.b2b.main.purchase.adapter.row.CartRecommendGoodRow;
import com.fn.b2b.main.purchase.adapter.row.CartRecommendHeadRow;
import com.fn.b2b.model.camp.CampDataModel;
import com.fn.b2b.model.cart.CartGoodModel;
import com.fn.b2b.model.cart.CartModel;
import com.fn.b2b.model.cart.CartProductListModel;
import com.fn.b2b.model.cart.CartRecommendModel;
import com.fn.b2b.model.cart.LimitBuyData;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.StringUtils;

import java.util.List;

public class CartAdapter extends BaseExRowListViewAdapter {
    private CartRowListener adapterListener;
    /**
     * Read when each row is constructed, so changing it only affects rows built afterwards;
     * renderList sets it before rebuilding.
     */
    private boolean isEdit;
    private Activity activity;

    public CartAdapter(Activity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Rows capture this listener when they are created, so it must be set before renderList for
     * rows to report user actions.
     */
    public void setAdapterListener(CartRowListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * @param cartModel          购物数据
     * @param cartRecommendModel 推荐数据
     */
    public void addList(CartModel cartModel, CartRecommendModel cartRecommendModel) {
        // cartModel must be non-null. When both the valid and invalid lists are empty or null, an
        // empty-state row goes first, and the method still continues to add recommendations and
        // the bottom row.
        if ((cartModel.getCart_list() == null || cartModel.getCart_list().size() == 0) && (cartModel.getInvalid_cart_list() == null || cartModel.getInvalid_cart_list().size() == 0)) {
            addCartNoDataRow(cartModel);
        }
        if (cartModel.getCart_list() != null) {
            //将商品添加到列表中
            boolean showDivideView = true;//是否加分割线的标记
            for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                boolean isCamp = false;//当前商品是否有活动商品,有活动商品会有活动数据的头
                CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                // A group counts as a campaign only when it has camp data with a non-blank
                // camp_seq; its goods then follow an info header row and skip the stock and limit
                // checks below.
                if (cartProductListModel.getCamp_data() != null && StringUtils.isNotBlank(cartProductListModel.getCamp_data().getCamp_seq())) {
                    addCartCampInfoRow(cartProductListModel.getCamp_data());//插入活动商品info
                    isCamp = true;
                }
                // Each group's product list is expected to be non-null.
                for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                    CartGoodModel cartGoodModel = cartProductListModel.getProduct_list().get(j);
                    if (isCamp) {
                        // Only the last product of a campaign group gets true for both divider and
                        // last-row flags; for a group of 3, products 0 and 1 get false and false,
                        // and product 2 gets true and true.
                        if (j == cartProductListModel.getProduct_list().size() - 1) {
                            addCartCampGoodRow(cartGoodModel, true, true);
                        } else {
                            addCartCampGoodRow(cartGoodModel, false, false);
                        }
                    } else {
                        if (i == cartModel.getCart_list().size() - 1 && j == cartProductListModel.getProduct_list().size() - 1) {
                            showDivideView = false;
                        }
                        // Out-of-stock rules depend on order_type: type 0 needs stock of at least
                        // 1, while types 1 and 2 also need stock to reach min_order_num. For
                        // example, stock 6 with a minimum of 10 is shown as sold out. Any other
                        // type skips these checks.
                        if (cartGoodModel.getOrder_type() == 0 && cartGoodModel.getStock() <= 0) {
                            addCartGoodOutStockRow(cartGoodModel, showDivideView);//普通商品已抢完处理
                        } else if (cartGoodModel.getOrder_type() == 1 && (cartGoodModel.getStock()<cartGoodModel.getMin_order_num()||cartGoodModel.getStock() <= 0)) {
                            addCartGoodOutStockRow(cartGoodModel, showDivideView);//库存小于起批量或无库存,按已抢完处理
                        } else if (cartGoodModel.getOrder_type() == 2&&(cartGoodModel.getStock()<cartGoodModel.getMin_order_num()||cartGoodModel.getStock() <= 0)) {
                            addCartGoodOutStockRow(cartGoodModel, showDivideView);//库存小于起批量或无库存,按已抢完处理
                        } else {
                            if (cartGoodModel.getLimit_buy_data() != null) {
                                // Both counts above zero means the cart holds this product at both
                                // the promo and the original price, and isLimitPromo picks which
                                // of the two row kinds this entry gets.
                                if (cartGoodModel.getLimit_buy_data().getOriginal_price_cart_num() > 0 && cartGoodModel.getLimit_buy_data().getProm_price_cart_num() > 0) {
                                    //购物车有活动商品{"original_price_cart_num":2,"prom_price_cart_num":2},
                                    //prom_price_cart_num为0即购物车活动商品数量达到限购数,活动价商品不可选;若是普通商品也显示限购数文案,但是可选
                                    if (cartGoodModel.isLimitPromo()) {
                                        addCartLimitPromoGoodRow(cartGoodModel);//购物车活动商品存在
                                    } else {
                                        addCartLimitOriginalGoodRow(cartGoodModel, showDivideView);//购物车有原价商品,活动商品已满
                                    }
                                } else {
                                    // Original-price units present but zero promo units means the
                                    // promo limit is used up, so the model itself is flagged
                                    // non-promo before it gets an ordinary row.
                                    if (cartGoodModel.getLimit_buy_data() != null && (cartGoodModel.getLimit_buy_data().getOriginal_price_cart_num() > 0) && (cartGoodModel.getLimit_buy_data().getProm_price_cart_num() == 0)) {
                                        cartGoodModel.setLimitPromo(false);
                                    }
                                    addCartGoodRow(cartGoodModel, showDivideView);
                                }
                            } else {
                                addCartGoodRow(cartGoodModel, showDivideView);
                            }
                        }
                    }
                }
            }
        }
        // The invalid goods are placed after all valid groups under their own header, and only the
        // last of them drops its divider.
        if (cartModel.getInvalid_cart_list() != null && cartModel.getInvalid_cart_list().size() > 0) {//失效商品的处理
            addCartInvalidHeaderRow(cartModel);
            boolean showDivideView = true;
            for (int j = 0; j < cartModel.getInvalid_cart_list().size(); j++) {
                CartGoodModel invalidGoodModel = cartModel.getInvalid_cart_list().get(j);
                if (j == cartModel.getInvalid_cart_list().size() - 1) {
                    showDivideView = false;
                }
                addCartInvalidGoodRow(invalidGoodModel, showDivideView);
            }
        }
        //推荐商品每行两个
        if (cartRecommendModel != null && cartRecommendModel.getProductList() != null && cartRecommendModel.getProductList().size() > 0) {
            addCartRecommendHeadRow(cartRecommendModel);
            // Rows of two, rounded up: 5 recommended goods give 5/2 = 2 rows, plus 1 for the
            // remainder, so 3 rows.
            int rows = (cartRecommendModel.getProductList().size() / 2);
            if ((cartRecommendModel.getProductList().size() % 2) > 0) {
                rows = rows + 1;
            }
            for (int i = 0; i < rows; i++) {
                // The last row takes the sublist from i*2 to the end, so it holds 1 or 2 items;
                // with 5 goods the rows cover indexes [0,2), [2,4) and [4,5). Row numbers passed
                // on start at 1.
                if (i == rows - 1) {
                    addCartRecommendGoodRow(activity,cartRecommendModel.getProductList().subList(i * 2, cartRecommendModel.getProductList().size()), i + 1);
                } else {
                    addCartRecommendGoodRow(activity, cartRecommendModel.getProductList().subList(i * 2, (i * 2 + 2)), i + 1);
                }
            }
            // The bottom row is always appended last, and its flag tells it whether
            // recommendations precede it.
            addCartBottomRow(cartModel, true);//推荐商品最后添加bottom
        } else {
            addCartBottomRow(cartModel, false);
        }
        // Called once after all rows are appended, so the list redraws a single time per rebuild.
        notifyDataSetChanged();
    }

    /**
     * Clears the stored rows before building; calling addList alone would append a second copy
     * after the existing rows.
     */
    public void renderList(boolean isEdit, CartModel cartModel, CartRecommendModel cartRecommendModel) {
        this.isEdit = isEdit;
        mExRowRepo.clear();
        addList(cartModel, cartRecommendModel);
    }

    /**
     * 普通商品
     *
     * @param model
     * @param showDivideView
     */
    public void addCartGoodRow(CartGoodModel model, boolean showDivideView) {
        // Every add method appends to the end of the row store, so the order of calls in addList
        // is the on-screen order.
        CartGoodRow row = new CartGoodRow(activity, mContext, model, adapterListener, isEdit, showDivideView);
        mExRowRepo.addLast(row);
    }

    /**
     * 活动商品存在
     *
     * @param model
     */
    public void addCartLimitPromoGoodRow(CartGoodModel model) {
        CartLimitPromoGoodRow row = new CartLimitPromoGoodRow(activity, mContext, model, adapterListener, isEdit);
        mExRowRepo.addLast(row);
    }

    /**
     * 已满,部分可选
     *
     * @param model
     * @param showDivideView
     */
    public void addCartLimitOriginalGoodRow(CartGoodModel model, boolean showDivideView) {
        CartLimitOriginalGoodRow row = new CartLimitOriginalGoodRow(activity, mContext, model, adapterListener, isEdit, showDivideView);
        mExRowRepo.addLast(row);
    }

    /**
     * 活动商品
     *
     * @param model
     * @param showDivideView
     * @param isLastRow
     */
    public void addCartCampGoodRow(CartGoodModel model, boolean showDivideView, boolean isLastRow) {
        CartCampGoodRow row = new CartCampGoodRow(activity, mContext, model, adapterListener, isEdit, showDivideView, isLastRow);
        mExRowRepo.addLast(row);
    }

    /**
     * 活动商品
     *
     * @param data
     */
    public void addCartCampInfoRow(CampDataModel data) {
        CartCampInfoRow row = new CartCampInfoRow(activity, mContext, data, isEdit);
        mExRowRepo.addLast(row);
    }

    /**
     * 失效商品
     *
     * @param model
     */
    public void addCartInvalidHeaderRow(CartModel model) {
        CartInvalidHeaderRow row = new CartInvalidHeaderRow(mContext, model, adapterListener, isEdit);
        mExRowRepo.addLast(row);
    }

    /**
     * 失效商品
     *
     * @param model
     * @param showDivideView
     */
    public void addCartInvalidGoodRow(CartGoodModel model, boolean showDivideView) {
        CartInvalidGoodRow row = new CartInvalidGoodRow(mContext, model, adapterListener, isEdit, showDivideView);
        mExRowRepo.addLast(row);
    }

    /**
     * 推荐商品
     *
     * @param model
     */
    public void addCartRecommendHeadRow(CartRecommendModel model) {
        CartRecommendHeadRow row = new CartRecommendHeadRow(mContext, model, adapterListener, isEdit);
        mExRowRepo.addLast(row);
    }

    /**
     * 推荐商品
     *
     * @param model
     * @param rowNum
     */
    public void addCartRecommendGoodRow(Activity activity, List<GoodsModel> model, int rowNum) {
        // Uses the activity passed in, not the field, although addList passes the field.
        CartRecommendGoodRow row = new CartRecommendGoodRow(activity,mContext, model, adapterListener, isEdit, rowNum);
        mExRowRepo.addLast(row);
    }

    /**
     * 底部栏
     *
     * @param model
     * @param hasRecommend
     */
    public void addCartBottomRow(CartModel model, boolean hasRecommend) {
        CartBottomRow row = new CartBottomRow(mContext, model, adapterListener, isEdit, hasRecommend);
        mExRowRepo.addLast(row);
    }

    /**
     * 购物车无数据状态
     *
     * @param model
     */
    public void addCartNoDataRow(CartModel model) {
        CartNoDataRow row = new CartNoDataRow(mContext, model, adapterListener, isEdit);
        mExRowRepo.addLast(row);
    }

    /**
     * 商品已抢完处理
     *
     * @param model
     * @param showDivideView
     */
    public void addCartGoodOutStockRow(CartGoodModel model, boolean showDivideView) {
        CartGoodOutStockRow row = new CartGoodOutStockRow(mContext, model, adapterListener, isEdit, showDivideView);
        mExRowRepo.addLast(row);
    }


    @Override
    protected int getRowViewTypeCount() {
        // Twelve, equal to the number of row classes that the add methods in this adapter create.
        return 12;
    }

}
