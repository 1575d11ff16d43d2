/*
 * Binds one cart item into a recycled row: selection icon, picture, name, spec texts, price, tags,
 * a quantity editor limited by stock and ordering rules, warning tips and a sliding delete menu.
 * Each user action is forwarded to the CartRowListener given with the item, and the row writes
 * nothing back to the model. Child views are looked up once and cached in a ViewHolder on the
 * convertView tag. Because views are reused, each bind resets the visibilities, width limits and
 * listeners it touches.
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
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.DashView;
import com.fn.b2b.widget.view.GoodNumberEditView;
import com.fn.b2b.widget.view.SlidingMenu;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * 购物车中的商品
 */

public class CartCampGoodRow extends ExRowListView implements View.OnClickListener{

    protected Context context;

    protected CartGoodModel cartGoodModel;

    private CartRowListener listener;

    /**
     * Chooses which selection flag drives the icon: edit_hit_status while editing, hit_status
     * otherwise.
     */
    private boolean isEdit;

    /**
     * Passed to the number editor together with its dialog message.
     */
    private Activity activity;

    /**
     * When false the divideView is hidden.
     */
    private boolean showDivideView = true;

    /**
     * True for the last item, which hides the bottom dashed line.
     */
    private boolean isLastRow = false;


    public CartCampGoodRow(Activity activity, Context context, CartGoodModel data, CartRowListener listener,boolean isEdit, boolean showDivideView,boolean isLastRow) {
        this.context = context;
        this.cartGoodModel = data;
        this.listener = listener;
        this.isEdit = isEdit;
        this.activity = activity;
        this.showDivideView = showDivideView;
        this.isLastRow = isLastRow;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row is inflated and searched for child views; a recycled row reuses the
        // holder in its tag, so it must come from this same layout or the cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_camp_good,parent,false);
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
            holder.goodItem = convertView.findViewById(R.id.goodItem);
            holder.deleteItem = (TextView) convertView.findViewById(R.id.deleteItem);
            holder.tagsLayout = (TagsView) convertView.findViewById(R.id.tags);
            holder.divideView = convertView.findViewById(R.id.divideView);
            holder.bottomDashLine = (DashView) convertView.findViewById(R.id.bottomDashLine);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (showDivideView) {
            holder.divideView.setVisibility(View.VISIBLE);
        }else {
            holder.divideView.setVisibility(View.GONE);
        }

        if (isLastRow) {
            holder.bottomDashLine.setVisibility(View.GONE);
        }else {
            holder.bottomDashLine.setVisibility(View.VISIBLE);
        }


        // A flag value of 1 shows the selected icon; any other value shows the empty one.
        if (isEdit) {
            // 编辑状态
            if (cartGoodModel.getEdit_hit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            }else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
        }else {
            if (cartGoodModel.getHit_status() == 1) {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanzhong2);
            }else {
                holder.hitStatus.setImageResource(R.drawable.icon_xuanze2);
            }
        }
        // The whole hitStatusView area is the tap target, not just the icon.
        holder.hitStatusView.setOnClickListener(this);

        GlideUtil.show(context,cartGoodModel.getImgurl(),holder.goodPic,R.drawable.logo_gray_4);

        holder.goodName.setText(cartGoodModel.getGoods_name());

        // Clears width limits left by a previous item on this recycled view before new limits are
        // computed.
        holder.goodSpec.setMaxWidth(Integer.MAX_VALUE);
        holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);
        if (StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.goodSpec.setText(cartGoodModel.getSpec());
            holder.goodSpec.setVisibility(View.VISIBLE);
        }else {
            holder.goodSpec.setText("");
            holder.goodSpec.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec())) {

            holder.boxSpecView.setText(cartGoodModel.getBox_spec());
            holder.boxSpecView.setVisibility(View.VISIBLE);
        }else {
            holder.boxSpecView.setText("");
            holder.boxSpecView.setVisibility(View.GONE);
        }

        // With both texts present, their natural widths are capped so they fit in the parent width
        // minus 42dp and 112dp, with 20dp or 22dp held back. At 3 px per dp and a 1080px parent,
        // totalWidth is 1080-126-336=618 and oneHalfWidth is (618-60)/2=279. If both are at least
        // 279, both are capped at 279. If only goodSpec is, a 150px boxSpec leaves goodSpec
        // 618-66-150=402. If neither is, no cap applies.
        if (StringUtils.isNotBlank(cartGoodModel.getBox_spec()) && StringUtils.isNotBlank(cartGoodModel.getSpec())) {
            holder.specDivideView.setVisibility(View.VISIBLE);
            // measure(0,0) passes UNSPECIFIED specs, giving each text its unconstrained width.
            holder.boxSpecView.measure(0,0);
            holder.goodSpec.measure(0,0);

            int parentWidth = parent.getMeasuredWidth();
            int totalWidth = parentWidth - DensityUtil.dip2px(42) - DensityUtil.dip2px(112);
            int oneHalfWidth = (totalWidth - DensityUtil.dip2px(20)) /2;

            if (holder.boxSpecView.getMeasuredWidth() >= oneHalfWidth && holder.goodSpec.getMeasuredWidth() >= oneHalfWidth) {
                holder.goodSpec.setMaxWidth(oneHalfWidth);
                holder.boxSpecView.setMaxWidth(oneHalfWidth);
            }else if (holder.goodSpec.getMeasuredWidth() >= oneHalfWidth) {
                holder.goodSpec.setMaxWidth(totalWidth - DensityUtil.dip2px(22) - holder.boxSpecView.getMeasuredWidth());
            }else if (holder.boxSpecView.getMeasuredWidth() >= oneHalfWidth) {
                holder.boxSpecView.setMaxWidth(totalWidth - DensityUtil.dip2px(22) - holder.goodSpec.getMeasuredWidth());
            }

        }else {
            holder.specDivideView.setVisibility(View.GONE);
        }

        holder.goodsPrice.setValue(cartGoodModel.getPrice());

        holder.tagsLayout.initView(cartGoodModel.getTags());

        // Stock is always the upper bound. The minimum only matters when it exceeds 1. Order type
        // 1 raises the lower bound to it. Order type 2 also uses it as the step, so a minimum of 6
        // sets range 6 to stock and step 6. Any other type keeps 1 to stock with step 1.
        String numEditTip = "";
        holder.goodNumEdit.setStep(1);
        if (cartGoodModel.getMin_order_num() > 1) {
            if (cartGoodModel.getOrder_type() == 1) {
                holder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                numEditTip = "最小起订:" + cartGoodModel.getMin_order_num() + "  ";
            } else if (cartGoodModel.getOrder_type() == 2) {
                holder.goodNumEdit.setRange(cartGoodModel.getMin_order_num(), cartGoodModel.getStock());
                holder.goodNumEdit.setStep(cartGoodModel.getMin_order_num());
                numEditTip =  cartGoodModel.getMin_order_num() + "倍购买  ";
            }else {
                holder.goodNumEdit.setRange(1, cartGoodModel.getStock());
            }
        }else {
            holder.goodNumEdit.setRange(1, cartGoodModel.getStock());
        }

        // For order type 2 with minimum 6 and stock 30, the tip reads "6倍购买  库存:30".
        numEditTip += "库存:"+String.valueOf(cartGoodModel.getStock());
        holder.goodNumEdit.setDialogMessage(activity, numEditTip);
        // The quantity is set after this item's range and step are in place.
        holder.goodNumEdit.setValue(cartGoodModel.getNum());
        // Copied into a final local so the anonymous listener can capture it.
        final ViewHolder finalHolder = holder;
        holder.goodNumEdit.setOnNumberChangeListener(new GoodNumberEditView.OnNumberChangeListener() {
            @Override
            public void numberChange(String changeValue) {
                // Blank input is ignored. Other text is parsed as an int and sent together with
                // the row's selection icon.
                if (StringUtils.isNotBlank(changeValue)) {
                    listener.goodNumChange(cartGoodModel, finalHolder.hitStatus, Integer.parseInt(changeValue));
                }
            }

            @Override
            public void refreshCart() {
                listener.refreshCart();
            }
        });

        holder.goodItem.setOnClickListener(this);
        holder.deleteItem.setOnClickListener(this);

        // The tips depend on the quantity and selection state bound above.
        initTips(holder);

        // The cast requires the layout's root view to be a SlidingMenu.
        SlidingMenu menu = (SlidingMenu) convertView;
        menu.setSlidMenuListener(new SlidingMenu.SlidMenuListener() {
            @Override
            public void menuSlidOut() {
                listener.menuSlidOut(cartGoodModel);
            }
        });

        // A recycled row may still be slid open from another item, so it is scrolled closed unless
        // this item is marked slid out.
        if (!cartGoodModel.isSlidOut()) {
            menu.smoothScrollTo(0,0);
        }
        return convertView;
    }

    /**
     * An item is overbought when its quantity exceeds stock, for example 12 in the cart with stock
     * 10. That shows the tip and colors the quantity main_color instead of Dark_grey.
     */
    private void initTips(ViewHolder holder) {
        holder.stock.setText("库存:" + String.valueOf(cartGoodModel.getStock()));
        if(cartGoodModel.getNum() > cartGoodModel.getStock()){
            holder.overboughtTip.setVisibility(View.VISIBLE);
            holder.goodNumEdit.getNumEditText().setTextColor(context.getResources().getColor(R.color.main_color));
        }else{
            holder.overboughtTip.setVisibility(View.GONE);
            holder.goodNumEdit.getNumEditText().setTextColor(context.getResources().getColor(R.color.Dark_grey));
        }
        // Min-order warnings apply only to selected items (hit_status 1, even in edit mode) with a
        // positive order type and a minimum above 1. Type 1 warns when the quantity is below the
        // minimum, for example 3 with minimum 5. Type 2 warns when the quantity is not a multiple,
        // for example 8 with minimum 6 leaves 2.
        if (cartGoodModel.getOrder_type() > 0 && cartGoodModel.getMin_order_num() > 1 && cartGoodModel.getHit_status() == 1 ) {
            if (cartGoodModel.getOrder_type() == 1) {
                if (cartGoodModel.getMin_order_num() > cartGoodModel.getNum()){
                    holder.minOrderTip.setVisibility(View.VISIBLE);
                    holder.minOrderTip.setText("订购数量不满足最小起订量");
                }else {
                    holder.minOrderTip.setVisibility(View.GONE);
                }
            } else if(cartGoodModel.getOrder_type() == 2){
                if(cartGoodModel.getNum() % cartGoodModel.getMin_order_num() > 0) {
                    holder.minOrderTip.setVisibility(View.VISIBLE);
                    holder.minOrderTip.setText("订购数量不满足倍数订购");
                }else {
                    holder.minOrderTip.setVisibility(View.GONE);
                }
            }
        }else {
            holder.minOrderTip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewType() {
        // Returns 9.
        return 9;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hitStatusView:
                // v.findViewById searches only within the tapped view, so hitStatus must sit
                // inside hitStatusView or null is passed.
                listener.setCartItemStatus(cartGoodModel, (ImageView) v.findViewById(R.id.hitStatus));
                break;
            case R.id.goodItem:
                listener.clickGoodItem(cartGoodModel);
                break;
            case R.id.deleteItem:
                listener.deleteGoodItem(cartGoodModel);
                break;
            default:
                break;
        }
    }

    /**
     * Holds one inflated row's child views so rebinding skips the lookups; the public fields are
     * readable outside this class.
     */
    public class ViewHolder {
        DashView bottomDashLine;
        TextView goodName;
        TextView goodSpec;
        TextView boxSpecView;
        View specLayout;
        View specDivideView;
        FnPriceView goodsPrice;
        public ImageView hitStatus;
        View hitStatusView;
        ImageView goodPic;
        public GoodNumberEditView goodNumEdit;
        public TextView stock;
        public TextView overboughtTip;

        public TextView minOrderTip;

        View goodItem;
        TextView deleteItem;
        TagsView tagsLayout;
        View divideView;

    }
}
