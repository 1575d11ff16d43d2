/*
 * Renders one out-of-stock cart item as a swipeable list row and sends the row's clicks to a
 * CartRowListener. getView inflates the layout once and caches its child views in a ViewHolder
 * kept in the view's tag. On every call it rebinds the CartGoodModel: selection icon, image, name,
 * the two spec labels and their shared width, price and tags. The row registers itself as the
 * click listener for three views, and onClick dispatches by view id to the matching listener
 * callback, passing the model. Edit mode only decides whether the selection icon or the
 * out-of-stock icon is shown.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.cart.CartGoodModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.SlidingMenu;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * One instance is bound to one CartGoodModel, and the instance is the OnClickListener. Because
 * getView reattaches `this` to the recycled views on every call, clicks always resolve against the
 * model of the row that last bound the view.
 */
public class CartGoodOutStockRow extends ExRowListView implements View.OnClickListener {
    protected CartGoodModel cartGoodModel;
    protected Context context;
    private CartRowListener listener;
    private boolean showDivideView = true;
    private boolean isEdit;


    public CartGoodOutStockRow(Context context, CartGoodModel cartGoodModel, CartRowListener listener, boolean isEdit, boolean showDivideView) {
        this.context = context;
        this.cartGoodModel = cartGoodModel;
        this.listener = listener;
        this.isEdit = isEdit;
        this.showDivideView = showDivideView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh inflate with the child views looked up once. Otherwise
        // the holder stored in the tag is reused, so every visible property below must be set
        // again on each call.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_good_out_stock, parent, false);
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
            holder.goodItem = convertView.findViewById(R.id.goodItem);
            holder.deleteItem = (TextView) convertView.findViewById(R.id.deleteItem);
            holder.outStockIcon = (ImageView) convertView.findViewById(R.id.out_stock_icon);
            holder.tagsLayout = (TagsView) convertView.findViewById(R.id.tags);
            holder.divideView = convertView.findViewById(R.id.divideView);
            convertView.setTag(holder);
        } else {
            // The cast requires that any recycled convertView was built by this class, which is
            // why getViewType must differ from other row types.
            holder = (ViewHolder) convertView.getTag();
        }

        if (showDivideView) {
            holder.divideView.setVisibility(View.VISIBLE);
        } else {
            holder.divideView.setVisibility(View.GONE);
        }

        // In edit mode the selection icon reflects edit_hit_status and is shown in place of the
        // out-of-stock icon. Outside edit mode the icon is still set from hit_status but hidden.
        if (isEdit) {
            if (cartGoodModel.getEdit_hit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
            holder.hitStatus.setVisibility(View.VISIBLE);
            holder.outStockIcon.setVisibility(View.GONE);
        } else {
            if (cartGoodModel.getHit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
            holder.hitStatus.setVisibility(View.GONE);
            holder.outStockIcon.setVisibility(View.VISIBLE);
        }
        // hitStatusView wraps the icon. onClick looks the icon up inside it, so the icon must stay
        // a descendant of hitStatusView.
        holder.hitStatusView.setOnClickListener(this);

        GlideUtil.show(context, cartGoodModel.getImgurl(), holder.goodPic, R.drawable.logo_gray_4);
        holder.goodName.setText(cartGoodModel.getGoods_name());

        // A recycled view keeps the max widths set on an earlier bind. Resetting them first lets
        // measure(0,0) below report each label's full natural width.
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

        // The width of the spec area is only split when both labels are shown. measure(0,0) uses
        // an unspecified spec, so each label reports the width of its whole text.
        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec()) && StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.specDivideView.setVisibility(View.VISIBLE);
            holder.boxSpecView.measure(0,0);
            holder.goodSpec.measure(0,0);

            // The spec area is the parent width minus fixed insets, and each label's fair share is
            // half of what remains after a 20dp gap. For example, a 1080px parent with insets of
            // 126px and 336px gives 618, and (618 − 60) / 2 = 279.
            int specLayoutParamsWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(42) - DensityUtil.dip2px(112);
            int specWidth = (specLayoutParamsWidth - DensityUtil.dip2px(20))/2;

            // If both labels exceed their share, each is capped at it. If only one does, that one
            // gets the area minus a 22dp gap minus the other's natural width. For example, with
            // goodSpec at 400 and boxSpec at 150, goodSpec is capped at 618 − 66 − 150 = 402. If
            // neither exceeds its share, the MAX_VALUE caps stay.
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
        holder.goodsPrice.setValue(cartGoodModel.getPrice());
        holder.tagsLayout.initView(cartGoodModel.getTags());
        holder.goodItem.setOnClickListener(this);
        holder.deleteItem.setOnClickListener(this);

        // The layout root must be a SlidingMenu, or this cast fails. Opening the menu is reported
        // to the listener with this row's model.
        SlidingMenu slidingMenu = (SlidingMenu) convertView;
        slidingMenu.setSlidMenuListener(new SlidingMenu.SlidMenuListener() {
            @Override
            public void menuSlidOut() {
                listener.menuSlidOut(cartGoodModel);
            }
        });

        // A recycled view may still be slid open from another item, so it is scrolled back closed
        // unless the model records this item as open.
        if (!cartGoodModel.isSlidOut()) {
            slidingMenu.smoothScrollTo(0, 0);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in getView reach this method. Other ids fall through and
        // do nothing.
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

    public class ViewHolder {
        ImageView hitStatus;
        View hitStatusView;
        ImageView goodPic;
        TextView goodName;
        TextView goodSpec;
        TextView boxSpecView;
        View specDivideView;
        View specLayout;
        FnPriceView goodsPrice;
        View goodItem;
        TextView deleteItem;
        ImageView outStockIcon;
        TagsView tagsLayout;
        View divideView;
    }

    /**
     * This must differ from the value returned by CartGoodRow, whose layout and holder differ.
     * Otherwise a recycled view could reach the ViewHolder cast in getView with the wrong holder.
     */
    @Override
    public int getViewType() {
        return 7;
    }
}
