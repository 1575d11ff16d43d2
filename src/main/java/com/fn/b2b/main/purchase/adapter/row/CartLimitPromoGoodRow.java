/*
 * Renders one cart line for a goods item under a limited-purchase promotion as a swipeable row. It
 * binds a CartGoodModel into a recycled ViewHolder and forwards user actions to the
 * CartRowListener. getView picks the selection icon from the edit or normal hit status, shares the
 * free width between the two spec labels, and sets up the quantity editor's range, step and limit.
 * It then calls initTips for the warning labels. onClick, the quantity callbacks and the slide-out
 * callback all act on the one model given to the constructor, so each row object serves exactly
 * one cart line.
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

public class CartLimitPromoGoodRow extends ExRowListView implements View.OnClickListener {

    protected Context context;
    private CartRowListener listener;
    protected CartGoodModel cartGoodModel;
    /**
     * Chooses which selection flag getView reads: edit_hit_status when true, hit_status otherwise.
     */
    private boolean isEdit;
    private Activity activity;

    public CartLimitPromoGoodRow(Activity activity, Context context, CartGoodModel cartGoodModel, CartRowListener listener,boolean isEdit) {
        this.context = context;
        this.cartGoodModel = cartGoodModel;
        this.listener = listener;
        this.isEdit = isEdit;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assigned once in each branch below so that the anonymous quantity listener can capture
        // it.
        ViewHolder finalHolder;
        // On first use the layout is inflated and its child views are cached in a ViewHolder
        // stored as the view's tag; a recycled view reuses that holder instead of searching its
        // children again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_limit_promo_good, parent,false);
            ViewHolder holder = new ViewHolder();
            holder.hitStatus = (ImageView)convertView.findViewById(R.id.hitStatus);
            holder.hitStatusView = convertView.findViewById(R.id.hitStatusView);
            holder.goodPic = (ImageView)convertView.findViewById(R.id.goodPic);
            holder.goodName = (TextView) convertView.findViewById(R.id.goodName);
            holder.goodSpec = (TextView)convertView.findViewById(R.id.goodSpec);
            holder.boxSpecView = (TextView)convertView.findViewById(R.id.boxSpec);
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.specLayout = convertView.findViewById(R.id.specLayout);
            holder.goodsPrice = (FnPriceView) convertView.findViewById(R.id.goodsPrice);
            holder.goodNumEdit = (GoodNumberEditView) convertView.findViewById(R.id.goodNumEdit);
            holder.stock = (TextView) convertView.findViewById(R.id.stock);
            holder.minOrderTip = (TextView)convertView.findViewById(R.id.minOrderTip);
            holder.purchaseLimitTip = (TextView)convertView.findViewById(R.id.purchaseLimitTip);
            holder.goodItem = convertView.findViewById(R.id.goodItem);
            holder.deleteItem = (TextView) convertView.findViewById(R.id.deleteItem);
            holder.tagsLayout = (TagsView) convertView.findViewById(R.id.tags);
            convertView.setTag(holder);

            finalHolder = holder;
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }

        // A status of 1 shows icon_xuanzhong2 and any other value shows icon_xuanze2; edit mode
        // reads edit_hit_status instead of hit_status.
        if (isEdit) {
            if (cartGoodModel.getEdit_hit_status() == 1) {
                finalHolder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                finalHolder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
        } else {
            if (cartGoodModel.getHit_status() == 1) {
                finalHolder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                finalHolder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
        }
        finalHolder.hitStatusView.setOnClickListener(this);
        GlideUtil.show(context, cartGoodModel.getImgurl(), finalHolder.goodPic, R.drawable.logo_gray_4);
        finalHolder.goodName.setText(cartGoodModel.getGoods_name());
        // Removes any width cap a previous binding left on these labels of a recycled view, so the
        // measurements below see each text's full width.
        finalHolder.goodSpec.setMaxWidth(Integer.MAX_VALUE);
        finalHolder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);

        if (StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            finalHolder.goodSpec.setText(cartGoodModel.getSpec());
            finalHolder.goodSpec.setVisibility(View.VISIBLE);
        } else {
            finalHolder.goodSpec.setText("");
            finalHolder.goodSpec.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec())) {
            finalHolder.boxSpecView.setText(cartGoodModel.getBox_spec());
            finalHolder.boxSpecView.setVisibility(View.VISIBLE);
        } else {
            finalHolder.boxSpecView.setText("");
            finalHolder.boxSpecView.setVisibility(View.GONE);
        }

        // The divider appears, and the free width is shared, only when both specs are shown.
        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec()) && StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            finalHolder.specDivideView.setVisibility(View.VISIBLE);
            //限制商品规格显示长度，减去42dp+左边文字112dp+间隔线20dp
            finalHolder.boxSpecView.measure(0, 0);
            finalHolder.goodSpec.measure(0, 0);
            int realWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(42) - DensityUtil.dip2px(112);
            int oneHalfWidth = (realWidth - DensityUtil.dip2px(20)) / 2;
            // If both labels reach half the width, each is capped at half. If only one does, that
            // one gets what is left after the other's natural width and a further 22dp. In the
            // example, with goodSpec at 400 px and boxSpec at 150 px, goodSpec is capped at 618 -
            // 66 - 150 = 402 px. If neither reaches half, both stay uncapped.
            if (finalHolder.boxSpecView.getMeasuredWidth() >= oneHalfWidth && finalHolder.goodSpec.getMeasuredWidth() >= oneHalfWidth) {
                finalHolder.goodSpec.setMaxWidth(oneHalfWidth);
                finalHolder.boxSpecView.setMaxWidth(oneHalfWidth);
            } else if (finalHolder.goodSpec.getMeasuredWidth() >= oneHalfWidth) {
                finalHolder.goodSpec.setMaxWidth(realWidth - DensityUtil.dip2px(22) - finalHolder.boxSpecView.getMeasuredWidth());
            } else if (finalHolder.boxSpecView.getMeasuredWidth() >= oneHalfWidth) {
                finalHolder.boxSpecView.setMaxWidth(realWidth - DensityUtil.dip2px(22) - finalHolder.goodSpec.getMeasuredWidth());
            }
        } else {
            finalHolder.specDivideView.setVisibility(View.GONE);
        }

        finalHolder.goodsPrice.setValue(cartGoodModel.getPrice());
        finalHolder.tagsLayout.initView(cartGoodModel.getTags());
        // The step is reset to 1 on every binding because only order type 2 changes it, and a
        // recycled editor may still carry a larger step.
        finalHolder.goodNumEdit.setStep(1);
        String numEditTip = "";
        // The minimum order number shapes the editor only when it is above 1. Order type 1 makes
        // it the lower bound; type 2 makes it both the lower bound and the step, so only multiples
        // can be entered; any other type falls back to 1..stock. For minimum 6 and type 2, the
        // range is 6..stock in steps of 6 and the tip starts with "6倍购买".
        if (cartGoodModel.getMin_order_num() > 1) {
            if (cartGoodModel.getOrder_type() == 1) {
                finalHolder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                numEditTip = "最小起订:" + cartGoodModel.getMin_order_num() + "  ";
            } else if (cartGoodModel.getOrder_type() == 2) {
                finalHolder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                finalHolder.goodNumEdit.setStep(cartGoodModel.getMin_order_num());
                numEditTip = cartGoodModel.getMin_order_num() + "倍购买  ";
            } else {
                finalHolder.goodNumEdit.setRange(1, cartGoodModel.getStock());
            }
        } else {
            finalHolder.goodNumEdit.setRange(1, cartGoodModel.getStock());
        }
        // The stock figure is always appended, so the dialog tip reads, for example, "最小起订:5
        // 库存:40" for type 1, or shows only the stock for plain goods.
        numEditTip += "库存:" + String.valueOf(cartGoodModel.getStock());
        finalHolder.goodNumEdit.setDialogMessage(activity, numEditTip);
        // Hands the editor the promotion limit data together with the promo-price cart quantity as
        // text.
        finalHolder.goodNumEdit.setLimitNum(cartGoodModel.getLimit_buy_data(), true, cartGoodModel.getLimit_buy_data().getProm_price_cart_num().toString());
        finalHolder.goodNumEdit.setValue(cartGoodModel.getNum());
        // Blank input is ignored; otherwise the new quantity is sent to the listener along with
        // this row's selection icon.
        finalHolder.goodNumEdit.setOnNumberChangeListener(new GoodNumberEditView.OnNumberChangeListener() {
            @Override
            public void numberChange(String changeValue) {
                if (StringUtils.isNotBlank(changeValue)) {
                    listener.goodNumChange(cartGoodModel, finalHolder.hitStatus, Integer.parseInt(changeValue));
                }
            }

            @Override
            public void refreshCart() {
                listener.refreshCart();
            }
        });
        finalHolder.goodItem.setOnClickListener(this);
        finalHolder.deleteItem.setOnClickListener(this);

        // Runs after the editor is set up and refreshes the stock, minimum-order and
        // purchase-limit labels from the model's current values.
        initTips(finalHolder);

        // The inflated root is the SlidingMenu that reveals the delete action; its slide-out is
        // reported to the listener with this row's model.
        SlidingMenu slidingMenu = (SlidingMenu) convertView;
        slidingMenu.setSlidMenuListener(new SlidingMenu.SlidMenuListener() {
            @Override
            public void menuSlidOut() {
                listener.menuSlidOut(cartGoodModel);
            }
        });
        // Scrolls a closed row back to the start so that a recycled view does not keep the menu
        // open from the cart line it showed before.
        if (!cartGoodModel.isSlidOut()) {
            slidingMenu.smoothScrollTo(0, 0);
        }
        return convertView;
    }

    /**
     * The minimum-order warning appears only when the order type is positive, the minimum exceeds
     * 1 and the item is selected by hit_status, even in edit mode. Type 1 warns when the quantity
     * is below the minimum (minimum 5, quantity 3). Type 2 warns when the quantity is not a
     * multiple (minimum 6, quantity 10 leaves 4). Each label is hidden first, so a recycled view
     * starts from a known state.
     */
    private void initTips(ViewHolder finalHolder) {
        finalHolder.stock.setText("库存:" + String.valueOf(cartGoodModel.getStock()));
        finalHolder.minOrderTip.setVisibility(View.GONE);
        if (cartGoodModel.getOrder_type() > 0 && cartGoodModel.getMin_order_num()>1 && cartGoodModel.getHit_status() == 1) {
            if (cartGoodModel.getOrder_type() == 1) {
                if (cartGoodModel.getMin_order_num() > cartGoodModel.getNum()) {
                    finalHolder.minOrderTip.setVisibility(View.VISIBLE);
                    finalHolder.minOrderTip.setText("订购数量不满足最小起订量");
                } else {
                    finalHolder.minOrderTip.setVisibility(View.GONE);
                }
            } else if (cartGoodModel.getOrder_type() == 2) {
                if (cartGoodModel.getNum()%cartGoodModel.getMin_order_num()>0) {
                    finalHolder.minOrderTip.setVisibility(View.VISIBLE);
                    finalHolder.minOrderTip.setText("订购数量不满足倍数订购");
                } else {
                    finalHolder.minOrderTip.setVisibility(View.GONE);
                }
            }
        }else {
            finalHolder.minOrderTip.setVisibility(View.GONE);
        }

        // The purchase-limit label shows the promotion description whenever limit data exists, and
        // stays hidden when the data is null.
        LimitBuyData limitBuyData = cartGoodModel.getLimit_buy_data();
        finalHolder.purchaseLimitTip.setVisibility(View.GONE);
        if (limitBuyData != null) {
            finalHolder.purchaseLimitTip.setText(limitBuyData.getProm_price_desc());
            finalHolder.purchaseLimitTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the fixed row type 10, which differs from the 6, 4 and 3 returned by the other cart
     * rows here.
     */
    @Override
    public int getViewType() {
        return 10;
    }

    /**
     * Caches the child views of one inflated row; the public fields can also be reached from
     * outside this class.
     */
    public class ViewHolder {
        public ImageView hitStatus;
        View hitStatusView;
        ImageView goodPic;
        TextView goodName;
        TextView goodSpec;//商品规格
        TextView boxSpecView;//包装规格
        View specDivideView;//中间的分割线
        View specLayout;//规格布局
        FnPriceView goodsPrice;
        public GoodNumberEditView goodNumEdit;
        public TextView stock;
        public TextView minOrderTip;
        TextView purchaseLimitTip;
        View goodItem;
        TextView deleteItem;
        TagsView tagsLayout;
    }

    /**
     * One handler serves three views, told apart by id. For the selection area, the icon is looked
     * up inside the clicked view, so hitStatus must sit within hitStatusView in the layout. Delete
     * asks the listener to change the quantity to the limit data's original_price_cart_num; it
     * does not remove the line itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hitStatusView:
                listener.setCartItemStatus(cartGoodModel, (ImageView) view.findViewById(R.id.hitStatus));
                break;
            case R.id.goodItem:
                listener.clickGoodItem(cartGoodModel);
                break;
            case R.id.deleteItem:
                listener.goodNumChange(cartGoodModel, (ImageView) view.findViewById(R.id.hitStatus), cartGoodModel.getLimit_buy_data().getOriginal_price_cart_num());
                break;
        }
    }
}
