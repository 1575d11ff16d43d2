/*
 * Renders one in-stock cart item as a swipeable list row with a quantity editor, and reports user
 * actions to a CartRowListener. getView inflates the layout once, caches its child views in a
 * ViewHolder, and on every call rebinds the CartGoodModel. It sets the selection icon, image,
 * name, spec labels and their width split, price, tags, and the quantity editor's range, step and
 * dialog tip. initTips then sets the stock label and three warnings: over stock, minimum or
 * multiple order, and purchase limit. It runs after the tags are set because it may replace them.
 * Clicks and quantity changes are forwarded to the listener together with this row's model.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.cart.CartGoodModel;
import com.fn.b2b.model.cart.LimitBuyData;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.GoodNumberEditView;
import com.fn.b2b.widget.view.SlidingMenu;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * One instance is bound to one CartGoodModel and acts as the click listener. The number listener
 * and slide listener are rebuilt on each getView, so callbacks from a recycled view always refer
 * to the model that last bound it.
 */
public class CartGoodRow extends ExRowListView implements View.OnClickListener {
    protected CartGoodModel cartGoodModel;
    protected Context context;
    private CartRowListener listener;
    private boolean showDivideView = true;
    private boolean isEdit;
    /**
     * The activity is used only to give the quantity editor a context for its message dialog.
     */
    private Activity activity;


    public CartGoodRow(Activity activity, Context context, CartGoodModel cartGoodModel, CartRowListener listener, boolean isEdit, boolean showDivideView) {
        this.context = context;
        this.cartGoodModel = cartGoodModel;
        this.listener = listener;
        this.isEdit = isEdit;
        this.activity = activity;
        this.showDivideView = showDivideView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is final so that the anonymous number listener below can pass
        // holder.hitStatus to goodNumChange.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_good, parent, false);
            holder = new ViewHolder();
            holder.hitStatus = (ImageView) convertView.findViewById(R.id.hitStatus);
            holder.hitStatusView = convertView.findViewById(R.id.hitStatusView);
            holder.goodPic = (ImageView) convertView.findViewById(R.id.goodPic);
            holder.goodName = (TextView) convertView.findViewById(R.id.goodName);
            holder.goodSpec = (TextView) convertView.findViewById(R.id.goodSpec);
            holder.boxSpecView = (TextView) convertView.findViewById(R.id.boxSpec);
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.specLayout = convertView.findViewById(R.id.specLayout);
            holder.goodsPrice = (FnPriceView) convertView.findViewById(R.id.goodsPrice);
            holder.goodNumEdit = (GoodNumberEditView) convertView.findViewById(R.id.goodNumEdit);
            holder.stock = (TextView) convertView.findViewById(R.id.stock);
            holder.overboughtTip = (TextView) convertView.findViewById(R.id.overboughtTip);
            holder.minOrderTip = (TextView) convertView.findViewById(R.id.minOrderTip);
            holder.purchaseLimitTip = (TextView) convertView.findViewById(R.id.purchaseLimitTip);
            holder.goodItem = convertView.findViewById(R.id.goodItem);
            holder.deleteItem = (TextView) convertView.findViewById(R.id.deleteItem);
            holder.tagsLayout = (TagsView) convertView.findViewById(R.id.tags);
            holder.divideView = convertView.findViewById(R.id.divideView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (showDivideView) {
            holder.divideView.setVisibility(View.VISIBLE);
        } else {
            holder.divideView.setVisibility(View.GONE);
        }

        // The icon follows edit_hit_status in edit mode and hit_status otherwise. Unlike the
        // out-of-stock row, it stays visible in both modes.
        if (isEdit) {
            if (cartGoodModel.getEdit_hit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
        } else {
            if (cartGoodModel.getHit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
        }
        holder.hitStatusView.setOnClickListener(this);

        GlideUtil.show(context, cartGoodModel.getImgurl(), holder.goodPic, R.drawable.logo_gray_4);
        holder.goodName.setText(cartGoodModel.getGoods_name());

        // The width handling through the spec-divide branch matches CartGoodOutStockRow. The caps
        // are reset because a recycled view keeps the previous bind's caps, which would clip the
        // natural widths measured below.
        holder.goodSpec.setMaxWidth(Integer.MAX_VALUE);
        holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);

        if (StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.goodSpec.setText(cartGoodModel.getSpec());
            holder.goodSpec.setVisibility(View.VISIBLE);
        } else {
            holder.goodSpec.setText("");
            holder.goodSpec.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec())) {
            holder.boxSpecView.setText(cartGoodModel.getBox_spec());
            holder.boxSpecView.setVisibility(View.VISIBLE);
        } else {
            holder.boxSpecView.setText("");
            holder.boxSpecView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec()) && StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.specDivideView.setVisibility(View.VISIBLE);
            holder.boxSpecView.measure(0,0);
            holder.goodSpec.measure(0,0);

            int specLayoutParamsWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(42) - DensityUtil.dip2px(112);
            int specWidth = (specLayoutParamsWidth - DensityUtil.dip2px(20))/2;

            if (holder.boxSpecView.getMeasuredWidth() >= specWidth && holder.goodSpec.getMeasuredWidth() >= specWidth) {
                holder.goodSpec.setMaxWidth(specWidth);
                holder.boxSpecView.setMaxWidth(specWidth);
            } else if (holder.goodSpec.getMeasuredWidth() >= specWidth){
                holder.goodSpec.setMaxWidth(specLayoutParamsWidth - DensityUtil.dip2px(22) - holder.boxSpecView.getMeasuredWidth());
            } else if (holder.boxSpecView.getMeasuredWidth() >= specWidth){
                holder.boxSpecView.setMaxWidth(specLayoutParamsWidth - DensityUtil.dip2px(22) - holder.goodSpec.getMeasuredWidth());
            }
        } else {
            holder.specDivideView.setVisibility(View.GONE);
        }

        // The original price is shown unless the item is under a limited promotion, in which case
        // the model's price is shown.
        if (!cartGoodModel.isLimitPromo()) {
            holder.goodsPrice.setValue(cartGoodModel.getOriginal_price());
        } else {
            holder.goodsPrice.setValue(cartGoodModel.getPrice());
        }
        holder.tagsLayout.initView(cartGoodModel.getTags());
        String tip = "";
        // The step is reset to 1 on each bind, because only order type 2 changes it and a recycled
        // editor would otherwise keep an old step.
        holder.goodNumEdit.setStep(1);

        // The minimum order only constrains the editor when it exceeds 1. Type 1 raises the lower
        // bound; type 2 also makes the step equal to the minimum. For example, min 6, type 2 and
        // stock 40 give a range of 6..40 in steps of 6 and the tip "6倍购买  库存:40". Any other type
        // falls back to 1..stock.
        if (cartGoodModel.getMin_order_num() > 1) {
            if (cartGoodModel.getOrder_type() == 1) {
                holder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                tip += "最小起订:" + cartGoodModel.getMin_order_num() + "  ";
            } else if (cartGoodModel.getOrder_type() == 2) {
                holder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                holder.goodNumEdit.setStep(cartGoodModel.getMin_order_num());
                tip += cartGoodModel.getMin_order_num() + "倍购买  ";
            } else{
                holder.goodNumEdit.setRange(1, cartGoodModel.getStock());
            }
        } else {
            holder.goodNumEdit.setRange(1, cartGoodModel.getStock());
        }
        tip += "库存:" + String.valueOf(cartGoodModel.getStock());
        holder.goodNumEdit.setDialogMessage(activity, tip);
        holder.goodNumEdit.setValue(cartGoodModel.getNum());
        holder.goodNumEdit.setOnNumberChangeListener(new GoodNumberEditView.OnNumberChangeListener() {
            @Override
            public void numberChange(String value) {
                // A blank value is ignored rather than parsed, so clearing the field sends no
                // goodNumChange.
                if (StringUtils.isNotBlank(value)) {
                    listener.goodNumChange(cartGoodModel, holder.hitStatus, Integer.parseInt(value));
                }
            }

            @Override
            public void refreshCart() {
                listener.refreshCart();
            }
        });
        holder.goodItem.setOnClickListener(this);
        holder.deleteItem.setOnClickListener(this);

        // This must follow the tagsLayout.initView call above, since initTips may replace the tags
        // for the original-price limit case.
        initTips(holder);

        // The layout root must be a SlidingMenu for this cast. A recycled row that is still open
        // is closed unless the model says this item is slid out.
        SlidingMenu slidingMenu = (SlidingMenu) convertView;
        slidingMenu.setSlidMenuListener(new SlidingMenu.SlidMenuListener() {
            @Override
            public void menuSlidOut() {
                listener.menuSlidOut(cartGoodModel);
            }
        });

        if (!cartGoodModel.isSlidOut()) {
            slidingMenu.smoothScrollTo(0, 0);
        }

        return convertView;
    }

    /**
     * 初始化提示信息
     * */
    private void initTips(ViewHolder holder) {
        // The stock label is set again on every bind, independent of the tip text passed to the
        // editor's dialog.
        holder.stock.setText("库存:" + String.valueOf(cartGoodModel.getStock()));

        //库存不足的提示
        if (cartGoodModel.getNum() > cartGoodModel.getStock()) {
            // A quantity above stock shows the over-stock warning and colours the number text with
            // main_color. Otherwise the text is reset to Dark_grey, because a recycled editor may
            // still carry the warning colour.
            holder.overboughtTip.setVisibility(View.VISIBLE);
            holder.goodNumEdit.getNumEditText().setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.overboughtTip.setVisibility(View.GONE);
            holder.goodNumEdit.getNumEditText().setTextColor(context.getResources().getColor(R.color.Dark_grey));
        }


        //最小起订的提示
        if (cartGoodModel.getOrder_type() > 0 && cartGoodModel.getMin_order_num() > 1 && cartGoodModel.getHit_status() ==  1) {
            // The minimum-order warning is checked only for a selected item (hit_status 1, even in
            // edit mode) with a positive order type and a minimum above 1. Type 1 warns when the
            // quantity is below the minimum. Other positive types set no visibility here and leave
            // whatever a previous bind set.
            if (cartGoodModel.getOrder_type() == 1) {
                if (cartGoodModel.getMin_order_num() > cartGoodModel.getNum()) {
                    holder.minOrderTip.setVisibility(View.VISIBLE);
                    holder.minOrderTip.setText("订购数量不满足最小起订量");
                } else {
                    holder.minOrderTip.setVisibility(View.GONE);
                }
            } else if (cartGoodModel.getOrder_type() == 2) {
                // Type 2 warns when the quantity is not a whole multiple of the minimum. For
                // example, min 6 with quantity 10 leaves remainder 4 and shows the warning, while
                // quantity 12 leaves 0 and hides it.
                if (cartGoodModel.getNum() % cartGoodModel.getMin_order_num() > 0) {
                    holder.minOrderTip.setVisibility(View.VISIBLE);
                    holder.minOrderTip.setText("订购数量不满足倍数订购");
                } else {
                    holder.minOrderTip.setVisibility(View.GONE);
                }
            }
        } else {
            holder.minOrderTip.setVisibility(View.GONE);
        }

        //限购的提示
        LimitBuyData limitData = cartGoodModel.getLimit_buy_data();
        // The limit warning is hidden first, so it stays hidden when limit data is null or when
        // neither branch below applies.
        holder.purchaseLimitTip.setVisibility(View.GONE);
        if (limitData != null) {
            // A warning is shown only when exactly one of the two cart counts is positive: the
            // promotion-price text when only promotion units are in the cart, and the
            // original-price text when only original-price units are. When both counts are
            // positive, or neither is, no warning is shown.
            if (limitData.getOriginal_price_cart_num() <= 0 && limitData.getProm_price_cart_num() > 0) {
                holder.purchaseLimitTip.setText(limitData.getProm_price_desc());
                holder.purchaseLimitTip.setVisibility(View.VISIBLE);
            } else if (limitData.getOriginal_price_cart_num()  > 0 && limitData.getProm_price_cart_num() <= 0)  {
                holder.purchaseLimitTip.setText(limitData.getOriginal_price_desc());
                holder.purchaseLimitTip.setVisibility(View.VISIBLE);

                // This replaces the tags set in getView with the original-price tags, but only in
                // the original-price-only case.
                holder.tagsLayout.initView(cartGoodModel.getOriginal_price_tags());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This dispatches the three views registered in getView. The icon is found inside
        // hitStatusView, so the layout must nest it there.
        switch (v.getId()) {
            case R.id.hitStatusView:
                ImageView hitStatus = (ImageView) v.findViewById(R.id.hitStatus);
                listener.setCartItemStatus(cartGoodModel, hitStatus);
                break;
            case R.id.goodItem:
                listener.clickGoodItem(cartGoodModel);
                break;
            case R.id.deleteItem:
                listener.deleteGoodItem(cartGoodModel);
                break;
        }
    }



    /**
     * The holder caches the child views from a single inflate and is stored in the root view's
     * tag. getView casts the tag back to this type, so only views inflated by this class may be
     * passed in as convertView.
     */
    public class ViewHolder {
        public ImageView hitStatus;
        View hitStatusView;
        ImageView goodPic;
        TextView goodName;
        TextView goodSpec;
        TextView boxSpecView;
        View specDivideView;
        View specLayout;
        FnPriceView goodsPrice;
        public GoodNumberEditView goodNumEdit;
        public TextView stock;
        public TextView overboughtTip;
        public TextView minOrderTip;
        TextView purchaseLimitTip;
        View goodItem;
        TextView deleteItem;
        TagsView tagsLayout;
        View divideView;
    }

    /**
     * Type 0 must stay distinct from the 7 of CartGoodOutStockRow. The two rows use different
     * layouts and holders, and getView casts a recycled view's tag to this row's ViewHolder.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
