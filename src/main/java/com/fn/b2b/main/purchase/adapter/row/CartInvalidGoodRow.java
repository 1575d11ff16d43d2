/*
 * Renders one cart item that can no longer be bought as a dimmed, swipeable list row, and forwards
 * taps on it to a CartRowListener. The constructor fixes the item model, the edit mode and the
 * divider flag for this row object. getView inflates or recycles the layout, keeping a ViewHolder
 * in the view tag, then rebinds every widget from the model and registers this object as the click
 * listener. Because of that, taps on a recycled view reach the row that bound it last. onClick
 * maps the selection toggle, the item body and the delete button to the matching listener call.
 */
package com.fn.b2b.main.purchase.adapter.row;

import com.fn.b2b.R;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;

public class CartInvalidGoodRow extends com.fn.lib.view.row.ExRowListView implements android.view.View.OnClickListener {
    private CartRowListener listener;

    protected android.content.Context context;

    protected com.fn.b2b.model.cart.CartGoodModel cartGoodModel;

    private boolean isEdit;

    private boolean showDivideView = true;

    public CartInvalidGoodRow(android.content.Context context, com.fn.b2b.model.cart.CartGoodModel cartGoodModel, com.fn.b2b.main.purchase.adapter.listener.CartRowListener listener, boolean isEdit, boolean showDivideView) {
        this.context = context;
        this.cartGoodModel = cartGoodModel;
        this.listener = listener;
        this.isEdit = isEdit;
        this.showDivideView = showDivideView;
    }

    @java.lang.Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        CartInvalidGoodRow.ViewHolder holder = null;
        // A null convertView means no recycled row is available. The layout is inflated against
        // parent for its layout params but not attached, and the found children are cached in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = android.view.LayoutInflater.from(context).inflate(R.layout.item_cart_invalid_good, parent, false);
            holder = new CartInvalidGoodRow.ViewHolder();
            holder.hitStatus = (android.widget.ImageView) convertView.findViewById(R.id.hitStatus);
            holder.hitStatusView = convertView.findViewById(R.id.hitStatusView);
            holder.goodPic = (android.widget.ImageView) convertView.findViewById(R.id.goodPic);
            holder.goodName = (android.widget.TextView) convertView.findViewById(R.id.goodName);
            holder.goodSpec = (android.widget.TextView) convertView.findViewById(R.id.goodSpec);
            holder.boxSpecView = (android.widget.TextView) convertView.findViewById(R.id.boxSpec);
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.specLayout = convertView.findViewById(R.id.specLayout);
            holder.goodsPrice = (com.fn.b2b.widget.view.price.FnPriceView) convertView.findViewById(R.id.goodsPrice);
            holder.goodItem = convertView.findViewById(R.id.goodItem);
            holder.deleteItem = (android.widget.TextView) convertView.findViewById(R.id.deleteItem);
            holder.invalidLabel = (android.widget.TextView) convertView.findViewById(R.id.invalidLabel);
            holder.divideView = convertView.findViewById(R.id.divideView);
            convertView.setTag(holder);
        } else {
            // A recycled view is expected to come from this same layout, since its tag is cast to
            // this class's ViewHolder.
            holder = ((CartInvalidGoodRow.ViewHolder) (convertView.getTag()));
        }
        // Both branches set visibility, because a recycled view keeps whatever the previous item
        // left.
        if (showDivideView) {
            holder.divideView.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.divideView.setVisibility(android.view.View.GONE);
        }
        // Faded text and a disabled price mark the item as invalid in both modes.
        holder.goodName.setAlpha(0.4F);
        holder.goodSpec.setAlpha(0.4F);
        holder.boxSpecView.setAlpha(0.4F);
        holder.goodsPrice.setDisabled(true);
        // In edit mode the icon reflects edit_hit_status and replaces the invalid label. Otherwise
        // the icon still gets the hit_status image but is hidden, and the label shows instead. A
        // status of 1 picks the first icon; any other value picks the second.
        if (isEdit) {
            if (cartGoodModel.getEdit_hit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
            holder.hitStatus.setVisibility(android.view.View.VISIBLE);
            holder.invalidLabel.setVisibility(android.view.View.GONE);
        } else {
            if (cartGoodModel.getHit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
            holder.hitStatus.setVisibility(android.view.View.GONE);
            holder.invalidLabel.setVisibility(android.view.View.VISIBLE);
        }
        // Listeners are set on every bind because a recycled view still points at the row object
        // that bound it before.
        holder.hitStatusView.setOnClickListener(this);
        com.fn.b2b.utils.GlideUtil.show(context, cartGoodModel.getImgurl(), holder.goodPic, R.drawable.logo_gray_4);
        holder.goodName.setText(cartGoodModel.getGoods_name());
        // Max widths go back to unlimited before measuring; otherwise a cap left by a previous
        // item would cut the natural width measured below.
        holder.goodSpec.setMaxWidth(java.lang.Integer.MAX_VALUE);
        holder.boxSpecView.setMaxWidth(java.lang.Integer.MAX_VALUE);
        // A blank spec clears the text as well as hiding the label, so no stale text survives
        // recycling.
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
        // The divider and the width split only apply when both spec labels are shown.
        if (com.fn.b2b.utils.StringUtils.isNotBlank(cartGoodModel.getBox_spec()) && com.fn.b2b.utils.StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.specDivideView.setVisibility(android.view.View.VISIBLE);
            // Share the available row width between the two spec labels
            holder.boxSpecView.measure(0, 0);
            holder.goodSpec.measure(0, 0);
            // The budget is the parent width minus 42 dp and 112 dp, and half is (budget - 20 dp)
            // / 2. Example with a 400 px parent where dip2px returns its argument: budget = 400 -
            // 42 - 112 = 246, half = (246 - 20) / 2 = 113.
            int maxSpecLayoutWidth = parent.getMeasuredWidth() - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(42) - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(112);
            int oneHalfWidth = (maxSpecLayoutWidth - com.fn.lib.core.xutils.common.util.DensityUtil.dip2px(20)) / 2;
            // If both labels are at least half, each is capped at half. If only one is, it gets
            // the budget minus 22 dp minus the other's width: spec 150 and box 60 gives 246 - 22 -
            // 60 = 164. If neither is, both stay unlimited.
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
        holder.goodsPrice.setValue(cartGoodModel.getPrice());
        holder.goodsPrice.setTextColor(R.color.good_invalid);
        holder.goodItem.setOnClickListener(this);
        holder.deleteItem.setOnClickListener(this);
        // The cast requires the layout's root to be a SlidingMenu. Opening its menu reports this
        // row's model to the listener.
        com.fn.b2b.widget.view.SlidingMenu menu = ((com.fn.b2b.widget.view.SlidingMenu) (convertView));
        menu.setSlidMenuListener(new com.fn.b2b.widget.view.SlidingMenu.SlidMenuListener() {
            @java.lang.Override
            public void menuSlidOut() {
                listener.menuSlidOut(cartGoodModel);
            }
        });
        // A recycled view may still show another item's opened menu, so it is scrolled closed
        // unless this model is marked as slid out.
        if (cartGoodModel.isSlidOut() == false) {
            menu.smoothScrollTo(0, 0);
        }
        return convertView;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @java.lang.Override
    public void onClick(android.view.View view) {
        // For the selection toggle, hitStatus is looked up inside the clicked hitStatusView, so
        // the icon must be its descendant for the listener to receive it.
        switch (view.getId()) {
            case R.id.hitStatusView :
                listener.setCartItemStatus(cartGoodModel, ((android.widget.ImageView) (view.findViewById(R.id.hitStatus))));
                break;
            case R.id.goodItem :
                listener.clickGoodItem(cartGoodModel);
                break;
            case R.id.deleteItem :
                listener.deleteGoodItem(cartGoodModel);
                break;
        }
    }

    /**
     * Row kind 2, distinct from the header row's 1 and the limit row's 11 in this package.
     */
    @java.lang.Override
    public int getViewType() {
        return 2;
    }

    /**
     * Caches the child views of one inflated layout. It is stored as that view's tag and reused on
     * every rebind.
     */
    public class ViewHolder {
        android.widget.ImageView hitStatus;

        android.view.View hitStatusView;

        android.widget.ImageView goodPic;

        android.widget.TextView goodName;

        android.widget.TextView goodSpec;

        android.widget.TextView boxSpecView;

        android.view.View specDivideView;

        android.view.View specLayout;

        com.fn.b2b.widget.view.price.FnPriceView goodsPrice;

        android.widget.TextView deleteItem;

        android.widget.TextView invalidLabel;

        android.view.View goodItem;

        android.view.View divideView;
    }
}
