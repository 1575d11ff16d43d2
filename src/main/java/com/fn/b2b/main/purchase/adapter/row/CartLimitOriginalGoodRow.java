/*
 * Renders a cart item under a purchase limit as a swipeable row. The row shows the original price
 * and its tags, a quantity editor bounded by order rules and stock, and the limit description. The
 * constructor fixes the model, the modes and the Activity used by the editor's dialog. getView
 * rebinds a recycled or newly inflated layout through a ViewHolder in the tag, stores the root
 * SlidingMenu in rowView, and wires quantity changes, swipe-outs and taps to the CartRowListener.
 * The delete branch of onClick reads rowView, so it needs an earlier getView call.
 */
package com.fn.b2b.main.purchase.adapter.row;

import com.fn.b2b.R;

public class CartLimitOriginalGoodRow extends com.fn.lib.view.row.ExRowListView implements android.view.View.OnClickListener {
    private com.fn.b2b.main.purchase.adapter.listener.CartRowListener listener;

    private android.app.Activity activity;

    protected android.content.Context context;

    protected com.fn.b2b.model.cart.CartGoodModel cartGoodModel;

    private boolean isEdit;

    private boolean showDivideView = true;

    /**
     * Root of the view bound most recently by getView. It stays null until then.
     */
    private com.fn.b2b.widget.view.SlidingMenu rowView = null;

    public CartLimitOriginalGoodRow(android.app.Activity activity, android.content.Context context, com.fn.b2b.model.cart.CartGoodModel cartGoodModel, com.fn.b2b.main.purchase.adapter.listener.CartRowListener listener, boolean isEdit, boolean showDivideView) {
        this.context = context;
        this.cartGoodModel = cartGoodModel;
        this.listener = listener;
        this.isEdit = isEdit;
        this.activity = activity;
        this.showDivideView = showDivideView;
    }

    @java.lang.Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        CartLimitOriginalGoodRow.ViewHolder holder = null;
        // Inflates without attaching, and caches the children in the tag so later binds reuse
        // them.
        if (convertView == null) {
            convertView = android.view.LayoutInflater.from(context).inflate(R.layout.item_cart_limit_original_good, parent, false);
            holder = new CartLimitOriginalGoodRow.ViewHolder();
            holder.hitStatus = ((android.widget.ImageView) (convertView.findViewById(R.id.hitStatus)));
            holder.hitStatusView = convertView.findViewById(R.id.hitStatusView);
            holder.goodPic = ((android.widget.ImageView) (convertView.findViewById(R.id.goodPic)));
            holder.goodName = ((android.widget.TextView) (convertView.findViewById(R.id.goodName)));
            holder.goodSpec = ((android.widget.TextView) (convertView.findViewById(R.id.goodSpec)));
            holder.boxSpecView = ((android.widget.TextView) (convertView.findViewById(R.id.boxSpec)));
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.specLayout = convertView.findViewById(R.id.specLayout);
            holder.goodsPrice = ((com.fn.b2b.widget.view.price.FnPriceView) (convertView.findViewById(R.id.goodsPrice)));
            holder.goodNumEdit = ((com.fn.b2b.widget.view.GoodNumberEditView) (convertView.findViewById(R.id.goodNumEdit)));
            holder.purchaseLimitTip = ((android.widget.TextView) (convertView.findViewById(R.id.purchaseLimitTip)));
            holder.goodItem = convertView.findViewById(R.id.goodItem);
            holder.deleteItem = ((android.widget.TextView) (convertView.findViewById(R.id.deleteItem)));
            holder.tagsLayout = ((com.fn.b2b.widget.view.TagsView) (convertView.findViewById(R.id.tags)));
            holder.divideView = convertView.findViewById(R.id.divideView);
            convertView.setTag(holder);
        } else {
            holder = ((CartLimitOriginalGoodRow.ViewHolder) (convertView.getTag()));
        }
        // Both branches set visibility, because recycled views keep the previous item's state.
        if (showDivideView) {
            holder.divideView.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.divideView.setVisibility(android.view.View.GONE);
        }
        // Edit mode shows the toggle with edit_hit_status. Otherwise the toggle uses hit_status
        // and is made INVISIBLE rather than GONE, so it keeps its space in the row. Status 1 picks
        // the first icon; other values pick the second.
        if (isEdit) {
            if (cartGoodModel.getEdit_hit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
            holder.hitStatusView.setVisibility(android.view.View.VISIBLE);
        } else {
            if (cartGoodModel.getHit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
            holder.hitStatusView.setVisibility(android.view.View.INVISIBLE);
        }
        // Listeners are set on every bind so a recycled view reports to this row object and its
        // model.
        holder.hitStatusView.setOnClickListener(this);
        com.fn.b2b.utils.GlideUtil.show(context, cartGoodModel.getImgurl(), holder.goodPic, R.drawable.logo_gray_4);
        holder.goodName.setText(cartGoodModel.getGoods_name());
        // Caps from a previous item are cleared before the labels are measured.
        holder.goodSpec.setMaxWidth(java.lang.Integer.MAX_VALUE);
        holder.boxSpecView.setMaxWidth(java.lang.Integer.MAX_VALUE);
        if (com.fn.b2b.utils.StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.goodSpec.setText(cartGoodModel.getSpec());
            holder.goodSpec.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.goodSpec.setText("");
            holder.goodSpec.setVisibility(android.view.View.GONE);
        }
        if (com.fn.b2b.utils.StringUtils.isNotBlank(cartGoodModel.getBox_spec())) {
            holder.boxSpecView.setText(cartGoodModel.getBox_spec());
            holder.boxSpecView.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.boxSpecView.setText("");
            holder.boxSpecView.setVisibility(android.view.View.GONE);
        }
        // Same width split as the invalid item row: budget = parent width - 42 dp - 112 dp, half =
        // (budget - 20 dp) / 2. Two long labels are each capped at half; a single long one gets
        // budget - 22 dp minus the other's width; short labels stay unlimited.
        if (com.fn.b2b.utils.StringUtils.isNotBlank(cartGoodModel.getBox_spec()) && com.fn.b2b.utils.StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.specDivideView.setVisibility(android.view.View.VISIBLE);
            // Share the available row width between the two spec labels
            holder.boxSpecView.measure(0, 0);
            holder.goodSpec.measure(0, 0);
            int maxSpecLayoutWidth = parent.getMeasuredWidth() - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(42) - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(112);
            int oneHalfWidth = (maxSpecLayoutWidth - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(20)) / 2;
            if ((holder.boxSpecView.getMeasuredWidth() >= oneHalfWidth) && (holder.goodSpec.getMeasuredWidth() >= oneHalfWidth)) {
                holder.goodSpec.setMaxWidth(oneHalfWidth);
                holder.boxSpecView.setMaxWidth(oneHalfWidth);
            } else if (holder.goodSpec.getMeasuredWidth() >= oneHalfWidth) {
                holder.goodSpec.setMaxWidth((maxSpecLayoutWidth - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(22)) - holder.boxSpecView.getMeasuredWidth());
            } else if (holder.boxSpecView.getMeasuredWidth() >= oneHalfWidth) {
                holder.boxSpecView.setMaxWidth((maxSpecLayoutWidth - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(22)) - holder.goodSpec.getMeasuredWidth());
            }
        } else {
            holder.specDivideView.setVisibility(android.view.View.GONE);
        }
        // This row shows the original price and the tags attached to it.
        holder.goodsPrice.setValue(cartGoodModel.getOriginal_price());
        holder.tagsLayout.initView(cartGoodModel.getOriginal_price_tags());
        java.lang.String numEditTip = "";
        // The step is reset to 1 first, since a recycled editor may keep another item's multiple
        // step. Only order type 2 changes it again.
        holder.goodNumEdit.setStep(1);
        // With a minimum order above 1, type 1 sets the range [min, stock] with a minimum-order
        // tip prefix. Type 2 also sets the step to min, with a multiple tip. Other types, and a
        // min of 1 or less, use [1, stock] with no prefix. Example: min 6, type 2, stock 40 gives
        // range 6..40, step 6 and tip "6倍购买  库存:40".
        if (cartGoodModel.getMin_order_num() > 1) {
            if (cartGoodModel.getOrder_type() == 1) {
                holder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                numEditTip = "最小起订:" + cartGoodModel.getMin_order_num() + "  ";
            } else if (cartGoodModel.getOrder_type() == 2) {
                holder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                holder.goodNumEdit.setStep(cartGoodModel.getMin_order_num());
                numEditTip = cartGoodModel.getMin_order_num() + "倍购买  ";
            } else {
                holder.goodNumEdit.setRange(1, cartGoodModel.getStock());
            }
        } else {
            holder.goodNumEdit.setRange(1, cartGoodModel.getStock());
        }
        // The stock count is always appended, so the dialog tip is never empty.
        numEditTip = numEditTip + "库存:" + java.lang.String.valueOf(cartGoodModel.getStock());
        holder.goodNumEdit.setDialogMessage(activity, numEditTip);
        // The limit settings are passed before setValue. The third argument is the limit data's
        // original-price cart count, converted with toString.
        holder.goodNumEdit.setLimitNum(cartGoodModel.getLimit_buy_data(), false, cartGoodModel.getLimit_buy_data().getOriginal_price_cart_num().toString());
        holder.goodNumEdit.setValue(cartGoodModel.getNum());
        // finalHolder lets the anonymous listener reach this bind's hitStatus icon.
        final CartLimitOriginalGoodRow.ViewHolder finalHolder = holder;
        holder.goodNumEdit.setOnNumberChangeListener(new com.fn.b2b.widget.view.GoodNumberEditView.OnNumberChangeListener() {
            @java.lang.Override
            public void numberChange(java.lang.String changeValue) {
                // Blank editor text is ignored. Other text is parsed with Integer.parseInt and
                // sent as the new quantity, along with the model and the icon.
                if (com.fn.b2b.utils.StringUtils.isNotBlank(changeValue)) {
                    listener.goodNumChange(cartGoodModel, finalHolder.hitStatus, java.lang.Integer.parseInt(changeValue));
                }
            }

            @java.lang.Override
            public void refreshCart() {
                listener.refreshCart();
            }
        });
        holder.goodItem.setOnClickListener(this);
        holder.deleteItem.setOnClickListener(this);
        // initTips runs on every bind so the limit tip matches the current model.
        initTips(holder);
        com.fn.b2b.widget.view.SlidingMenu menu = ((com.fn.b2b.widget.view.SlidingMenu) (convertView));
        // Saved so onClick can reach this row's hitStatus icon and close the menu from any clicked
        // child.
        rowView = menu;
        menu.setSlidMenuListener(new com.fn.b2b.widget.view.SlidingMenu.SlidMenuListener() {
            @java.lang.Override
            public void menuSlidOut() {
                listener.menuSlidOut(cartGoodModel);
            }
        });
        // A recycled view may show another item's open menu, so it is closed unless this model is
        // marked as slid out.
        if (cartGoodModel.isSlidOut() == false) {
            menu.smoothScrollTo(0, 0);
        }
        return convertView;
    }

    /**
     * Hides the tip first so a recycled view never keeps another item's text. It then shows the
     * original-price description when the model has limit data.
     */
    private void initTips(com.fn.b2b.main.purchase.adapter.row.CartLimitOriginalGoodRow.ViewHolder holder) {
        com.fn.b2b.model.cart.LimitBuyData limitBuyData = cartGoodModel.getLimit_buy_data();
        holder.purchaseLimitTip.setVisibility(android.view.View.GONE);
        if (limitBuyData != null) {
            holder.purchaseLimitTip.setText(limitBuyData.getOriginal_price_desc());
            holder.purchaseLimitTip.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @java.lang.Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.hitStatusView :
                // The icon is looked up inside the clicked hitStatusView, so it must be a
                // descendant of that view.
                listener.setCartItemStatus(cartGoodModel, ((android.widget.ImageView) (view.findViewById(R.id.hitStatus))));
                break;
            case R.id.goodItem :
                listener.clickGoodItem(cartGoodModel);
                break;
            case R.id.deleteItem :
                // The delete button does not call deleteGoodItem. It requests a quantity change to
                // the limit data's promotional-price cart count, using the icon found in rowView,
                // then scrolls the menu closed.
                listener.goodNumChange(cartGoodModel, ((android.widget.ImageView) (rowView.findViewById(R.id.hitStatus))), cartGoodModel.getLimit_buy_data().getProm_price_cart_num());
                rowView.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * Row kind 11, distinct from the other row kinds in this package.
     */
    @java.lang.Override
    public int getViewType() {
        return 11;
    }

    /**
     * Caches one inflated layout's children in its tag. hitStatus and goodNumEdit are public,
     * while the other fields are package-private.
     */
    public class ViewHolder {
        public android.widget.ImageView hitStatus;

        android.view.View hitStatusView;

        android.widget.ImageView goodPic;

        android.widget.TextView goodName;

        android.widget.TextView goodSpec;

        android.widget.TextView boxSpecView;

        android.view.View specDivideView;

        android.view.View specLayout;

        com.fn.b2b.widget.view.price.FnPriceView goodsPrice;

        public com.fn.b2b.widget.view.GoodNumberEditView goodNumEdit;

        android.widget.TextView purchaseLimitTip;

        android.widget.TextView deleteItem;

        com.fn.b2b.widget.view.TagsView tagsLayout;

        android.view.View goodItem;

        android.view.View divideView;
    }
}
