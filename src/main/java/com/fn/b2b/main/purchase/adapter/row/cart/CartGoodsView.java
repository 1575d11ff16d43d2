/*
 * Draws one cart product row and sends the user's actions on it to a CartActionListener. bind
 * stores an integer mode, the product bean and the listener, then runs the update methods in a
 * fixed order; each reads the mode predicates and bean fields and sets text and visibility on the
 * views found once in the constructor. The order matters because updateLowerPriceNotice reads the
 * visibility that updateTags has just set. Quantity editing is bound only for editable rows, and
 * this view is the number editor's callback, turning typed values into count changes on the
 * listener.
 */
package com.fn.b2b.main.purchase.adapter.row.cart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cart.callback.CartActionListener;
import cart.numedit.CartNumberEditHelper;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.main.purchase.bean.CartProductListBean;
import com.fn.b2b.widget.view.GoodNumberEditView;
import com.fn.b2b.widget.view.TagsView;

import app.common.GlideUtil;
import app.common.TagUtils;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

/**
 * 购物车单个商品item
 */
public class CartGoodsView extends LinearLayout implements GoodNumberEditView.OnNumberChangeListener {
    /**
     * Set by every bind and read by nearly all update methods; bind itself reads good.imgurl, so a
     * null bean fails there, and updateStock, updateTags and updateNumberState read it with no
     * null check.
     */
    protected CartGoodBean goodBean;//商品bean
    /**
     * Written only by bindPackage; a later plain bind leaves the old value, which is harmless
     * because only the package-mode branch of onDeleteClick reads it.
     */
    private CartProductListBean productList;
    private ImageView hitStatus;
    private TextView invalidLabel;//已失效
    private ImageView goodPic;//商品图片
    private TextView unavailableSpec; //不参与分
    private TextView goodName;//商品名称
    private TextView lowerPriceNotice; //降价通知
    private PriceView goodsPrice;  //商品价格
    private TextView priceUnit; //商品售卖单位
    private TextView unit;//单位
    private GoodNumberEditView numberEdit;//商品数量
    private TextView stock;//库存
    private TextView overBoughtTip;//超出购买数提示
    private TextView minOrderTip;//起秒数可售
    private TextView purchaseLimitTip;//起限购提示
    private TagsView tags;
    private TextView linePrice;//商品价格
    protected CartActionListener listener;

    private ConstraintLayout container;
    /**
     * Values 1 to 6 match the is…Mode predicates below; any other value matches none of them and
     * gets the default, editable display.
     */
    private int mode;



    public CartGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below search this row only.
        View view = LayoutInflater.from(context).inflate(R.layout.view_cart_goods, this);
        hitStatus = view.findViewById(R.id.hit_status);
        invalidLabel = view.findViewById(R.id.invalid_label);
        goodPic = view.findViewById(R.id.good_pic);
        unavailableSpec = view.findViewById(R.id.tv_unavailable_score_spec);
        goodName = view.findViewById(R.id.good_name);
        lowerPriceNotice = view.findViewById(R.id.tv_price_reduction_notice);
        goodsPrice = view.findViewById(R.id.goods_price);
        // Currency sign, integer part and decimals use the main color at 24/36/24 sizes; plain
        // text is grey with a different last argument.
        goodsPrice.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 1);
        goodsPrice.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 1);
        goodsPrice.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 1);
        goodsPrice.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
        priceUnit = view.findViewById(R.id.tv_price_unit);
        unit = view.findViewById(R.id.tv_unit);
        numberEdit = view.findViewById(R.id.good_num_edit);
        stock = view.findViewById(R.id.stock);
        overBoughtTip = view.findViewById(R.id.over_bought_tip);
        minOrderTip = view.findViewById(R.id.min_order_tip);
        purchaseLimitTip = view.findViewById(R.id.purchase_limit_tip);
        container = view.findViewById(R.id.cl_good_item);
        tags = view.findViewById(R.id.tags);
        linePrice = view.findViewById(R.id.tv_line_price);


    }


    /**
     * The displayed price is original_price when the bean reports isLimitOriginal, else price. A
     * non-empty sale_pack such as "box" shows "/box" after it. The line price shows only when the
     * bean allows it for that displayed price, the bean is not all-limit and the row is not in
     * package mode.
     */
    private void updatePrice() {
        if (goodBean == null || goodsPrice == null || linePrice == null) {
            return;
        }

        String displayPrice = goodBean.isLimitOriginal() ? goodBean.original_price : goodBean.price;
        goodsPrice.setPrice(StringUtils.nullToEmpty(displayPrice));

        if (StringUtils.isEmpty(goodBean.sale_pack)) {
            priceUnit.setVisibility(View.GONE);
        } else {
            priceUnit.setVisibility(View.VISIBLE);
            priceUnit.setText("/" + goodBean.sale_pack);
        }

        if (!goodBean.isShowLinePrice(displayPrice) || goodBean.isAllLimit() || isPackageMode()) {
            linePrice.setText("");
            linePrice.setVisibility(View.GONE);
        } else {
            linePrice.setVisibility(View.VISIBLE);
            linePrice.setText("¥" + goodBean.line_price);
        }
    }

    /**
     * Called only through refreshDetails, in updateNumberState's editable branch; every other
     * branch has already hidden stock through hideExtras.
     */
    private void updateStock() {
        if (goodBean.isSuffixOriginal() || isExchangeMode() || isSurplusLimitMode() || isLimitReachedMode()) {
            stock.setVisibility(View.GONE);
        } else {
            stock.setVisibility(View.VISIBLE);
            stock.setText(String.format(getContext().getString(R.string.cart_store), goodBean.stock));
        }
    }

    /**
     * Visibility is judged by the TagsView's child count after setTags, so an empty tag list hides
     * it. Exchange mode hides the strip because updateGoodsName draws the tags inline with the
     * name.
     */
    private void updateTags() {
        if (goodBean.isLimitOriginal()) {
            tags.setTags(goodBean.original_price_tags);
        } else {
            tags.setTags(goodBean.tags);
        }
        if (tags.getChildCount() == 0 || isExchangeMode()) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Color and size are set on every call, not once, because the same unit view also shows the
     * 13dp grey sold-out text and the row can be bound again in another mode.
     */
    private void showPackUnit(String unitName) {
        unit.setText(StringUtils.nullToEmpty(unitName));
        unit.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        unit.setVisibility(VISIBLE);
    }

    private void showSaleOut() {
        unit.setText(R.string.cart_sale_out);
        unit.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        unit.setVisibility(VISIBLE);
    }

    /**
     * Used by every branch of updateNumberState where the number editor is not bound, so the
     * editor and its tips never show for those rows.
     */
    private void hideExtras() {
        numberEdit.setVisibility(GONE);
        stock.setVisibility(View.GONE);
        overBoughtTip.setVisibility(GONE);
        minOrderTip.setVisibility(GONE);
        purchaseLimitTip.setVisibility(GONE);
    }

    private boolean isLimitReachedMode() {
        return mode == 6;
    }

    private boolean isExchangeMode() {
        return mode == 3;
    }

    private boolean isInvalidMode() {
        return mode == 2;
    }

    private boolean isPackageMode() {
        return mode == 4;
    }

    private boolean isSurplusLimitMode() {
        return mode == 5;
    }

    private boolean isSoldOutMode() {
        return mode == 1;
    }

    /**
     * The whole row and the product tap share onGoodsClick, which passes the bean's item_no.
     */
    private void onContainerClick(View v) {
        onGoodsClick();
    }

    private void onHitStatusClick(View v) {
        if (null == listener) {
            return;
        }

        // The null second argument marks this as a single product rather than a product list; the
        // listener does the selection change.
        listener.onGoodsChanged(goodBean, null);
    }

    private void onGoodsClick() {
        if (null == listener) {
            return;
        }

        listener.onGoodsClick(goodBean.item_no);
    }


    /**
     * In exchange mode the tags are drawn together with the name text.
     */
    private void updateGoodsName() {
        if (goodBean == null || goodName == null) {
            return;
        }
        if (isExchangeMode()) {
            TagUtils.showTagsWithText(getContext(), goodName, goodBean.tags, goodBean.goods_name);
        } else {
            goodName.setText(StringUtils.nullToEmpty(goodBean.goods_name));
        }
    }

    private void updateUnavailableSpec() {
        if (goodBean == null || goodName == null) {
            return;
        }
        if(!StringUtils.isEmpty(goodBean.unavailable_score_spec)){
        unavailableSpec.setText(goodBean.unavailable_score_spec);
        unavailableSpec.setVisibility(VISIBLE);
        } else {
            unavailableSpec.setText("");
            unavailableSpec.setVisibility(GONE);
        }
    }

    /**
     * Package rows hide the checkbox with INVISIBLE so its space stays. The click listener is set
     * on each bind because the sold-out branch clears it, and a reused row needs it back. Edit
     * mode draws edit_hit_status; otherwise hit_status, then the first matching rule wins: hidden
     * for isSuffixOriginal or exchange, a no-entry icon with no click for sold out, or the invalid
     * label in place of the checkbox.
     */
    private void setHitStatus(boolean editMode) {
        if (isPackageMode()) {
            invalidLabel.setVisibility(View.GONE);
            hitStatus.setVisibility(View.INVISIBLE);
            return;
        }

        hitStatus.setOnClickListener(v -> onHitStatusClick(v));
        if (editMode) {
            invalidLabel.setVisibility(View.GONE);
            hitStatus.setVisibility(View.VISIBLE);
            hitStatus.setImageResource(goodBean.edit_hit_status == 1 ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);
        } else {
            invalidLabel.setVisibility(View.GONE);
            hitStatus.setVisibility(View.VISIBLE);
            hitStatus.setImageResource(goodBean.hit_status == 1 ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);
            if (goodBean.isSuffixOriginal() || isExchangeMode()) {
                hitStatus.setVisibility(View.INVISIBLE);
            } else if (isSoldOutMode()) {
                hitStatus.setImageResource(R.drawable.icon_no);
                hitStatus.setOnClickListener(null);
            } else if (isInvalidMode()) {
                hitStatus.setVisibility(View.INVISIBLE);
                invalidLabel.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Invalid rows fade the picture, name and prices to half opacity; any other mode restores full
     * opacity, which matters when a row is bound again.
     */
    private void updateAlpha() {
        float alpha = isInvalidMode() ? 0.5f : 1f;
        goodPic.setAlpha(alpha);
        goodName.setAlpha(alpha);
        goodsPrice.setAlpha(alpha);
        priceUnit.setAlpha(alpha);
        linePrice.setAlpha(alpha);
    }


    private void updateLimitText() {
        if (purchaseLimitTip == null || goodBean == null) {
            return;
        }
        // Hidden first so that paths setting nothing leave it hidden after a rebind.
        purchaseLimitTip.setVisibility(View.GONE);
        // In these two modes only the remaining count is shown, and only when positive; the return
        // skips getLimitDesc. Example: surplus_limit_num 3 and sale_pack "box" put "3box" into
        // cart_limit_buy.
        if (isSurplusLimitMode() || isLimitReachedMode()) {
            int limit = goodBean.surplus_limit_num;
            if (limit > 0) {
                purchaseLimitTip.setVisibility(View.VISIBLE);
                purchaseLimitTip.setText(String.format(getContext().getString(R.string.cart_limit_buy), limit + StringUtils.nullToEmpty(goodBean.sale_pack)));
            }
            return;
        }
        String limitDesc = goodBean.getLimitDesc();
        if (!StringUtils.isEmpty(limitDesc)) {
            purchaseLimitTip.setText(limitDesc);
            purchaseLimitTip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checked only for selected products with order_type above 0 and min_order_num above 1, which
     * also keeps the modulo below from dividing by zero. Type 1 with minimum 5 and num 3 shows the
     * minimum message; type 2 with minimum 6 and num 8 leaves remainder 2 and shows the multiple
     * message, while num 12 shows nothing.
     */
    private void updateMinOrderTip() {
        String lowMessage = "";

        if (goodBean != null) {
            if (goodBean.order_type > 0 && goodBean.min_order_num > 1 && goodBean.hit_status == 1 && !goodBean.isSuffixOriginal()) {
                if (goodBean.order_type == 1 && goodBean.min_order_num > goodBean.num) {
                    lowMessage = getContext().getString(R.string.cart_insufficiency_limit_min);
                } else if (goodBean.order_type == 2 && goodBean.num % goodBean.min_order_num > 0) {
                    lowMessage = getContext().getString(R.string.cart_insufficiency_limit_multiple);
                }
            }
        }

        minOrderTip.setText(StringUtils.nullToEmpty(lowMessage));
        minOrderTip.setVisibility(StringUtils.isEmpty(lowMessage) ? View.GONE : View.VISIBLE);
    }

    private void refreshDetails() {
        updateStock();
        updateOverBought();
        updateMinOrderTip();
        updateLimitText();
    }

    /**
     * Branches are tried in order, so an exchange row whose number is editable falls through to
     * the editor branch. Only that branch binds CartNumberEditHelper, passing mode and this as
     * callback, and refreshes stock and tips.
     */
    private void updateNumberState() {
        if (isInvalidMode()) {
            // 失效商品，不显示数量编辑器
            unit.setVisibility(GONE);
            hideExtras();
        } else if (isSoldOutMode()) {
            showSaleOut();
            hideExtras();
        } else if (isPackageMode()) {
            showPackUnit(String.format(getContext().getString(R.string.cart_package_unit), goodBean.combo_pack_num));
            hideExtras();
        } else if (isExchangeMode() && !goodBean.isExchangeNumberEditable()) {
            showPackUnit(goodBean.getExchangeUnitDesc());
            hideExtras();
        } else {
            // 可以编辑数量
            unit.setVisibility(GONE);
            CartNumberEditHelper.bind(getContext(), numberEdit, goodBean, mode, this);
            refreshDetails();
        }
    }


    private void updateOverBought() {
        // Example: num 10 with surplus_stock 8 shows the tip and turns the number text the main
        // color; num 8 restores the dark text.
        if (goodBean.num > goodBean.surplus_stock && !goodBean.isSuffixOriginal()) {
            overBoughtTip.setVisibility(VISIBLE);
            numberEdit.getNumEditText().setTextColor(getContext().getResources().getColor(R.color.main_color));
        } else {
            overBoughtTip.setVisibility(GONE);
            numberEdit.getNumEditText().setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Must run after updateTags. When neither the notice nor the tags show, the notice becomes
     * INVISIBLE to hold its height as a placeholder; when tags show, it stays GONE.
     */
    private void updateLowerPriceNotice() {
        if (goodBean != null && !goodBean.isLimitOriginal() && !StringUtils.isEmpty(goodBean.lower_price_notice) ) {
            lowerPriceNotice.setText(StringUtils.nullToEmpty(goodBean.lower_price_notice));
            lowerPriceNotice.setVisibility(VISIBLE);
        } else {
            lowerPriceNotice.setVisibility(GONE);
        }
        //优惠信息和降价通知都不存在 占位符存在
        if (lowerPriceNotice.getVisibility() == View.GONE) {
            if (tags.getVisibility() == View.GONE) {
                lowerPriceNotice.setVisibility(INVISIBLE);
            } else {
                lowerPriceNotice.setVisibility(GONE);
            }
        }
    }

    /**
     * Empty text is ignored; any other value goes to Integer.parseInt, so it must be a decimal
     * integer or a NumberFormatException is thrown.
     */
    @Override
    public void onValueChanged(String value) {
        if (listener == null) {
            return;
        }
        if (!StringUtils.isEmpty(value)) {
            listener.onGoodsCountChanged(goodBean, null, Integer.parseInt(value));
        }
    }

    @Override
    public void onLimitReached() {
        if (listener == null) {
            return;
        }
        listener.onCartRefresh();
    }

    /**
     * Package rows delete the whole product list. A limit-promotion product is set to
     * limit_buy_data's original-price cart number, and a limit-original product to its
     * promotion-price cart number, instead of being deleted; all other products are deleted.
     */
    public void onDeleteClick(View view) {
        if (listener == null) {
            return;
        }
        if (isPackageMode()) {
            listener.onGoodsDelete(null, productList);
        } else {
            if (goodBean != null && goodBean.isLimitPromotion()) {
                listener.onGoodsCountChanged(goodBean, null, goodBean.limit_buy_data.getOriginal_price_cart_num());
            } else if (goodBean != null && goodBean.isLimitOriginal()) {
                listener.onGoodsCountChanged(goodBean, null, goodBean.limit_buy_data.getProm_price_cart_num());
            } else {
                listener.onGoodsDelete(goodBean, null);
            }
        }
    }

    /**
     * Fields are stored first because every update method reads them. Each visual property is set
     * on every path, since a row can be bound again with a different bean and mode.
     */
    public void bind(int mode, CartGoodBean good, CartActionListener listener, boolean editMode, boolean showBottomRadius) {
        this.mode = mode;
        this.goodBean = good;
        this.listener = listener;
        if (showBottomRadius) {
            //显示圆角
            container.setBackgroundResource(R.drawable.bg_white_corner_10_bottom);
        } else {
            container.setBackgroundColor(Color.WHITE);
        }
        setHitStatus(editMode);
        // The gray rounded drawable is passed as the placeholder while the image loads.
        GlideUtil.displayImageSized(getContext(), good.imgurl,
                goodPic, R.drawable.bg_gray_corner_6, 3);
        updateUnavailableSpec();
        updateGoodsName();
        updateTags();
        updateLowerPriceNotice();
        updatePrice();
        updateNumberState();
        container.setOnClickListener(v -> onContainerClick(v));
        updateAlpha();
    }

    /**
     * productList is kept only for onDeleteClick. Package rows always use mode 4 and never use
     * edit mode.
     */
    public void bindPackage(CartGoodBean good, CartProductListBean productList, CartActionListener listener, boolean showBottomRadius) {
        // productList must be stored before bind runs so that onDeleteClick can pass it in package
        // mode.
        this.productList = productList;
        this.bind(4, good, listener, false, showBottomRadius);
    }


}
